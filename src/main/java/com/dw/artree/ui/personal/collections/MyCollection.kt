/*
 * Activity that hosts the collection screen, using a light status bar. It adds
 * MyCollectionFragment to the root_id container on first creation only.
 */
package com.dw.artree.ui.personal.collections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MyCollection : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // When state is restored, the fragment is already present again, so adding it would stack
        // a duplicate.
        if (null == savedInstanceState) {
            addFirstFragment(this, this.getContextViewId(), MyCollectionFragment())
        }
    }

    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCollection::class.java))
        }
    }
}
