/*
 * Loads a user's published items for one plate into two adapters and fills the plate's tag strip.
 * loadMyPublishPlates feeds view.myPublishAdapter using time1 as its cursor, while
 * loadFeaturedPlates feeds view.waterfallAdapter using time. Both share page and hasNext, so the
 * two lists cannot page independently. Each stores the server's time from its page 0 response and
 * sends it back with later pages. page is read but never incremented here, so the view must
 * advance or reset it before each call, and start only triggers loadMyPublishPlates.
 */
package com.dw.artree.ui.personal.mypublish

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Tag

class MyPublishPlatesPresenter(var view: MyPublishPlatesContract.View): MyPublishPlatesContract.Presenter {

    override lateinit var homeRecommend: List<HomeRecommend>
    override var page: Int = 0
    /**
     * Cursor for loadFeaturedPlates; it stays null until that method's first page 0 response.
     */
    override var time: String? = null
    /**
     * Cursor for loadMyPublishPlates, kept apart from time.
     */
    override var time1: String? = null
    override var hasNext : Boolean = true

    override fun start() {
        loadMyPublishPlates()
    }

    override fun loadFeaturedPlates() {
        if (hasNext){
            Domains.recommendDomain.loadMyPublishPlates(view.authorId,view.platesId,view.sortType,page,time).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    val data = model.data
                    // A null data body is ignored, so the adapter keeps its contents and hasNext
                    // keeps its value.
                    data?.let {
                        hasNext = it.hasNext
                        homeRecommend = it.content
                        if(page == 0){
                            time = it.time
                            view.waterfallAdapter.setNewData(homeRecommend)
                            // The hot layout is chosen only when sorting by HOTTEST and title_2
                            // differs from the fixed label compared here; HOTTEST together with
                            // that label still gets the normal layout.
                            if (view.sortType == "HOTTEST" && view.title_2 != "原创作品"){
                                view.waterfallAdapter.isHotLayout(true)
                            }else{
                                view.waterfallAdapter.isHotLayout(false)
                            }
                        }else{
                            view.waterfallAdapter.addData(homeRecommend)
                        }
                    }
                }

                override fun onComplete() {
                    view.waterfallAdapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                }
            })
        }else{
            view.waterfallAdapter.loadMoreEnd(false)
        }
    }

    /**
     * 加载发布板块
     */
    private fun loadMyPublishPlates(){
        if (hasNext){
            Domains.recommendDomain.loadMyPublishPlates(view.authorId,view.platesId,view.sortType,page,time1).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    val data = model.data
                    data?.let {
                        hasNext = it.hasNext
                        homeRecommend = it.content
                        if(page == 0){
                            time1 = it.time
                            view.myPublishAdapter.setNewData(homeRecommend)
                            if (view.sortType == "HOTTEST" && view.title_2 != "原创作品"){
                                view.myPublishAdapter.isHotLayout(true)
                            }else{
                                view.myPublishAdapter.isHotLayout(false)
                            }
                            // view.publishListSuccess runs only after a page 0 load, not after an
                            // appended page.
                            view.publishListSuccess()
                        }else{
                            view.myPublishAdapter.addData(homeRecommend)
                        }
                    }
                }

                override fun onComplete() {
                    view.myPublishAdapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                }
            })
        }else{
            view.myPublishAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Adds the plate's tags to view.tagList and then calls tagListSuccess; if view.tagList is null
     * the adds do nothing, but the callback still fires.
     */
    override fun loadTags() {
        Domains.topicDomain.loadTags(view.platesId, true).enqueue(object : AbsCallback<List<Tag>>(){
            override fun onBusinessSuccess(model: Model<List<Tag>>) {

                val list = model.data

                list?.let {
                    val size = list.size
                    // More than six tags are cut down to six slots: the first five real tags plus
                    // an id-0 entry in the last slot. For 9 tags, indexes 0 to 4 add tags one to
                    // five, index 5 adds the id-0 entry, and indexes 6 to 8 add nothing. With
                    // exactly six tags, all six are added unchanged.
                    if (size > 6){
                        var index = 0
                        for (tag in list) {
                            if (index < 6){
                                if (index == 5){
                                    val tag = Tag(0,"全部话题")
                                    view.tagList?.add(tag)
                                }else{
                                    view.tagList?.add(tag)
                                }
                            }
                            index += 1
                        }
                    }else{
                        view.tagList?.addAll(it)
                    }
                    view.tagListSuccess()
                }
            }
        })
    }
}
