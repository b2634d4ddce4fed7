/*
 * Binds each saved recipient address to a dialog row showing name, phone, full address and a
 * selection mark. The mark follows each item's seletedState flag, so changing the selection means
 * updating those flags and rebinding.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Addresse

class DialogAddressAdapter(data: MutableList<Addresse>) :BaseQuickAdapter<Addresse, BaseViewHolder>(R.layout.item_dialog_address,data) {
    var selectedAddresse: Addresse? = null
    override fun convert(helper: BaseViewHolder, item: Addresse) {
        // Taps on the row are delivered through the adapter's child-click listener.
        helper.addOnClickListener(R.id.item_address)
        val name = helper.getView<TextView>(R.id.tv_name)
        val phone = helper.getView<TextView>(R.id.tv_phone)
        val address = helper.getView<TextView>(R.id.tv_address)
        val selectAddresse = helper.getView<ImageView>(R.id.iv_select_address)
        name.text = item.recipientName
        phone.text = item.recipientMobile
        // The district is inserted only when present; detailAddress is appended with no space in
        // either branch.
        if (item.district != null) {
            address.text = item.province.regionName + " " + item.city.regionName + " " + item.district.regionName + item.detailAddress
        }else{
            address.text = item.province.regionName + " " + item.city.regionName + item.detailAddress
        }
        if (item.seletedState){
            selectAddresse.setImageResource(R.mipmap.pay_check)
        }else{
            selectAddresse.setImageResource(R.mipmap.pay_check_no)
        }

    }
}
