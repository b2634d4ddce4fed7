/*
 * Hosts the exhibition companion list as a single ExhibitionCompanionFragment. start() builds the
 * launching intent, and it can carry a serializable Exhibition under EXHIBITION. onCreate copies
 * that extra into the fragment's arguments and adds the fragment to the R.id.root_id container.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Exhibition
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ExhibitionCompanionListActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        // This runs only on a fresh launch: after recreation the framework restores the existing
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            var startFragment = ExhibitionCompanionFragment()
            val bundle = Bundle()
            // When the activity is launched through the no-argument start, the extra is absent and
            // the fragment receives null under this key.
            bundle.putSerializable(EXHIBITION, intent.getSerializableExtra(
                EXHIBITION))
            startFragment.arguments = bundle
            addFirstFragment(this, contextViewId, startFragment)
        }
    }

    companion object {

        val EXHIBITION = "exhibition"

        fun start(context: Context, exhibition: Exhibition) {
            val intent = Intent(context, ExhibitionCompanionListActivity::class.java)
            intent.putExtra(EXHIBITION, exhibition)
            // NEW_TASK lets callers pass a non-Activity context, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun start(context: Context) {
            val intent = Intent(context, ExhibitionCompanionListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
