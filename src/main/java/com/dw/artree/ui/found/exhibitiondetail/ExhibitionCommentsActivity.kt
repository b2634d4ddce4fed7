/*
 * Hosts the exhibition comment list. start puts an exhibition id into the launch intent under
 * ARG_ID, and onCreate places ExhibitionCommentsFragment in the R.id.main container; that fragment
 * reads the id back from this activity's intent.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ExhibitionCommentsActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null)
            addFirstFragment(this, contextViewId, ExhibitionCommentsFragment())
    }

    override fun getContextViewId(): Int {
        return R.id.main
    }

    companion object {
        const val ARG_ID: String = "id"
        fun start(context: Context, id: Long) {
            val intent = Intent(context, ExhibitionCommentsActivity::class.java)
            intent.putExtra(com.dw.artree.ui.found.exhibitiondetail.ExhibitionCommentsActivity.Companion.ARG_ID, id)
            ActivityUtils.startActivity(intent)
        }
    }
}
