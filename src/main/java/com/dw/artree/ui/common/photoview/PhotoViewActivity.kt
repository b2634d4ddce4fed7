/*
 * Hosts the photo viewer. start() packs the tapped index, the picture ids, the optional
 * per-picture byte sizes and a type flag into the launching Intent. onCreate places a
 * PhotoViewFragment into the container, and that fragment reads the extras back from the
 * activity's intent.
 */
package com.dw.artree.ui.common.photoview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity

class PhotoViewActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs only on a fresh launch: after recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            addFirstFragment(contextViewId, PhotoViewFragment())
        }
    }

    override fun getContextViewId(): Int = R.id.login

    companion object {
        fun start(context: Context,
                  current: Int,
                  picIds: List<String>,
                  fileSize: List<Long>? = null,
                  type: Int = 0) {
            with(Intent(context, PhotoViewActivity::class.java)) {
                putExtra(PhotoViewFragment.ARG_CURRENT, current)
                putExtra(PhotoViewFragment.ARG_PIC_IDS, picIds.toTypedArray())
                putExtra(PhotoViewFragment.ARG_FILE_SIZE, fileSize?.toLongArray())
                putExtra(PhotoViewFragment.ARG_TYPE, type)
                // NEW_TASK lets start() be called with a non-activity Context such as the
                // application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }

}
