/*
 * Renders the mall home page as a multi-type list, where each MallHomeData row is bound by its
 * item type (1, 2 or 3) to its own layout. convert fills the section title and English subtitle
 * from one entry of mallHome, then builds a nested RecyclerView backed by NewProductsAdapter.
 * Child taps store the tapped GoodsList in the nested adapter's selectedGoodsList and open
 * CommodityDetailsActivity with its goodsId. Type 3 differs: its first goods is shown as a large
 * featured card and the rest go into a grid.
 */
package com.dw.artree.ui.mall

import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.util.Util
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.GoodsList
import com.dw.artree.model.MallHomeData
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity

class MallAdapter(data: MutableList<MallHomeData>): BaseMultiItemQuickAdapter<MallHomeData, BaseViewHolder>(data) {

    /**
     * Each number maps a view type to a layout, and convert switches on the same numbers, so a new
     * type must be registered here and given a branch there.
     */
    init {
        addItemType(1, R.layout.item_new_products)
        addItemType(2, R.layout.item_hot_single_product)
        addItemType(3, R.layout.item_master_selection)
    }

    /**
     * convert runs on every bind, so each bind loads the typeface from assets again and creates a
     * fresh nested adapter and click listener.
     */
    override fun convert(holder: BaseViewHolder, item: MallHomeData) {
        when (holder.itemViewType) {
            1 -> {
                val tvTv = holder.getView<TextView>(R.id.tv_title)
                val tvETitle = holder.getView<TextView>(R.id.tv_etitle)
                // The asset font is applied only to the English subtitle; the main title keeps the
                // layout's font.
                val boldMiddleFace = Typeface.createFromAsset(mContext.assets,
                        "fonnts/113-CAI978.ttf")
                if (item.mallHome.isNotEmpty()) {
                    // Sections are looked up by position in mallHome: index 0 for this type, 1 for
                    // type 2, and 2 for type 3.
                    tvTv.text = item.mallHome[0].name
                    tvETitle.text = item.mallHome[0].ename
                    tvETitle.typeface = boldMiddleFace
                    val rvNewProducts = holder.getView<RecyclerView>(R.id.rv_new_products)
                    // Nested scrolling is turned off so the inner grid moves with the outer list
                    // instead of scrolling on its own.
                    rvNewProducts.isNestedScrollingEnabled = false
                    // Three columns, so seven goods fill rows of 3, 3 and 1.
                    rvNewProducts.layoutManager = GridLayoutManager(mContext, 3)
                    val adapter = NewProductsAdapter(item.mallHome[0].goodsList)
                    adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(ba: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                            // The tapped row is cast to GoodsList and stored before the id check,
                            // so selectedGoodsList changes on any child click, while only
                            // item_layout opens the details screen.
                            adapter.selectedGoodsList = ba.data[position] as GoodsList
                            when (view.id) {
                                R.id.item_layout -> {
                                    // The non-null assertion holds because the field was assigned
                                    // from a non-null cast just above.
                                    CommodityDetailsActivity.start(mContext, adapter.selectedGoodsList!!.goodsId)
                                }
                            }
                        }
                    }
                    rvNewProducts.adapter = adapter
                }
            }
            2 -> {
                val tvTv = holder.getView<TextView>(R.id.tv_title)
                val tvETitle = holder.getView<TextView>(R.id.tv_etitle)
                val boldMiddleFace = Typeface.createFromAsset(mContext.assets,
                        "fonnts/113-CAI978.ttf")
                if (item.mallHome.size > 1) {
                    tvTv.text = item.mallHome[1].name
                    tvETitle.text = item.mallHome[1].ename
                    tvETitle.typeface = boldMiddleFace
                    val rvHotSingleProducts = holder.getView<RecyclerView>(R.id.rv_hot_single)
                    rvHotSingleProducts.isNestedScrollingEnabled = false
                    // This section uses the same adapter as type 1 but lays the goods out in one
                    // horizontal, non-reversed row.
                    rvHotSingleProducts.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    val singleProductsAdapter = NewProductsAdapter(item.mallHome[1].goodsList)
                    singleProductsAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(ba: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                            singleProductsAdapter.selectedGoodsList = ba.data[position] as GoodsList
                            when (view.id) {
                                R.id.item_layout -> {
                                    CommodityDetailsActivity.start(mContext, singleProductsAdapter.selectedGoodsList!!.goodsId)
                                }
                            }
                        }
                    }
                    rvHotSingleProducts.adapter = singleProductsAdapter
                }
            }
            3 -> {
                val tvTv = holder.getView<TextView>(R.id.tv_title)
                val tvETitle = holder.getView<TextView>(R.id.tv_etitle)
                val boldMiddleFace = Typeface.createFromAsset(mContext.assets,
                        "fonnts/113-CAI978.ttf")
                // These views make up the featured card for the first goods of the section.
                val rivImage = holder.getView<CustomRoundAngleImageView>(R.id.riv_image)
                val tvGoodsTitle = holder.getView<TextView>(R.id.tvGoodsTitle)
                val tvPrice = holder.getView<TextView>(R.id.tvPrice)
                val deleteLayout = holder.getView<RelativeLayout>(R.id.delete_layout)
                val deletePriceText = holder.getView<TextView>(R.id.delete_price)
                val deleteLine = holder.getView<View>(R.id.delete_line)
                val itemFirstLayout = holder.getView<LinearLayout>(R.id.item_first_layout)
                if (item.mallHome.size > 2) {
                    tvTv.text = item.mallHome[2].name
                    tvETitle.text = item.mallHome[2].ename
                    tvETitle.typeface = boldMiddleFace
                    // The featured card is filled only when the section has at least one goods.
                    if (item.mallHome[2].goodsList.isNotEmpty()) {
                        val goodsList = item.mallHome[2].goodsList[0]
                        // The listener captures this bind's first goods, so a tap opens that
                        // goods' details.
                        itemFirstLayout.setOnClickListener {
                            CommodityDetailsActivity.start(mContext, goodsList.goodsId)
                        }
                        // 图片
                        if (Util.isOnMainThread()) {
                            GlideUtils.loadImage(mContext, goodsList.goods.picId,rivImage)
                        }
                        // 商品描述
                        tvGoodsTitle.text = goodsList.goods.name
                        // 价格
                        tvPrice.text = "¥" + goodsList.goods.price
                        // 显示删除价格
                        if (goodsList.goods.deletePrice.isEmpty()) {
                            deleteLayout.visibility = View.GONE
                        } else {
                            deleteLayout.visibility = View.VISIBLE
                            deletePriceText.text = "¥" + goodsList.goods.deletePrice

                            // Measuring with UNSPECIFIED gives the text its natural width. The
                            // line view is then set to that width, so if "¥199" measures 96px the
                            // strike line is also 96px wide.
                            val w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED)
                            val h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED)
                            deletePriceText.measure(w, h)

                            val width = deletePriceText.measuredWidth
                            val lp = deleteLine
                                    .layoutParams
                            lp.width = width
                            deleteLine.layoutParams = lp
                        }
                    }
                    // The list is copied so that removing the featured goods leaves the model's
                    // list intact. For example, four goods give one featured card and a grid of
                    // three.
                    val newList = item.mallHome[2].goodsList.toMutableList()
                    if (newList.isNotEmpty()) {
                        // With a single goods the grid adapter gets an empty list, and only the
                        // featured card shows.
                        newList.removeAt(0)
                        val rvMaster = holder.getView<RecyclerView>(R.id.rv_master)
                        rvMaster.isNestedScrollingEnabled = false
                        rvMaster.layoutManager = GridLayoutManager(mContext, 3)
                        val adapter = NewProductsAdapter(newList)
                        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                            override fun onItemChildClick(ba: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                                adapter.selectedGoodsList = ba.data[position] as GoodsList
                                when (view.id) {
                                    R.id.item_layout -> {
                                        CommodityDetailsActivity.start(mContext, adapter.selectedGoodsList!!.goodsId)
                                    }
                                }
                            }
                        }
                        rvMaster.adapter = adapter
                    }
                }
            }
        }
    }

}
