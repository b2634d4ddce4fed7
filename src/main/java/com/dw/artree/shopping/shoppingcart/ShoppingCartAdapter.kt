/*
 * Binds shopping-cart rows: goods name, properties text, image, price, quantity and checked icon,
 * with a layout that differs in edit mode. The quantity buttons change goodsNum on the bound
 * ShoppingCartModel directly, update the count text, and then notify touchClickListener. The check
 * image forwards clicks to clickListener, tagged with the row's adapter position. setAllSelected
 * and setItem copy data, hand the copy to setNewData, and then call init to close the load-more
 * state. isEditable is read only while binding, so rows change only after a rebind.
 */
package com.dw.artree.shopping.shoppingcart

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cuslistener.TouchUpDownListener
import com.dw.artree.model.ShoppingCartModel
import com.dw.utils.BigDecimalUtils

/**
 * 购物车
 */
class ShoppingCartAdapter constructor(val nameLabels: List<ShoppingCartModel> = emptyList(), val clickListener: View.OnClickListener, val touchClickListener: TouchUpDownListener) : BaseQuickAdapter<ShoppingCartModel, BaseViewHolder>(R.layout.item_shopping_cart_layout, nameLabels) {
    /**
     * Read in convert; setting it alone does not redraw existing rows.
     */
    var isEditable = false
    /**
     * toMutableList makes a shallow copy, so isChecked is flipped on the same model objects the
     * old list holds.
     */
    fun setAllSelected(isSelected: Boolean) {
        val list = data.toMutableList()
        if (isSelected) {
            list.forEach { t -> t.isChecked = true }
        } else {
            list.forEach { t -> t.isChecked = false }
        }
        setNewData(list)
        // Follows setNewData so that replacing the data locally ends in a finished, no-more-data
        // load-more state.
        init()
        notifyDataSetChanged()
    }


    fun setItem(shoppingCartModel: ShoppingCartModel, position: Int) {
        val list = data.toMutableList()
        // position must be within 0 until data.size, or the list assignment throws
        // IndexOutOfBoundsException.
        list[position] = shoppingCartModel
        setNewData(list)
        init()
        notifyDataSetChanged()
    }

    fun init() {
        loadMoreComplete()
        loadMoreEnd(true)
    }


    fun setEditables(isEditable: Boolean) {
        this.isEditable = isEditable
    }

    override fun convert(helper: BaseViewHolder?, item: ShoppingCartModel?) {
        if (helper == null || item == null)
            return
        helper.addOnClickListener(R.id.rl_frame)
        helper.addOnClickListener(R.id.ll_detail)
        // Stores the position at bind time so a shared listener can tell which row a view belongs
        // to; check_img and ll_detail get the same tag below.
        helper.getView<View>(R.id.rl_frame).tag = helper.adapterPosition

        // Edit mode sets a gray background, shows the choice icon and adds a 5dp left margin to
        // tv_detail. The else branch resets all three, because recycled row views keep earlier
        // settings.
        if (isEditable) {
            helper.getView<View>(R.id.ll_detail).setBackgroundResource(R.drawable.shape_btn_gray_3dp)
            helper.getView<View>(R.id.img_choice_properties).visibility = View.VISIBLE
            (helper.getView<TextView>(R.id.tv_detail).layoutParams as LinearLayout.LayoutParams).apply {
                leftMargin = CommonUtils.dp2px(5)
            }.run {
                helper.getView<TextView>(R.id.tv_detail).layoutParams = this
            }
        } else {
            helper.getView<View>(R.id.ll_detail).setBackgroundResource(R.color.white)
            helper.getView<View>(R.id.img_choice_properties).visibility = View.GONE
            (helper.getView<TextView>(R.id.tv_detail).layoutParams as LinearLayout.LayoutParams).apply {
                leftMargin = CommonUtils.dp2px(0)
            }.run {
                helper.getView<TextView>(R.id.tv_detail).layoutParams = this
            }
        }
        // Title, properties text and image are set only when goods is non-null.
        item.goods?.let { goods ->
            helper.getView<TextView>(R.id.tv_title).text = goods.name
            helper.getView<TextView>(R.id.tv_detail).text = item.showProperties
            helper.getView<ImageView>(R.id.sdv_left)?.let {
                GlideUtils.loadImage(mContext, goods.picId, it)
            }
        }
        helper.getView<ImageView>(R.id.check_img).setOnClickListener(clickListener)
        helper.getView<ImageView>(R.id.check_img).tag = helper.adapterPosition
        helper.getView<View>(R.id.ll_detail).tag = helper.adapterPosition
        // A null isChecked is shown with the unchecked icon, the same as false.
        item.isChecked?.let {
            if (it) {
                helper.getView<ImageView>(R.id.check_img).setImageResource(R.mipmap.icon_checked)
            } else {
                helper.getView<ImageView>(R.id.check_img).setImageResource(R.mipmap.icon_unchecked)
            }
        } ?: run {
            helper.getView<ImageView>(R.id.check_img).setImageResource(R.mipmap.icon_unchecked)
        }
        // price must be non-null; the !! throws NullPointerException otherwise.
        helper.getView<TextView>(R.id.tv_price).text = BigDecimalUtils.getDoubleString(item.price!!)
        helper.getView<TextView>(R.id.tv_count).text = item.goodsNum.toString()
        helper.getView<ImageView>(R.id.img_down).setOnClickListener {
            // The count never drops below 1. With goodsNum 3 a tap gives 2; with 1 it stays 1, yet
            // onTouchDown is still called.
            if (item.goodsNum!! > 1) {
                item.goodsNum = item.goodsNum!! - 1
            }
            helper.getView<TextView>(R.id.tv_count).text = item.goodsNum.toString()
            touchClickListener.onTouchDown(item)
        }
        helper.getView<ImageView>(R.id.img_up).setOnClickListener {
            // There is no upper limit here; every tap adds one and calls onTouchUp.
            item.goodsNum = item.goodsNum!! + 1
            helper.getView<TextView>(R.id.tv_count).text = item.goodsNum.toString()
            touchClickListener.onTouchUp(item)
        }
        // Hides the divider only on the last row. For example, with itemCount 5, position 4 gives
        // 4 + 1 == 5.
        if (helper.adapterPosition + 1 == itemCount) {
            helper.getView<View>(R.id.v_divider).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.v_divider).visibility = View.VISIBLE
        }
    }
}
