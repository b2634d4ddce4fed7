/*
 * Keeps one category selected: it resets every chip to the unselected style and then styles the
 * tapped one. It turns the final publish button blue and enables it, and stores the chip's
 * R.id.data Category as the fragment's category.
 */
package com.dw.artree.ui.publish

import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.model.Category

class PublishTopicCategoryClickListener(val tv: TextView, val fragment: PublishTopicFragment): View.OnClickListener {

    override fun onClick(p0: View) {
        fragment.categoryTVs.forEach { t ->
            fragment.unSeletectedStyle(t)
        }
        fragment.selectedStyle(tv)
        fragment.finalPublishTV.setBackgroundColor(color(R.color.qmui_config_color_blue))
        fragment.finalPublishTV.isEnabled = true
        fragment.category = tv.getTag(R.id.data) as Category
    }
}
