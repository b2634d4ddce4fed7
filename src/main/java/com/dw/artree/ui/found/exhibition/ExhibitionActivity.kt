/*
 * The exhibitions of one category (a home plate): hosts a CategoryFragment for the category id and
 * name given to start().
 */
package com.dw.artree.ui.found.exhibition

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.found.CategoryFragment
import com.dw.artree.ui.found.LoadCategoryDataModel

class ExhibitionActivity : BaseFragmentActivity() {

    /**
     * R.id.main is the container id that onCreate passes as contextViewId.
     */
    override fun getContextViewId(): Int = R.id.main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start. After recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            // The id travels as a String. A missing or non-numeric value becomes 0; for example,
            // "12a" gives 0.
            val id = intent.getStringExtra(ARG_ID)?.toLongOrNull() ?: 0L
            val name = intent.getStringExtra(ARG_NAME) ?: ""
            addFirstFragment(this, contextViewId,
                    CategoryFragment.newInstance(LoadCategoryDataModel(name, 0, id, false, "", "", 0, name)))
        }
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_NAME = "opname"

        /**
         * Both values are put as Strings under the same keys that onCreate reads.
         */
        fun start(activity: Activity, id: String, opname: String) {
            activity.startActivity(Intent(activity, ExhibitionActivity::class.java)
                    .putExtra(ARG_ID, id).putExtra(ARG_NAME, opname))
        }
    }
}
