/*
 * Renders ticket units as price tags from item_price with a directly supplied inflater, showing
 * the face price and the unit name.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.model.Ticketunit
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class SimplePriceTagAdapter(list: List<Ticketunit>,
                            private val inflater: LayoutInflater,
                            private val fragment: OrderFillFragment)
    : TagAdapter<Ticketunit>(list) {
    override fun getView(parent: FlowLayout, position: Int, t: Ticketunit): View {
        val view = inflater.inflate(R.layout.item_price, parent, false)
        val priceTV: TextView = view.findViewById(R.id.priceTV)
        val nameTV: TextView = view.findViewById(R.id.nameTV)
        priceTV.text = "${t.ticketPrice}元票面"
        // Unlike PriceTagAdapter, nameTV stays visible even when the name is null or empty, so the
        // tag keeps its name row.
        nameTV.text = t.name
        return view
    }
}
