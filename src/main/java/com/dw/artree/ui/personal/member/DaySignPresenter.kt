/*
 * Drives the daily sign-in screen. On start it requests today's sign status and the first page of
 * the "dailies" feed. Feed results go into the view's recommend adapter: page 0 replaces the list
 * and later pages append to it. hasNext and the time returned with page 0 decide what later
 * requests send. loadSign signs the user in, then reloads the status and posts a RefreshEvent on
 * the default EventBus.
 */
package com.dw.artree.ui.personal.member

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.SignBean
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class DaySignPresenter(
       val view: DaySignContract.View
): DaySignContract.Presenter {
    /**
     * Null for the first request. After that it holds the time returned with page 0, which is sent
     * with every later page.
     */
    private var time: String? = null
    override var homeRecommend: MutableList<HomeRecommend>? = null
    override var page: Int = 0
    override var hasNext: Boolean = true


    override fun start() {
        loadDailysign()
        loadDaySign()
    }


    private fun loadDaySign(){
        // With no more pages, no request is made and the adapter's footer is ended instead.
        if (hasNext){
            (Domains.recommendDomain.loadHomePlates("dailies", null, view.sortType, page, time))
                    .enqueue (object : AbsCallback<Pager<HomeRecommend>>(){
                        // Runs on any outcome, so the load-more spinner is always released.
                        override fun onComplete() {
                            view.recommendAdapter.loadMoreComplete()
                        }
                        override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                            // The response is typed Any, so the payload is cast to Pager. Null
                            // data leaves the list unchanged.
                            val bean = model.data
                            bean?.let {
                                hasNext = bean.hasNext
                                homeRecommend = bean.content
                                // For example, page 0 replaces the list, records time and turns
                                // off the hot layout, while page 1 appends to the existing rows.
                                if (page == 0){
                                    time = bean.time
                                    view.recommendAdapter.setNewData(homeRecommend as MutableList<MultiItemEntity>?)
                                    (view.recommendAdapter.isHotLayout(false))
                                }else{
                                    view.recommendAdapter.addData(homeRecommend!!)
                                }
                            }
                        }
                    })
        }else{
            view.recommendAdapter.loadMoreEnd(false)
        }
    }


    override fun loadDailysign() {
        (Domains.memberDoMain.loadDailysign()).enqueue(object : AbsCallback<SignBean>() {
            override fun onBusinessSuccess(model: Model<SignBean>) {
                model.data?.let { view.loadDailysignSuccess(it) }
            }

            // A network failure and a business error (below) both set signFlag on the view.
            override fun onFailure(call: Call<Model<SignBean>>, t: Throwable) {
                super.onFailure(call, t)
                view.signFlag = true
            }

            override fun onBusinessException(code: String, message: String?) {
                super.onBusinessException(code, message)
                view.signFlag = true
            }
        })
    }

    override fun loadSign() {
        (Domains.memberDoMain.loadSign()).enqueue(object : AbsCallback<Unit>(){
            override fun onBusinessSuccess(model: Model<Unit>) {
                // Reloads the status from the server so the view shows the signed state as the
                // server reports it.
                loadDailysign()
                EventBus.getDefault().post(Events.RefreshEvent())

            }
        })
    }
}
