/*
 * A fragment that inflates the shop layout, fills its banner from a string list and creates its
 * presenter when the fragment is constructed.
 */
package com.dw.artree.shopping

import android.view.View
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate

class ShopFragment :BaseFragment(),ShopContract.View {

    override lateinit var root: View
    val  mutableList = arrayListOf<String>()

    /**
     * The lazy lookup reads root, so it must not be touched before onCreateView assigns root;
     * initView is called only after that assignment.
     */
    val convenientBanner: ConvenientBanner<String> by lazy { root.findViewById(R.id.convenientBanner) as ConvenientBanner<String> }
    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.activity_shop_layout)
        initView()
        return root
    }


    fun initView(){
        convenientBanner.setPages(CBViewHolderCreator { }, mutableList)
    }

        override val presenter: ShopContract.Presenter=ShopPresenter(this)
}
