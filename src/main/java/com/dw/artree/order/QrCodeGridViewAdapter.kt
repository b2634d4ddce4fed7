/*
 * Builds the grid cells for a ticket order's tickets. addData appends tickets and refreshes the
 * grid, and getView reuses or builds a vertical cell holding an image and a text, then fills them
 * from the ticket at that position.
 */
package com.dw.artree.order

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.model.TicketOrderTickets
import com.dw.utils.QrUtils

/** The check-in codes of a ticket order: one cell per ticket with its QR image and its code. */
class QrCodeGridViewAdapter(private val context: Context) : BaseAdapter() {

    private val data = mutableListOf<TicketOrderTickets>()

    /**
     * Appends rather than replaces, so passing the same list twice shows each ticket twice.
     */
    fun addData(list: List<TicketOrderTickets>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount() = data.size

    override fun getItem(position: Int) = data[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled cell must be one built here, because its children are read back by index: 0
        // is the image and 1 is the text.
        val cell = convertView as? LinearLayout ?: LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The image is 160 dp square; at a density of 2.0 that is 320 px.
            val size = (160 * context.resources.displayMetrics.density).toInt()
            addView(ImageView(context), LinearLayout.LayoutParams(size, size))
            addView(TextView(context))
        }
        val ticket = data[position]
        (cell.getChildAt(0) as ImageView).setImageBitmap(QrUtils.createQRCode(ticket.qrCode, 320))
        (cell.getChildAt(1) as TextView).text = ticket.checkCode
        return cell
    }
}
