/*
 * Opens a user's personal page for the uid passed in the launching Intent and hosts
 * NewPersonalMainFragment in R.id.main. Uids found in CommonUtils.fetchids are sent to
 * IntelligenceListActivity instead, and this activity closes. start builds the Intent, and
 * onCreate reads the uid from it through the lazy property.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.CommonUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class PersonalMainActivity : BaseFragmentActivity() {
    /**
     * Read once, on first access. It is -1 when the extra is absent.
     */
    val uid by lazy { intent.getLongExtra(ARG_UID, -1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            for (id in CommonUtils.getFetchids() ?: arrayListOf<Long>()) {
                // Each id is widened to Long to compare with uid. On a match, the uid is passed on
                // as an Int, the activity finishes, and no fragment is added.
                if (id.toLong() == uid) {
                    IntelligenceListActivity.start(ArtreeApplicationContext.context, uid.toInt(), "")
                    finish()
                    return
                }
            }
            addFirstFragment(getContextViewId(), NewPersonalMainFragment().apply {
                arguments = Bundle().apply { putLong(ARG_UID, uid) }
            })
        }
    }

    override fun getContextViewId(): Int {
        return R.id.main;
    }

    companion object {
        const val ARG_UID = "uid"

        fun start(context: Context, uid: Long) {
            context.startActivity(Intent(context, PersonalMainActivity::class.java).apply {
                putExtra(ARG_UID, uid)
            })
        }
    }
}
