/*
 * On tap, calls the storage-permission check of the fragment held by the adapter.
 */
package com.dw.artree.ui.publish

import android.view.View

class PublishTopicPicsAddListener(val adapter: PublishTopicFragment.PublishTopicPicsAdapter): View.OnClickListener {

    override fun onClick(p0: View?) {
        adapter.fragment.checkStoragePermission()
    }
}
