/*
 * Starts video publishing: start carries the publish options in the intent, this screen offers
 * recording or picking a video through PictureSelector, and the result opens PublishActivity with
 * those same options plus the video path. The options pass through this activity unchanged, read
 * back from its own intent.
 */
package com.dw.artree.ui.publish.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.dw.artree.R
import com.dw.artree.ui.publish.PublishActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

/**
 * Entry of video publishing: the user records a video or picks one from the device, then the
 * video publish screen opens with it and the options this screen was started with.
 */
class VideoStartActivity : AppCompatActivity() {

    companion object {
        /**
         * Each argument goes under the PublishActivity key of the same name, so PublishActivity
         * reads them exactly as if it had been started directly.
         */
        fun start(context: Context, type: String, title: String, platesId: Long, tipText: String, editType: String) {
            val intent = Intent(context, VideoStartActivity::class.java)
            intent.putExtra(PublishActivity.ARG_TYPE, type)
            intent.putExtra(PublishActivity.TITLE_NAME, title)
            intent.putExtra(PublishActivity.PLATEID, platesId)
            intent.putExtra(PublishActivity.TIP_TEXT, tipText)
            intent.putExtra(PublishActivity.EDIT_TYPE, editType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_start)
        findViewById<View>(R.id.tv_pick).setOnClickListener {
            // Both buttons use the same request code, so onActivityResult treats a recorded and a
            // picked video alike.
            PictureSelector.create(this).openGallery(PictureMimeType.ofVideo()).forResult(PictureConfig.CHOOSE_REQUEST)
        }
        findViewById<View>(R.id.tv_record).setOnClickListener {
            PictureSelector.create(this).openCamera(PictureMimeType.ofVideo()).forResult(PictureConfig.CHOOSE_REQUEST)
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = PictureSelector.obtainMultipleResult(data)
        // Cancelled or unrelated results, or an empty selection, leave the user on this screen.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK && picked.isNotEmpty()) {
            // Only the first selected video is used; a missing plate id falls back to 1.
            PublishActivity.start(this, intent.getStringExtra(PublishActivity.ARG_TYPE),
                    intent.getStringExtra(PublishActivity.TITLE_NAME),
                    intent.getLongExtra(PublishActivity.PLATEID, 1L),
                    intent.getStringExtra(PublishActivity.TIP_TEXT),
                    intent.getStringExtra(PublishActivity.EDIT_TYPE), picked[0].path)
            // Closing after the hand-off keeps back navigation from returning to this chooser.
            finish()
        }
    }
}
