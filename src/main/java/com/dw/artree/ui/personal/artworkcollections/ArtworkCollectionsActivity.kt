/*
 * Opens a screen that hosts one ArtworkCollectionsFragment and hands it the user id and plates id
 * from the launching intent. start packs both ids into the intent, and onCreate copies them into
 * the fragment's arguments under the same keys.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.personal.PersonalContract
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ArtworkCollectionsActivity : BaseFragmentActivity() {

    companion object {
        fun start(context: Context, id:Long,platesId:Long) {
            val intent = Intent(context, ArtworkCollectionsActivity::class.java)
            intent.putExtra(PersonalContract.ARG_UID, id)
            intent.putExtra("PLATESID", platesId)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // The fragment is added only on a fresh creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, ArtworkCollectionsFragment().apply {
                arguments = Bundle().apply {
                    // If an extra is missing, -1 is passed on in its place.
                    val userId = intent.getLongExtra(PersonalContract.ARG_UID, -1)
                    val platesId = intent.getLongExtra("PLATESID", -1)
                    putLong(PersonalContract.ARG_UID, userId)
                    putLong("PLATESID", platesId)
                }
            })
        }
    }
}
