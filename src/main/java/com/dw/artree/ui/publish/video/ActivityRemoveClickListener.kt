/*
 * Removes a chosen item when its remove control is tapped, dropping both its row view and its
 * itemMap entry.
 */
package com.dw.artree.ui.publish.video

import android.view.View

import com.dw.artree.model.ArticleSearchModel

internal class ActivityRemoveClickListener (private val removedView: View,
                                            private val model: ArticleSearchModel,
                                            private val fragment: PublishVideoFragmentNew) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both steps run together so the shown rows and itemMap hold the same items.
        fragment.activityList.removeView(removedView)
        fragment.itemMap.remove(model.id)
    }

}
