/*
 * Makes the tapped category the only selected one: every category label is reset, the tapped one
 * is highlighted, the publish button is enabled in blue, and the label's Category tag becomes the
 * fragment's category.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import android.widget.TextView

import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.model.Category

internal class CategoryClickListener(private val tv: TextView,
                                     private val fragment: PublishVideoFragmentNew) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.categoryTVs.forEach { fragment.unSeletectedStyle(it)}
        fragment.selectedStyle(tv)
        fragment.finalPublishTV.setBackgroundColor(color(R.color.qmui_config_color_blue))
        fragment.finalPublishTV.isEnabled = true
        // The R.id.data tag must hold a Category, or this cast throws.
        fragment.category = tv.getTag(R.id.data) as Category

    }

}
