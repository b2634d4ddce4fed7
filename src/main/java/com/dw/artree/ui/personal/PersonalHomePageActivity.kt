/*
 * Hosts PersonalHomePageFragment for the user id passed to start, placing it in the contextViewId
 * container only on a fresh creation.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class PersonalHomePageActivity : BaseFragmentActivity() {

    companion object {

        const val ARG_UID = "uid"


        fun start(context: Context, uid: Long) {
            val intent = Intent(context, PersonalHomePageActivity::class.java)
            intent.putExtra(ARG_UID, uid)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // On recreation savedInstanceState is non-null and the framework has already restored the
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = PersonalHomePageFragment()
            val bundle = Bundle()
            // Stored under "uid", the same string as ARG_UID; -1 when the intent carries no id.
            bundle.putLong("uid", intent.getLongExtra(ARG_UID, -1))
            fragment.arguments = bundle
            addFirstFragment(this, this.contextViewId, fragment)
        }

    }

    /**
     * Container view that the first fragment is added into.
     */
    override fun getContextViewId(): Int = R.id.artworks
}
