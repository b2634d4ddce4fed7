/*
 * Hosts the article-collection fragment under a light status bar. It passes the logged-in user's
 * id from Prefs to the fragment as ARG_UID.
 */
package com.dw.artree.ui.personal.collections.articles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.personal.PersonalContract
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MyCollectArticleActivity : BaseFragmentActivity() {
  companion  object {
        /**
         * Launches the activity with no extras. The user id comes from Prefs in onCreate, not from
         * the intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCollectArticleActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // The fragment is added only on a fresh create. On recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId,
                    MyCollectArticleFragment().apply {
                        arguments = Bundle().apply {
                            putLong(PersonalContract.ARG_UID, Prefs.userId)
                        }
                    })
        }
    }

    /**
     * This view id is the container that addFirstFragment places the fragment into.
     */
    override fun getContextViewId() = R.id.root_id
}
