package com.dw.artree.ui.mall.commoditydetails

import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Key
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout

/**
 * Binds one row per key, with a float layout of button tags. Each tag is styled as selected,
 * selectable or disabled from selectMallId and the button's isOptional flag. A click walks the
 * shared tagTV list: the tapped tag toggles and others of the same key are reset. The tapped tag's
 * key id, pId, label and new state then go to the callback, which must be set through setCallBack
 * before any tap.
 */
class SelectionGoodsAdapter(data: List<Key>, val selectMallId: MutableMap<Long, Long>) : BaseQuickAdapter<Key, BaseViewHolder>(R.layout.item_selection_details, data) {

    private lateinit var callBack: clickCallBack

    fun setCallBack(clickCallBack: clickCallBack) {
        this.callBack = clickCallBack
    }

    /**
     * Holds every tag built by any row; the click handler searches it for tags with the same key
     * id. Entries are only appended here.
     */
    val tagTV = mutableListOf<TextView>()

    override fun convert(helper: BaseViewHolder, item: Key) {
        val name = helper.getView<TextView>(R.id.tv_name)
        val fl = helper.getView<QMUIFloatLayout>(R.id.fl)
        // Emptying the layout first keeps a rebind of the same holder from stacking a second set
        // of tags in the row.
        fl.removeAllViews()
        name.text = item.name

        item.btns.forEachIndexed { index, btn ->
            val tv = TextView(mContext)
            tv.text = btn.label
            var id = btn.pId
            // For example, with selectMallId {3 to 40}, the button with pId 40 in key 3 is
            // selected. Other optional buttons there are gray and enabled, and non-optional ones
            // are disabled and pale.
            var ids = selectMallId[item.id]
            if (ids == null || id != ids) {
                if (btn.isOptional) {
                    unSeletectedStyle(tv)
                } else {
                    notSeletectedStyle(tv)
                }
            } else {
                // isSelected holds the toggle state read on the next click, so a preselected tag's
                // first tap deselects it.
                tv.isSelected = true
                seletectedStyle(tv)
            }

            // Stored so the click handler can choose the style for reset siblings. It is read back
            // through toString().toBoolean(), so only a true Boolean yields true.
            tv.setTag(R.id.mall_optional, btn.isOptional)
            tv.setTag(R.id.mall_spec_index, index)
            tv.setTag(R.id.mall_spec_name, btn.label)

            tv.setPadding(QMUIDisplayHelper.dp2px(mContext, 10),
                    QMUIDisplayHelper.dp2px(mContext, 2),
                    QMUIDisplayHelper.dp2px(mContext, 10),
                    QMUIDisplayHelper.dp2px(mContext, 2))
            //设置文字大小
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tv.setTag(R.id.mall_category, item.id)
            tv.setTag(R.id.mall_spec, btn.pId)

            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            tagTV.add(tv)
            fl.addView(tv, layoutParams)

            // Disabled tags, those styled by notSeletectedStyle, have isEnabled false, so Android
            // does not deliver taps to this listener for them.
            tv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val category = v?.getTag(R.id.mall_category)
                    val spec = v?.getTag(R.id.mall_spec)
                    val specName = v?.getTag(R.id.mall_spec_name)

                    // The tapped view toggles; every other entry in the same category is cleared.
                    tagTV.forEach {
                        val tagCategory = it.getTag(R.id.mall_category)
                        val tagSpec = it.getTag(R.id.mall_spec)
                        val mall_optional = it.getTag(R.id.mall_optional).toString().toBoolean()

                        if (tagCategory == category) {
                            Log.d("OnClickListener1", "tagCategory:$tagCategory,category:$category")
                            // Compared by identity with the clicked view, so the tap toggles
                            // exactly the tag that was touched even if another tag shares its pId.
                            if (it === v) {
                                Log.d("OnClickListener2", "tagSpec:$tagSpec,spec:$spec")
                                it.isSelected = !it.isSelected


                                if (it.isSelected) {
                                    seletectedStyle(it)
                                } else {
                                    unSeletectedStyle(it)
                                }
                                // Fires only for the tapped tag, and with selected false when the
                                // tap deselects it.
                                callBack.onClick(category as Long, spec as Long, specName as String, it.isSelected)
                                // return@forEach only skips to the next entry; the loop keeps
                                // going through the rest of the list.
                                return@forEach
                            }

                            // Sibling tags lose their selection. Optional ones go back to the gray
                            // selectable look, and non-optional ones to the disabled look.
                            it.isSelected = false
                            if (mall_optional) {
                                unSeletectedStyle(it)
                            } else {
                                notSeletectedStyle(it)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Three looks share the gray or yellow backgrounds. Selected is enabled with dark text on
     * yellow, selectable is enabled with gray text, and disabled is not enabled with pale text.
     */
    fun seletectedStyle(tv: TextView) {
        tv.isEnabled = true
        tv.setTextColor(Color.parseColor("#573426"))
        tv.setBackgroundResource(R.drawable.shape_btn_yellow_3dp)
    }

    fun unSeletectedStyle(tv: TextView) {
        tv.isEnabled = true
        tv.setTextColor(Color.parseColor("#757575"))
        tv.setBackgroundResource(R.drawable.shape_gray_3dp)
    }

    fun notSeletectedStyle(tv: TextView) {
        tv.isEnabled = false
        tv.setTextColor(Color.parseColor("#BDBDBD"))
        tv.setBackgroundResource(R.drawable.shape_gray_3dp)
    }

    /**
     * selected is the tapped tag's state after the toggle.
     */
    interface clickCallBack {
        fun onClick(category: Long, spec: Long, specName: String, selected: Boolean)
    }
}
