/*
 * Builds one row per product property, with a float layout of tappable value tags. The tag
 * matching that property's entry in selectMallId starts highlighted. Each tag carries its property
 * id, value id, index and label as view tags. A click restyles every tag of the same property
 * found in the adapter-wide tagTV list, then reports the choice through the callback. setCallBack
 * must be called before any tag is tapped.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Property
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout

class SelectionDetailsAdapter(data: List<Property>, val selectMallId: Map<Long, Long>) : BaseQuickAdapter<Property, BaseViewHolder>(R.layout.item_selection_details, data) {

    /**
     * Lateinit: a tap before setCallBack throws UninitializedPropertyAccessException when the
     * click handler reads it.
     */
    private lateinit var callBack: clickCallBack

    fun setCallBack(clickCallBack: clickCallBack) {
        this.callBack = clickCallBack
    }

    /**
     * Holds every tag built across all rows, so a click can restyle its siblings. Rebinding a row
     * drops that row's old entries before adding new ones.
     */
    val tagTV = mutableListOf<TextView>()

    override fun convert(helper: BaseViewHolder, item: Property) {
        val name = helper.getView<TextView>(R.id.tv_name)
        val fl = helper.getView<QMUIFloatLayout>(R.id.fl)
        name.text = item.name
        // The float layout is emptied first, so binding the same holder again replaces its tags.
        tagTV.removeAll { it.parent === fl }
        fl.removeAllViews()
        item.values.forEachIndexed { index, value ->
            val tv = TextView(mContext)
            tv.text = value.value

            var id = value.id
            // selectMallId maps a property id to its chosen value id. For example, {5 to 12}
            // highlights the tag with value id 12 in property 5, and every other tag of property 5
            // stays gray.
            var ids = selectMallId[item.id]

            if (ids == null || id != ids) {
                tv.setBackgroundResource(R.drawable.shape_gray_3dp)
            } else {
                tv.setBackgroundResource(R.drawable.shape_btn_yellow_3dp)
            }

            tv.setTag(R.id.mall_spec_index, index)
            tv.setTag(R.id.mall_spec_name, value.value)

            tv.setPadding(QMUIDisplayHelper.dp2px(mContext, 10),
                    QMUIDisplayHelper.dp2px(mContext, 2),
                    QMUIDisplayHelper.dp2px(mContext, 10),
                    QMUIDisplayHelper.dp2px(mContext, 2))
            //设置文字大小
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // The click handler reads these tags back from the view rather than capturing item and
            // value. The property and value ids are stored as Long, which the casts below depend
            // on.
            tv.setTag(R.id.mall_category, item.id)
            tv.setTag(R.id.mall_spec, value.id)

            tv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val category = v?.getTag(R.id.mall_category)
                    val spec = v?.getTag(R.id.mall_spec)
                    val specName = v?.getTag(R.id.mall_spec_name)

                    // Siblings are found by comparing the stored property id, so tags of other
                    // properties are not touched. Within the property, the tag whose value id
                    // matches gets the yellow background and the rest get the gray style.
                    tagTV.forEach {
                        val tagCategory = it.getTag(R.id.mall_category)
                        val tagSpec = it.getTag(R.id.mall_spec)

                        if (tagCategory == category) {
                            unSeletectedStyle(it)
                            if (tagSpec == spec) {
                                it.setBackgroundResource(R.drawable.shape_btn_yellow_3dp)
                            } else {
                                unSeletectedStyle(it)
                            }
                        }
                    }
                    // Relies on the tags set during binding: property and value ids as Long and
                    // the label as String. The callback receives the tapped tag's values.
                    callBack.onClick(category as Long, spec as Long, specName as String)
                }
            })

            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // Added to tagTV before being attached, so later clicks on any tag can find it as a
            // sibling.
            tagTV.add(tv)
            fl.addView(tv, layoutParams)
        }
    }

    /**
     * Resets a tag to the gray background with the dark text color. Highlighting a tag changes
     * only its background.
     */
    fun unSeletectedStyle(tv: TextView) {
        tv.setTextColor(Color.parseColor("#573426"))
        tv.setBackgroundResource(R.drawable.shape_gray_3dp)
    }

    interface clickCallBack {
        fun onClick(category: Long, spec: Long, specName: String)
    }
}
