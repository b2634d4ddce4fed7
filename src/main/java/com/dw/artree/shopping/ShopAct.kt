/*
 * An activity that adds the shopping-cart layout to its root group and registers itself on the
 * default EventBus in onCreate. initView fills the banner from the string list. The banner is
 * looked up lazily from rootView, so initView must run only after addRootGroupView has added the
 * layout.
 */
package com.dw.artree.shopping

import android.os.Bundle
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import org.greenrobot.eventbus.EventBus

class ShopAct : BaseFragmentActivity() {
    val  mutableList = arrayListOf<String>()
    val convenientBanner: ConvenientBanner<String> by lazy { rootView.findViewById(R.id.convenientBanner) as ConvenientBanner<String> }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        addRootGroupView(R.layout.activity_shopping_cart_layout)

    }

    fun initView(){

        convenientBanner.setPages(CBViewHolderCreator { }, mutableList)
    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
