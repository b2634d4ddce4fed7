/*
 * Loads one exhibition's ticket detail for the view, keeps it in exhibition, and toggles its like
 * and collect state through the domain services. Every request is keyed by view.argId and runs
 * asynchronously through AbsCallback, and results reach the view through its callback methods.
 * Collect toggling works on the already loaded exhibition, so it does nothing until a detail load
 * has succeeded.
 */
package com.dw.artree.ui.found.buyticketdetail

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Exhibition
import retrofit2.Call

class BuyTicketDetailPresenter(val view: BuyTicketDetailContract.View) : BuyTicketDetailContract.Presenter {

    /**
     * Null until the first successful load; each later load or refresh replaces it with the
     * server's copy.
     */
    override var exhibition: Exhibition? = null
    private var page = -1
    private var hasNext = true

    override fun start() {
        page = -1
        hasNext = true
        loadDetail()
    }

    override fun loadDetail() {
        view.tipDialog.show()
        // The tip dialog is dismissed on business success and on a network or business failure.
        Domains.exhibitionDomain.loadBuyTicketById(view.argId).enqueue(object :AbsCallback<Exhibition>(){
            override fun onBusinessSuccess(model: Model<Exhibition>) {
                exhibition = model.data
                view.loadDetailSuccess()
                view.tipDialog.dismiss()
            }

            override fun onBusinessException(code: String, message: String?) {
                super.onBusinessException(code, message)
                view.tipDialog.dismiss()
            }

            override fun onFailure(call: Call<Model<Exhibition>>, t: Throwable) {
                super.onFailure(call, t)
                view.tipDialog.dismiss()
            }
        })
    }

    /**
     * Fetches the same detail as loadDetail but without the tip dialog, then calls onRefresh; only
     * business success is handled here.
     */
    override fun refreshReviewList() {
        Domains.exhibitionDomain.loadBuyTicketById(view.argId).enqueue(object :AbsCallback<Exhibition>(){
            override fun onBusinessSuccess(model: Model<Exhibition>) {
                exhibition = model.data
                view.onRefresh()
            }
        })
     }

    /**
     * Marks the exhibition liked, then reloads the full detail through loadDetail so the view
     * shows the server's updated state, tip dialog included.
     */
    override fun exhibitionsLike() {
        Domains.exhibitionDomain.exhibitionsLike(view.argId, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                loadDetail()
            }
        })
    }

    /**
     * Chooses add or remove from the current isCollect flag and flips that flag only after the
     * server reports success, so a failed request leaves it unchanged; the flag is set on whatever
     * object exhibition holds when the response arrives.
     */
    fun cancelAndCollectContent(targetType: String) {
        if (exhibition != null) {
            if (!exhibition!!.isCollect) {
                Domains.topicDomain.collects(null, exhibition!!.id.toString(), targetType)
                        .enqueue(object : AbsCallback<CollectModel>() {
                            override fun onBusinessSuccess(model: Model<CollectModel>) {
                                exhibition!!.isCollect = true
                                view.collectSuccess()
                            }

                        })
            } else {
                Domains.topicDomain.deleteCollect(null, exhibition!!.id.toString(), targetType)
                        .enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                exhibition!!.isCollect = false
                                view.cancelCollect()
                            }

                        })
            }
        }
    }

    override fun collectAndCancelCollect() {
        cancelAndCollectContent("EXHIBITION")
    }

}
