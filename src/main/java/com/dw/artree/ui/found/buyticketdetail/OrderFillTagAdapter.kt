/*
 * Renders each show session as a tag in a flow layout, inflating a fresh item view per tag that
 * shows the session name and, when present, its show note.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.model.Showsession
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class OrderFillTagAdapter internal constructor(
    private val inflater: LayoutInflater,
    private val showsessions: MutableList<Showsession>,
    tags: MutableList<Showsession>
) : TagAdapter<Showsession>(tags) {

    override fun getView(parent: FlowLayout, position: Int, t: Showsession): View {
        val view = inflater.inflate(R.layout.item_field, parent, false)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvSize = view.findViewById<TextView>(R.id.tv_show_note)
        tvName.text = t.name
        // A null or empty note hides the note view; since every call inflates a new view, nothing
        // needs to be set back to visible.
        if (!t.showNote.isNullOrEmpty()) {
            tvSize.text = t.showNote
        } else {
            tvSize.visibility = View.GONE
        }
        return view
    }
}
