/*
 * Opens the collection editing screen. start puts the collection id and an optional cover id into
 * the intent extras. onCreate sets a light status bar and places EditArtworkCollectionFragment in
 * the content view.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class EditArtworkCollectionActivity : BaseFragmentActivity() {

    override fun getContextViewId() = R.id.edit_artwork_colleciton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, EditArtworkCollectionFragment())
        }
    }

    companion object {
        const val ARG_ID = "id"
        const val COVER_ID = "COVER_ID"

        fun start(context: Context, id: Long, coverId: String?) {
            val intent = Intent(context, com.dw.artree.ui.personal.artworkcollections.EditArtworkCollectionActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(COVER_ID, coverId)
            context.startActivity(intent)
        }
    }
}
