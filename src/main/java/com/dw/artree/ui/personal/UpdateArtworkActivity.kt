/*
 * Hosts UpdateArtworkFragment in R.id.artworks for editing an artwork review. start puts no extras
 * on the Intent. Instead it stores the uid, the detail, the landmark id and the collection id in
 * companion fields, and onCreate copies them into the fragment's arguments. start must therefore
 * run before the activity is created, and every instance reads the values from the latest call.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.ArtworkData
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.ui.message.UpdateArtworkFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class UpdateArtworkActivity : BaseFragmentActivity() {

    companion object {
        /**
         * These are the keys under which onCreate stores each value in the fragment's arguments.
         */
        const val ARG_UID = "ARG_UID"
        const val ARG_DETAIL = "ARG_DETAIL"
        const val ARG_LANDMARK_ID = "ARG_LANDMARK_ID"
        const val ARG_ARTWORK_COLLECTION_ID = "ARG_ARTWORK_COLLECTION_ID"
        /**
         * These fields live for the whole process and keep whatever the last start call set. The
         * two ids default to -1.
         */
        var useId: Long = 0L
        var artworkDetail: ArtworkReviewDetail? = null
        var mLandmarkId: Long = -1
        var mArtworkCollectId: Long = -1

        fun start(context: Context, uid: Long, detail: ArtworkReviewDetail, landmarkId: Long?,artworkCollectId: Long?) {
            context.startActivity(Intent(context, UpdateArtworkActivity::class.java)
                    .also {
                        useId = uid
                        artworkDetail = detail
                        // landmarkId and artworkCollectId are nullable in the signature but are
                        // forced non-null here, so callers must pass real values.
                        mLandmarkId = landmarkId!!
                        mArtworkCollectId = artworkCollectId!!
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        if (savedInstanceState == null) addFirstFragment(getContextViewId(), UpdateArtworkFragment()
                .apply {
                    arguments = Bundle().apply {
                        this.putLong(ARG_UID, useId)
                        // The detail is wrapped in ArtworkData and passed as a JSON string.
                        // artworkDetail must already have been set by start.
                        this.putString(ARG_DETAIL, ArtworkData(artworkDetail!!).toJson())
                        this.putLong(ARG_LANDMARK_ID, mLandmarkId)
                        this.putLong(ARG_ARTWORK_COLLECTION_ID, mArtworkCollectId)
                    }
                })
    }
    override fun getContextViewId(): Int {
        return R.id.artworks;
    }

}
