/*
 * Binds each Other item into a title plus a floating row of 80x36 dp tag labels, one label per
 * content entry. Each label stores its item's title and its own value as view tags. A click
 * toggles that label, clears the other labels in the same row, records the title and value in the
 * public fields and reports them through the callback. setCallBack has to be called before any
 * label is clicked, or the lateinit field throws.
 */
package com.dw.artree.ui.mall.commoditylist

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.R
import com.dw.artree.model.Other
import com.qmuiteam.qmui.widget.QMUIFloatLayout

class OtherAdapter constructor(data: MutableList<Other>) : BaseQuickAdapter<Other, BaseViewHolder>(R.layout.item_other, data) {


    /**
     * Throws UninitializedPropertyAccessException on the first label click if setCallBack was
     * never called.
     */
    private lateinit var clickLabelNameCallBack: ClickLabelNameCallBack
    //点击后是否选中
    var selected: Boolean = false
    //条目
    var otherTitleName: String = ""
    //条目值
    var otherName: String = ""


    fun setCallBack(CallBack: ClickLabelNameCallBack) {
        this@OtherAdapter.clickLabelNameCallBack = CallBack
    }

    override fun convert(helper: BaseViewHolder, item: Other) {

        // Holds only the labels built in this convert call, so a click in one row never touches
        // another row.
        var list = mutableListOf<TextView>()

        var title = helper.getView<TextView>(R.id.title)
        var floatLabel = helper.getView<QMUIFloatLayout>(R.id.fl)

        title.text = item.title

        // Recycled holders keep old children, so they are cleared first to stop labels piling up.
        floatLabel.removeAllViews()

        item.content.forEach {

            //创建标签视图
            var label = TextView(mContext)
            //标签显示内容
            label.text = it.label
            //标签文字居中
            label.gravity = Gravity.CENTER
            //标签文字大小
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

            //保存条目
            label.setTag(R.id.data, item.title)
            //保存条目值
            label.setTag(R.id.id, it.name)

            // Example with labels A, B, C where B is selected: clicking C clears A and B, selects
            // C and reports (title, C, true); clicking C again reports (title, C, false).
            label.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var title = v!!.getTag(R.id.data)
                    var name = v!!.getTag(R.id.id)

                    list.forEach {
                        var title1 = it.getTag(R.id.data)
                        var name1 = it.getTag(R.id.id)

                        // These are overwritten for every label in the loop, so they end on the
                        // last label, but the callback fires while they still hold the clicked
                        // label's values.
                        otherTitleName = title1!! as String
                        otherName = name1!! as String

                        //只能唯一性选择，不会互相干扰，当前条目 title1 与 title 一致，也只只有1个
                        if (title1 == title) {

                            // Clears the style first; the branches below set the final look.
                            unSeletectedStyle(it)

                            //当且仅当值相同时  才能选中
                            if (name1 == name) {
                                // Toggling rather than setting lets a second click deselect the
                                // label.
                                it.isSelected = !it.isSelected

                                if (it.isSelected) {
                                    seletectedStyle(it)

                                } else {
                                    unSeletectedStyle(it)

                                }
                                selected = it.isSelected
                                clickLabelNameCallBack.onClick(otherTitleName, otherName, selected)

                            } else {
                                //否则都不选中
                                it.isSelected = false
                                // Every other label is forced off, so at most one label per row
                                // stays selected.
                                unSeletectedStyle(it)
                            }
                        }
                    }

                }
            })

            // New labels start unstyled, which matches the default isSelected of false.
            unSeletectedStyle(label)

            //标签宽度
            var lp_width = CommonUtils.dp2px(80)
            //标签的高度
            var lp_height = CommonUtils.dp2px(36)
            //创建标签布局 宽高
            var layoutParams = ViewGroup.LayoutParams(lp_width, lp_height)

            // Registering the label in list makes it visible to every click listener in this row.
            list.add(label)
            floatLabel.addView(label, layoutParams)

        }

    }


    interface ClickLabelNameCallBack {
        fun onClick(title: String, nameId: String, selected: Boolean)
    }


    /**
     * 样式处理
     */
    internal fun unSeletectedStyle(tv: TextView) {
        tv.setTextColor(Color.parseColor("#757575"))
        tv.setBackgroundResource(R.drawable.shape_gray_3dp)
    }

    internal fun seletectedStyle(tv: TextView) {
        tv.setTextColor(Color.parseColor("#573426"))
        tv.setBackgroundResource(R.drawable.shape_btn_yellow_3dp)
    }
}
