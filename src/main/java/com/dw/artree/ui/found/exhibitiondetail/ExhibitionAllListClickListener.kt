/*
 * Opens the full exhibition list for the presenter's current exhibition, starting it from the text
 * view's context.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.view.View
import android.widget.TextView
import com.dw.artree.exhibition.ExhibitionAllListActivity

internal class ExhibitionAllListClickListener(private val textView: TextView, private val fragment: ExhibitionDetailFragment) : View.OnClickListener{
    override fun onClick(view: View) {
        // The exhibition must already be loaded, because !! throws while it is null.
        ExhibitionAllListActivity.startExhibitionAllListActivity(textView.context, fragment.presenter.exhibition!!)

    }
}
