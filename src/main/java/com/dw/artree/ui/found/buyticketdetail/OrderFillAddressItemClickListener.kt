/*
 * Handles taps in the address-picker dialog's list. Tapping an address row copies its recipient,
 * phone, region text and id into the order-fill fragment, marks only that row as selected and
 * redraws the list. The position indexes both the adapter data and the addresses list, so both
 * must hold the same entries in the same order.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Addresse

internal class OrderFillAddressItemClickListener(

    private val addressAdapter: DialogAddressAdapter,
    private val fragment: OrderFillFragment,
    private val addresses: MutableList<Addresse>

) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The selection is recorded for a tap on any child view, before the id check.
        addressAdapter.selectedAddresse = adapter.data[position] as Addresse
        if (view.id == R.id.item_address) {
            fragment.addressName = addressAdapter.selectedAddresse!!.recipientName
            fragment.addressPhone = addressAdapter.selectedAddresse!!.recipientMobile

            // Region names are joined with spaces, but detailAddress is appended with none; the
            // district name is left out when district is null.
            fragment.addressRegion = if (addressAdapter.selectedAddresse!!.district != null) {
                addressAdapter.selectedAddresse!!.province.regionName + " " +
                        addressAdapter.selectedAddresse!!.city.regionName + " " +
                        addressAdapter.selectedAddresse!!.district.regionName +
                        addressAdapter.selectedAddresse!!.detailAddress
            } else {
                addressAdapter.selectedAddresse!!.province.regionName + " " +
                        addressAdapter.selectedAddresse!!.city.regionName +
                        addressAdapter.selectedAddresse!!.detailAddress
            }

            fragment.addressId = addressAdapter.selectedAddresse!!.id
            addresses.forEachIndexed({ i, e -> e.seletedState = (position == i) })
            addressAdapter.notifyDataSetChanged()
        }
    }
}
