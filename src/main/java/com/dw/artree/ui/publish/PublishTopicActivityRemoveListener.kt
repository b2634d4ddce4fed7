/*
 * On tap, removes this exhibition's row from the fragment's activity list and drops its itemMap
 * entry by id.
 */
package com.dw.artree.ui.publish

import android.view.View
import com.dw.artree.model.Exhibition

class PublishTopicActivityRemoveListener(val itemView: View, val model: Exhibition, val fragment: PublishTopicFragment): View.OnClickListener {

    override fun onClick(p0: View?) {
        fragment.activityList.removeView(itemView)
        fragment.itemMap.remove(model.id)
    }

}
