/*
 * Binds each Addresse to a list row and tags the edit icon and the row with it, so the activity's
 * child-click handler can recover the item. The name and mobile are joined by two spaces. Region
 * names are separated by single spaces, with the detail address appended directly.
 */
package com.dw.artree.shopping.shoppingcart

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Addresse

class ShopAddressAdapter(val nameLabels: List<Addresse> = emptyList()) : BaseQuickAdapter<Addresse, BaseViewHolder>(R.layout.item_list_address_layout, nameLabels) {

    override fun convert(helper: BaseViewHolder?, item: Addresse?) {
        helper?.apply {
            if (item != null) {
                this@apply.addOnClickListener(R.id.iv_select_address)
                this@apply.addOnClickListener(R.id.item_address)
                getView<View>(R.id.iv_select_address).tag = item
                getView<View>(R.id.item_address).tag = item
                getView<TextView>(R.id.tv_name).text = item.recipientName + "  " + item.recipientMobile
                // With a district, province A, city B, district C and detail D give "A B CD";
                // without one, the text is "A BD".
                if (item.district != null) {
                    getView<TextView>(R.id.tv_address).text = item.province.regionName + " " + item.city.regionName + " " + item.district.regionName + item.detailAddress
                } else {
                    getView<TextView>(R.id.tv_address).text = item.province?.regionName + " " + item.city?.regionName + item.detailAddress
                }
                // Set both ways because rows are recycled and may still carry the badge state of
                // an earlier item.
                if (item.defaultAddr) {
                    getView<View>(R.id.tv_default).visibility = View.VISIBLE
                } else {
                    getView<View>(R.id.tv_default).visibility = View.GONE
                }
            }
        }
    }
}
