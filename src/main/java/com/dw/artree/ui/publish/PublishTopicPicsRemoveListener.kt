package com.dw.artree.ui.publish

import android.view.View

class PublishTopicPicsRemoveListener(val adapter: PublishTopicFragment.PublishTopicPicsAdapter, val position: Int): View.OnClickListener {

    override fun onClick(p0: View?) {
        // pics may hold a null entry beside real pictures.
        adapter.fragment.pics.removeAt(position)
        // with a single entry left, drop it if it is the null entry
        if(adapter.fragment.pics.size == 1) {
            adapter.fragment.pics.remove(null)
        }
        // Rebuilds the adapter so the positions captured in listeners match the list again.
        adapter.fragment.setupPicsAdapter()
    }
}
