/*
 * Hosts VideoCoverEditFragment and passes it the local video path from the launching intent. It
 * also runs the storage-permission check through sticky EventBus events. A
 * PublishTopCheckStorageModel event starts the check. If read access is already granted, a sticky
 * PublishTopOpenPhotoModel is posted; otherwise the system permission dialog is requested.
 */
package com.dw.artree.ui.publish.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat

import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.PublishTopCheckStorageModel
import com.dw.artree.model.PublishTopOpenPhotoModel
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频编辑Activity
 */

class VideoCoverEditActivity : BaseFragmentActivity() {

    companion object {
        const val ARG_VIDEO_PATH = "local_video_path"
        /**
         * The path may be null; it is passed through unchanged as the intent extra.
         */
        fun start(context: Context, video_path: String?) {
            val intent = Intent(context, VideoCoverEditActivity::class.java)
            intent.putExtra(ARG_VIDEO_PATH, video_path)
            context.startActivity(intent)
        }
    }

    override fun getContextViewId(): Int {
        return R.id.video_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the fragment with its arguments, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, VideoCoverEditFragment().apply {
                arguments = Bundle().apply {
                    // Copies the intent extra into the fragment's arguments under the same key.
                    putString(VideoCoverEditActivity.ARG_VIDEO_PATH, intent.getStringExtra(ARG_VIDEO_PATH))
                }
            })
        }

    }

    /**
     * From API 21 on, this clears the top system inset so content draws under a transparent status
     * bar, while left, right and bottom insets stay as they are.
     */
    private fun setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                val defaultInsets = v.onApplyWindowInsets(insets)
                defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.systemWindowInsetLeft,
                        0,
                        defaultInsets.systemWindowInsetRight,
                        defaultInsets.systemWindowInsetBottom
                )
            }
            // Asks for insets to be dispatched now, so the new listener takes effect without
            // waiting for the next layout.
            ViewCompat.requestApplyInsets(decorView)
            window.statusBarColor = ContextCompat.getColor(this,
                    android.R.color.transparent)
        }
    }


    /**
     * Request code passed with the storage permission request.
     */
    var READ_FIND_STORAGE_REQUEST = 99

    /**
     * Because the subscription is sticky, an event posted before this activity registers is still
     * delivered, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventChecStorage(model: PublishTopCheckStorageModel) {
        checkStoragePermission()
        // The sticky event is removed after handling, so it is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(model)
    }

    /** 检测相册权限 */
    fun checkStoragePermission() {
        val checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().postSticky(PublishTopOpenPhotoModel())
        } else {
            // Index 0 holds the write permission and index 1 the read permission. Both are
            // requested, although only read access was checked.
            ActivityCompat.requestPermissions(this, Array(2) { i: Int ->
                if (i == 0) Manifest.permission.WRITE_EXTERNAL_STORAGE
                else Manifest.permission.READ_EXTERNAL_STORAGE
            }, READ_FIND_STORAGE_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == READ_FIND_STORAGE_REQUEST &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().postSticky(PublishTopOpenPhotoModel())
        }
    }
}
