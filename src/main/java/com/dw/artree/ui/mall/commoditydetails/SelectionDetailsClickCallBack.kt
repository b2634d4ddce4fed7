/*
 * Reacts when a spec button is toggled in the selection dialog: it records the choice, works out
 * from sku stock which spec buttons stay selectable, and refreshes the dialog's image, price and
 * stock. Choices live in two maps keyed by category: the adapter's selectMallId holds spec ids and
 * the activity's selectValue holds names. Once every property has a choice, the price lookup is
 * handed to the presenter.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.dw.artree.common.GlideUtils
import org.apache.commons.lang3.StringUtils

class SelectionDetailsClickCallBack(private val adapter: SelectionGoodsAdapter,
                                    private val activity: CommodityDetailsActivity,
                                    private val mallPictures: ImageView,
                                    private val mallPriceTV: TextView,
                                    private val mallStock: TextView) : SelectionGoodsAdapter.clickCallBack {
    override fun onClick(categoryId: Long, specId: Long, specName:String, selected: Boolean) {
        Log.d("xxx","category:$categoryId,spec:$specId,specName:$specName,selected:$selected")
        if (selected) {
            adapter.selectMallId[categoryId] = specId
            activity.selectValue[categoryId] = specName
        } else {
            adapter.selectMallId.remove(categoryId)
            activity.selectValue.remove(categoryId)
        }
        val values = adapter.selectMallId.values
        Log.d("xxx","values:$values");

        // Collects every spec id that any category rules out, so a button is greyed if even one
        // category excludes it.
        val allNoEnableIdSet = mutableSetOf<Long>()
        for (key in activity.presenter.goodsSpec.keys) {
            var curCateId:Long = 0
            val curCateEnableIDSet = mutableSetOf<Long>()
            for (btn in key.btns) {
                // Despite its name, curCateId takes the spec id chosen in this category, or stays
                // 0 when none is chosen.
                if (values.contains(btn.pId)) {
                    curCateId = btn.pId
                    //当前分类已选的Id若可选，则加入兼容集合
                    if (btn.pId == curCateId) {
                        Log.d("xxx","当前分类:${key.btns}")
                        if (btn.isOptional) {
                            curCateEnableIDSet.add(curCateId)
                        }
                    }
                    break
                }
            }
            // 选择分类下的spec set可都被兼容
            for (btn in key.btns) {
                // This category's own specs are never excluded by its own choice, so the user can
                // still switch within it.
                curCateEnableIDSet.add(btn.pId)
            }
            Log.d("xxx","curCateEnableIDSet:$curCateEnableIDSet")
            val enableIdSet = mutableSetOf<Long>()
            for (sku in activity.presenter.sku) {
                // With a choice here, only in-stock skus that hold it keep their ids. With no
                // choice, every in-stock sku's ids count.
                if (curCateId > 0) {
                    //有已选择的id
                    if (sku.sku_key.contains(curCateId)) {
                        //包含已选择的id
                        if (sku.stock > 0) {
                            //有库存，加入
                            enableIdSet.addAll(sku.sku_key)
                        }
                    }
                } else {
                    if (sku.stock > 0) {
                        //有库存，加入
                        enableIdSet.addAll(sku.sku_key)
                    }
                }
            }
            //加入当前分类兼容的set
            enableIdSet.addAll(curCateEnableIDSet)
            Log.d("xxx","enableIdSet:$enableIdSet")
            val allId = mutableSetOf<Long>()
            allId.addAll(activity.presenter.allIdSet)
            Log.d("xxx","enableIdSet:$enableIdSet")
            // Example: skus (S,red) with stock 2, (S,blue) with stock 0 and (M,blue) with stock 1,
            // with S chosen. The size category keeps {S,red,M}, so blue is removed and becomes
            // unselectable.
            allId.removeAll(enableIdSet)
            allId.addAll(activity.alwaysNotEnableSet)
            Log.d("xxx","当前不可选allIdSetList:$allId")
            allNoEnableIdSet.addAll(allId)
        }
        Log.d("xxx","allNoEnableIdSet:$allNoEnableIdSet")
        for (key in activity.presenter.goodsSpec.keys) {
            for (btn in key.btns) {
                if (allNoEnableIdSet.contains(btn.pId)) {
                    btn.isOptional = false
                } else {
                    btn.isOptional = true
                }
            }
        }
        adapter.setNewData(activity.presenter.goodsSpec.keys)
        var skuKey = ""
        // Joins the chosen spec ids with commas in the map's iteration order, so 12 and 30 give
        // "12,30".
        for (itemSelectId in adapter.selectMallId.values) {
            if (StringUtils.isNotBlank(skuKey)) {
                skuKey += ","
            }
            skuKey += itemSelectId
        }
        // The first sku that contains every chosen id supplies the image. With nothing chosen, the
        // first sku matches. If no sku matches, the commodity's default picture is the last one
        // loaded.
        for (sku in activity.presenter.sku) {
            if (!sku.sku_key.containsAll(values)) {
                GlideUtils.loadImage(activity, activity.presenter.commodityDetails!!.picId, mallPictures)
                continue
            }
            GlideUtils.loadImage(activity, sku.img, mallPictures)
            break
        }
        activity.properties = skuKey;
        // The exact price is fetched only once every property has a choice. Otherwise the
        // commodity's price range is shown, or a single price when min equals max, together with
        // its total stock.
        if (activity.presenter.commodityDetails!!.properties.size == adapter.selectMallId.size) {
            activity.presenter.loadCommodityPrice(mallPriceTV, mallStock)
        } else {
            if (activity.presenter.commodityDetails!!.minPrice == activity.presenter.commodityDetails!!.maxPrice) {
                mallPriceTV.text = "¥" + activity.presenter.commodityDetails!!.maxPrice
            } else {
                mallPriceTV.text = "¥" + activity.presenter.commodityDetails!!.minPrice + "-" + activity.presenter.commodityDetails!!.maxPrice
            }
            mallStock.text = "库存" + activity.presenter.commodityDetails!!.stock + "件"
        }
        Log.d("img", "ok")
    }
}
