/*
 * Opens the exhibition detail screen. The companion helpers put the exhibition id under ARG_ID,
 * and onCreate copies the FRAGMENT_TYPE intent extra (default 1) into the arguments of a new
 * ExhibitionDetailFragment hosted in R.id.main. startNewTask adds FLAG_ACTIVITY_NEW_TASK for
 * callers without an activity context and sends no fragment type, so the default 1 applies.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.found.exhibitions.ExhibitionsFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import java.io.Serializable

class ExhibitionDetailActivity : BaseFragmentActivity() {
    override fun getContextViewId() = R.id.main
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        if (savedInstanceState == null)
            addFirstFragment(this, contextViewId, ExhibitionDetailFragment().apply {
                arguments = Bundle().apply {
                    // The value is read under this class's FRAGMENT_TYPE key but written under
                    // ExhibitionsFragment's constant.
                    putInt(ExhibitionsFragment.Companion.FRAGMENT_TYPE, intent.getIntExtra(FRAGMENT_TYPE, 1))
                }
            })
    }

    companion object {
        const val FRAGMENT_TYPE: String = "FRAGMENT_TYPE"
        const val ARG_ID: String = "id"
        fun start(context: BaseFragmentActivity, id: Long, fragmentType: Int? = 1) {
            val intent = Intent(context, ExhibitionDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            // The cast stores the Int? as a boxed Serializable, which getIntExtra reads back as an
            // int. A null fragmentType is stored as null, and getIntExtra then falls back to 1.
            intent.putExtra(FRAGMENT_TYPE, fragmentType as Serializable?)
            ActivityUtils.startActivity(intent)
        }
        fun startNewTask(context: Context, id: Long) {
            val intent = Intent(context, ExhibitionDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivity(intent)
        }
    }

}
