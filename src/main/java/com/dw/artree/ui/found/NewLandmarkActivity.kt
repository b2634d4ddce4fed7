/*
 * Hosts a single fragment and passes it a title. start puts the title into the intent under
 * "TITLE_NAME". onCreate copies it under the same key into a NewLandmarkfragment's arguments and
 * adds that fragment to the container returned by getContextViewId.
 */
package com.dw.artree.ui.found

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class NewLandmarkActivity: BaseFragmentActivity(){
    companion object {
        fun start(context: Context,title:String) {
            val intent = Intent(context, NewLandmarkActivity::class.java)
            intent.putExtra("TITLE_NAME",title)
            context.startActivity(intent)
        }
    }
    override fun getContextViewId(): Int = R.id.main


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

            // The fragment is added only on first creation, because on recreation Android restores
            // the existing fragment and adding another would stack a duplicate.
            if (savedInstanceState == null){
                addFirstFragment(this,contextViewId, NewLandmarkfragment().also {
                    val bundle=Bundle()
                    bundle.putString("TITLE_NAME",intent.getStringExtra("TITLE_NAME"))
                    it.arguments=bundle
                })
            }


    }

}
