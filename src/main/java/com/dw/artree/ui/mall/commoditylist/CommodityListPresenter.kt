/*
 * Drives a commodity list screen. start fetches the header filter titles and the "guess you like"
 * list, while loadEShopList fetches one page of the main list using filter values read from the
 * view. page and hasNext are shared state between calls: page 0 replaces the adapter's data and
 * any other page appends to it, and the hasNext from each response decides whether the next call
 * makes a request at all. The completion callbacks stop the refresh and load-more indicators and
 * switch an empty-state footer on or off.
 */
package com.dw.artree.ui.mall.commoditylist

import com.dw.artree.model.GuessLike
import com.dw.artree.model.EShopList
import android.graphics.Color
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.HeadCondition

class CommodityListPresenter constructor(var view: CommodityListContract.View) : CommodityListContract.Presenter {

    /**
     * Requested page index, read but never advanced here, so the caller moves it forward and must
     * set it back to 0 to get a replace instead of an append.
     */
    override var page: Int = 0

    override var headCondition: HeadCondition? = null

    /**
     * Starts true so the first list request is always sent; once a response sets it false,
     * loadEShopList only closes the load-more state.
     */
    override var hasNext: Boolean = true

    override fun start() {
        loadSearchInfo()

        loadGuess()
    }

    /**
     * 顶部搜索
     */
    override fun loadSearchInfo() {
        Domains.mallDomain.loadSearchInfo(view.toptypeid).enqueue(object : AbsCallback<HeadCondition>() {
            override fun onBusinessSuccess(model: Model<HeadCondition>) {
                // The !! throws if a successful response carries no data.
                headCondition = model.data!!


                // The first three top entries map by position to the classify, theme and price
                // labels; with two entries only classify and theme change, and price keeps its old
                // text.
                if (headCondition?.top != null && !headCondition!!.top.isEmpty()) {
                    view.classifyTV.text = headCondition!!.top.get(0).title
                }

                if (headCondition?.top != null && headCondition!!.top.size >= 2) {
                    view.themeTV.text = headCondition!!.top.get(1).title
                }

                if (headCondition?.top != null && headCondition!!.top.size >= 3) {
                    view.priceTV.text = headCondition!!.top.get(2).title
                }


            }

            override fun onComplete() {
                super.onComplete()
                view.loadHeadComplete()
            }
        })
    }

    /**
     * 数据列表
     */
    override fun loadEShopList() {

        if (hasNext) {
            Domains.mallDomain.loadEShopList(page, view.themeLabel, view.name, view.range, view.sortable, view.toptypeid, view.typeName)
                    .enqueue(object : AbsCallback<Pager<EShopList>>() {
                        override fun onBusinessSuccess(model: Model<Pager<EShopList>>) {

                            hasNext = model.data!!.hasNext

                            // Page 0 means a fresh load, so the adapter's list is replaced; e.g.
                            // page 2 appends its content after the rows already shown.
                            if (page == 0) {
                                view.adapter.setNewData(model.data?.content?.toMutableList())
                            } else {
                                view.adapter.addData(model.data!!.content.toMutableList())
                            }
                        }

                        // Indicators are reset here, not only on success, so the spinner and
                        // load-more state are closed in this callback in every case it runs.
                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false

                            view.adapter.loadMoreComplete()

                            //空数据处理
                            if (view.adapter.data.isEmpty()) {

                                view.commodityListRV.setBackgroundColor(Color.parseColor("#FFFFFF"))

                                // Casts the view to CommodityListActivity, so any other View
                                // implementation throws ClassCastException here.
                                view.adapter.setFooterView((view as CommodityListActivity).inflate(R.layout.view_empty_commodity_list));
                            } else { //非空去除尾视图

                                // A footer is present only after an earlier empty result, so the
                                // grey background is restored and the footer dropped just then.
                                if (view.adapter.footerLayout != null) {
                                    view.commodityListRV.setBackgroundColor(Color.parseColor("#F2F2F2"))

                                    view.adapter.removeAllFooterView()
                                    view.adapter.notifyDataSetChanged()
                                }
                            }
                        }
                    })
        } else {
            view.swipeRefreshLayout.isRefreshing = false

            view.adapter.loadMoreComplete()
            // With false, BaseQuickAdapter keeps its "no more data" footer visible rather than
            // hiding it.
            view.adapter.loadMoreEnd(false)
        }


    }

    /**
     * 猜你喜欢
     */
    override fun loadGuess() {
        Domains.mallDomain.loadGuess().enqueue(object : AbsCallback<Pager<GuessLike>>() {
            override fun onBusinessSuccess(model: Model<Pager<GuessLike>>) {
                // Replaces, never appends, the guess list with the first page's content.
                view.guessAdapter.setNewData(model.data!!.content)
            }
        })
    }


}
