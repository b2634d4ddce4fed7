/*
 * Turns the selected session's ticket units into price tags from item_price, inflated with the
 * owning ShowsessionSelectListener's inflater; each tag shows the face price with a fixed suffix
 * and the unit name when there is one.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.model.Ticketunit
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class PriceTagAdapter(list: List<Ticketunit>,
                      private val fragment: OrderFillFragment,
                      private val owner: ShowsessionSelectListener,
                      private val selectPosSet: Set<Int>)
    : TagAdapter<Ticketunit>(list) {
    override fun getView(parent: FlowLayout, position: Int, t: Ticketunit): View {
        val view = owner.inflater.inflate(R.layout.item_price, parent, false)
        val priceTV: TextView = view.findViewById(R.id.priceTV)
        val nameTV: TextView = view.findViewById(R.id.nameTV)
        priceTV.text = "${t.ticketPrice}元票面"
        // A null or empty name hides nameTV entirely so the tag shows the price alone.
        if (!t.name.isNullOrEmpty()) {
            nameTV.text = t.name
        } else {
            nameTV.visibility = View.GONE
        }
        return view
    }
}
