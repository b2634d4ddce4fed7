/*
 * Renders the two kinds of rows on the commodity detail page. Type 1 rows show the evaluation
 * count and a nested list holding the single evaluation carried on the commodity details. Type 2
 * rows load the commodity's HTML description into a WebView. Clicks on the "all evaluations" entry
 * are passed to this adapter's child-click listener, and clicks inside the nested list open the
 * comment page or the author's personal page directly.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Evaluation
import com.dw.artree.model.MallDetailsData
import com.dw.artree.ui.personal.PersonalActivity

/**
 * Description:商品详情的适配器
 */
class CommodityDetailsAdapter (data: List<MallDetailsData>) : BaseMultiItemQuickAdapter<MallDetailsData, BaseViewHolder>(data){

    /**
     * Each MallDetailsData must report item type 1 or 2 to get one of these two layouts.
     */
    init {
        // 1: 评价, 2: 商品详情
        addItemType(1, R.layout.item_commodity_evaluation)
        addItemType(2, R.layout.item_commodity_detail)
    }

    var selectedMallDetailsData: MallDetailsData? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun convert(holder: BaseViewHolder, item: MallDetailsData) {

        when (holder.itemViewType) {
            1 -> {
                // Registers the whole "all evaluations" layout as a child click target, so the
                // listener set on this adapter receives the tap.
                holder.addOnClickListener(R.id.all_evaluation)
                val  evaCountTV = holder.getView<TextView>(R.id.tv_evaCount)
                val evaluationRv = holder.getView<RecyclerView>(R.id.rv_commodity_evaluate)
                val allEvaluation = holder.getView<LinearLayout>(R.id.all_evaluation)
                // For example, an evaCount of 3 gives "评价  (3)".
                evaCountTV.text = StringBuilder("评价  (").append(item.commodityDetails.evaCount).append(")").toString()

                // With no evaluations, the entry that leads to the full list is hidden.
                if (item.commodityDetails.evaCount == 0){
                    allEvaluation.visibility = View.GONE
                }else{
                    allEvaluation.visibility = View.VISIBLE
                }
                // The nested list holds zero or one item: only the evaluation attached to
                // commodityDetails, when it is non-null.
                val mEvaList = ArrayList<Evaluation>()
                if (item.commodityDetails.evaluation != null){
                    mEvaList.add(item.commodityDetails.evaluation)
                }
                // Nested scrolling is off so the inner list scrolls along with the outer list
                // instead of on its own.
                evaluationRv.isNestedScrollingEnabled = false
                evaluationRv.layoutManager = LinearLayoutManager(mContext)
                // A new inner adapter and listener are built on every bind, so a recycled row
                // always shows the current item's evaluation.
                val adapter = CommodityEvaluateAdapter(mEvaList)
                // The clicked evaluation is stored in selectedEvaluation before routing, and the
                // `!!` reads below depend on that assignment.
                adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { quickAdapter, view, position ->
                    adapter.selectedEvaluation = quickAdapter.data[position] as Evaluation
                    when(view.id){
                        // Tapping the content opens the comment page with the evaluation id, and
                        // tapping the avatar opens the author's page with the user id.
                        R.id.tv_content ->CommodityCommentActivity.start(mContext, adapter.selectedEvaluation!!.id)
                        R.id.avatar_layout -> PersonalActivity.start(mContext, adapter.selectedEvaluation!!.user.id)
                    }

                })
                evaluationRv.adapter = adapter
            }
            2 ->{
                val descriptionHTV = holder.getView<WebView>(R.id.wv_commodity_detail)
                val webSettings = descriptionHTV.settings
                // These settings are reapplied on every bind, before the description loads.
                // JavaScript is enabled so scripts in the description can run.
                webSettings.javaScriptEnabled = true
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
                webSettings.loadWithOverviewMode = true
                webSettings.setSupportZoom(false)
                webSettings.builtInZoomControls = false
                webSettings.displayZoomControls = false
                // Cached content is used whenever it exists, even if stale, and the network is
                // used only on a cache miss.
                webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                webSettings.allowFileAccess = true
                webSettings.setNeedInitialFocus(true)
                webSettings.javaScriptCanOpenWindowsAutomatically = true
                webSettings.loadsImagesAutomatically = true
                // A null commodityDetails throws here; loadDataWithBaseURL takes the HTML as is, so
                // hash and percent signs stay literal.
                descriptionHTV.loadDataWithBaseURL(null, item.commodityDetails!!.description, "text/html", "UTF-8", null)
            }
        }

    }

}
