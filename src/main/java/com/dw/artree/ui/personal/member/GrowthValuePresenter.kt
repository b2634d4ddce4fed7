/*
 * Fetches growth-value records one page at a time and pushes them into the view's adapter. The
 * page and hasNext fields are shared state: the fragment sets them before calling loadGrowthValue,
 * and each response overwrites hasNext.
 */
package com.dw.artree.ui.personal.member

import com.dw.artree.model.RecordBean

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager

class GrowthValuePresenter(val view: GrowthValueContract.View) : GrowthValueContract.Presenter {
    override var page = 0
    override var hasNext = true

    override fun start() {
        loadGrowthValue()
    }

    override fun loadGrowthValue() {
        // When hasNext is false, no request is sent and the adapter's footer is switched to the
        // no-more-data state instead.
        if (hasNext)
            Domains.memberDoMain.loadMemberRecords(page).enqueue(object : AbsCallback<Pager<RecordBean>>() {
                override fun onBusinessSuccess(model: Model<Pager<RecordBean>>) {
                    model.data?.apply {
                        this@GrowthValuePresenter.hasNext = this.hasNext
                        // For example, after a refresh page is 0 and setNewData replaces the list,
                        // while page 2 appends its content with addData.
                        if (this@GrowthValuePresenter.page == 0) view.growthValueAdapter.setNewData(this.content) else view.growthValueAdapter.addData(this.content)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Clearing both the refresh spinner and the load-more footer here stops either
                    // of them from staying stuck once the call completes.
                    view.swipe_layout.isRefreshing = false
                    view.growthValueAdapter.loadMoreComplete()
                }
            })
        else
            view.growthValueAdapter.loadMoreEnd(false)
    }
}
