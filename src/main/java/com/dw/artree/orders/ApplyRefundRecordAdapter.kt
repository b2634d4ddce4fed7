/*
 * Binds each refund record to a row of a timeline-style list: status title, optional detail text,
 * time, and action controls chosen by the name of the record's supportOpType. The row at
 * adapterPosition 0 is styled as the current step, with dark text, a 22dp yellow marker and the
 * button bar. Every later row gets grey text, a 16dp grey marker and no button bar. Because rows
 * are recycled, visibilities, colours and marker size are set on both sides of each condition, so
 * nothing carries over from the item a row showed before.
 */
package com.dw.artree.orders

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.R
import com.dw.artree.model.RefundRecordModel

/**
 *  申请退款记录
 */
class ApplyRefundRecordAdapter(val nameLabels: List<RefundRecordModel> = emptyList()) :
    BaseQuickAdapter<RefundRecordModel, BaseViewHolder>(
        R.layout.item_apply_refund_record_layout,
        nameLabels
    ) {
    override fun convert(helper: BaseViewHolder?, item: RefundRecordModel?) {
        helper?.run {
            // Registering these two ids lets the host receive the adapter's child-click events for
            // the type link and the refund button of any row.
            addOnClickListener(R.id.tv_refound_type)
            addOnClickListener(R.id.tv_refund)
            (getView<View>(R.id.tv_refound_info) as TextView).text = ""
            item?.run {
                (getView<View>(R.id.tv_status) as TextView).text = this.optTitle
                // The detail text was cleared to "" just above, so an empty optContent leaves the
                // row blank instead of showing a recycled row's old detail.
                if (!TextUtils.isEmpty(this.optContent))
                    (getView<View>(R.id.tv_refound_info) as TextView).text = this.optContent
                (getView<View>(R.id.tv_date) as TextView).text = this.optTime
                // A supportOpType named "VIEW" shows the divider and the type link in blue; any
                // other name hides both and sets the link grey.
                if (item.supportOpType.name=="VIEW") {
                    getView<View>(R.id.v_view_divider).visibility = View.VISIBLE
                    getView<TextView>(R.id.tv_refound_type).visibility = View.VISIBLE
                    getView<TextView>(R.id.tv_refound_type).setTextColor(Color.parseColor("#55b8d2"))
                }else{
                    getView<View>(R.id.v_view_divider).visibility = View.GONE
                    // Hidden here and set back to VISIBLE in the "VIEW" branch when the row is
                    // recycled.
                    getView<TextView>(R.id.tv_refound_type).visibility = View.GONE
                    getView<TextView>(R.id.tv_refound_type).setTextColor(Color.parseColor("#bdbdbd"))
                }
                // Only a "CANCEL" record shows the refund button, on any row.
                if (item.supportOpType.name=="CANCEL") {
                    getView<View>(R.id.tv_refund).visibility = View.VISIBLE
                }else{
                    getView<View>(R.id.tv_refund).visibility = View.GONE
                }
                // The tips view is reset to GONE on every bind and shown again only for a first
                // row whose type is "CANCEL".
                getView<View>(R.id.tv_tips).visibility = View.GONE
                if (adapterPosition == 0) {
                    // On the first row the button bar is hidden for "VIEW" and shown for every
                    // other type, so a "CANCEL" first row gets both the bar and the tips.
                    if (item.supportOpType.name=="VIEW") {
                        getView<View>(R.id.ll_btn).visibility = View.GONE
                    } else {
                        getView<View>(R.id.ll_btn).visibility = View.VISIBLE
                    }
                    if (item.supportOpType!=null&&item.supportOpType.name=="CANCEL"){
                        getView<View>(R.id.tv_tips).visibility = View.VISIBLE
                    }
                    getView<TextView>(R.id.tv_refound_info).setTextColor(Color.parseColor("#212121"))
                    getView<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#212121"))
                    getView<TextView>(R.id.tv_date).setTextColor(Color.parseColor("#212121"))

                    getView<View>(R.id.v_cir).setBackgroundResource(R.drawable.yellow_round_drawable)
                    // The marker is enlarged to 22dp here and set back to 16dp in the other
                    // branch, so a recycled row never keeps the wrong size.
                    getView<View>(R.id.v_cir).layoutParams.width = CommonUtils.dp2px(22)
                    getView<View>(R.id.v_cir).layoutParams.height = CommonUtils.dp2px(22)

                } else {
                    getView<View>(R.id.ll_btn).visibility = View.GONE
                    getView<View>(R.id.v_cir).layoutParams.width = CommonUtils.dp2px(16)
                    getView<View>(R.id.v_cir).layoutParams.height = CommonUtils.dp2px(16)
                    getView<View>(R.id.v_cir).setBackgroundResource(R.drawable.gray_found_drawable)
                    getView<TextView>(R.id.tv_refound_info).setTextColor(Color.parseColor("#bdbdbd"))
                    getView<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#bdbdbd"))
                    getView<TextView>(R.id.tv_date).setTextColor(Color.parseColor("#bdbdbd"))
                }
            }

        }

    }
}
