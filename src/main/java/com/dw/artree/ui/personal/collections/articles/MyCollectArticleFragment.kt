/*
 * Shows the user's collected articles in a list with pull-to-refresh and load-more, under a top
 * bar with a back button. onCreateView builds the views. onResume calls onRefresh, which resets
 * the paging state and calls loadData, so the list reloads each time the fragment becomes visible.
 * loadData requests the "ARTICLE" collect list only while hasNext is true.
 */
package com.dw.artree.ui.personal.collections.articles

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.TopicTarget
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.personal.PersonalArticlesActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class MyCollectArticleFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        const val ARG_ID = "id"

        fun start(context: Context, id: Long) {
            context.startActivity(Intent(context, PersonalArticlesActivity::class.java).putExtra(ARG_ID, id))
        }
    }

    /**
     * hasNext is reset so that the next loadData always sends a request, even after an earlier
     * response reported no more pages.
     */
    override fun onRefresh() {
        page = -1
        hasNext = true
        loadData()
    }

    override fun onLoadMoreRequested() {
        loadData()
    }

    //加载数据
    private fun loadData() {
        // The spinner is shown before the request. It is cleared either in onComplete or in the
        // else branch when no request is made.
        refreshSRL.isRefreshing = true
        if (hasNext) {
            // page + 1 asks for page 0 after a refresh; page advances only when that page arrives.
            Domains.topicDomain.loadCollectListByUser("ARTICLE", page + 1).enqueue(object : AbsCallback<Pager<TopicTarget>>() {
                override fun onBusinessSuccess(model: Model<Pager<TopicTarget>>) {
                    page++
                    hasNext = (model.data as Pager<*>).hasNext
                    // Whether to replace or append is decided by the page number the server
                    // reports, not by the local page field.
                    if ((model.data as Pager<*>).page == 0) {
                        // The total is the count of all collected articles, not only this page's.
                        adapter.setTotalNum((model.data as Pager<TopicTarget>).totalElements)
                        adapter.setNewData((model.data as Pager<TopicTarget>).content.toMutableList())
                    } else {
                        adapter.addData((model.data as Pager<TopicTarget>).content.toMutableList())
                    }

                }

                override fun onComplete() {
                    adapter.loadMoreComplete()
                    refreshSRL.isRefreshing = false
                    // When the adapter is still empty after a response, an empty-state view is
                    // added as the footer.
                    if(adapter.data.isEmpty())
                        adapter.setFooterView(inflate(context!!,R.layout.view_empty1))
                    else
                        adapter.removeAllFooterView()
                }
            })
        } else {
            refreshSRL.isRefreshing = false
            adapter.loadMoreEnd(false)
        }
    }

    lateinit var root:View
    /**
     * These lazy lookups need root to be set in onCreateView first. Touching them earlier throws,
     * because root is lateinit.
     */
    private val refreshSRL by lazy { root!!.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }
    private val recycler_view by lazy { root!!.findViewById<RecyclerView>(R.id.recycler_view) }
    private val argId by lazy { arguments!!.getLong(ARG_ID, -1) }
    private var page = -1
    private var hasNext = true
    /**
     * The adapter is created once with the fragment, not in onCreateView, so it keeps its data
     * across view recreation.
     */
    private val adapter = MyCollectArticlesAdapter()

    val topbar by lazy { root!!.findViewById<QMUITopBar>(R.id.topbar) }

    override fun onCreateView(): View {
        root = inflate(context!!,R.layout.fragment_mycollect_trends_layout)
        //初始化导航栏
        topbar.visibility = View.VISIBLE
        topbar.addLeftBackImageButton().setOnClickListener {
            activity!!.finish()
        }
        //设置标题
        topbar.setTitle("文章收藏")

        refreshSRL.setColorSchemeResources(R.color.swipe_color)
        refreshSRL.setOnRefreshListener(this)

        recycler_view.layoutManager = LinearLayoutManager(recycler_view.context)
        adapter.setOnLoadMoreListener(this, recycler_view.findViewById(R.id.recycler_view))
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter1: BaseQuickAdapter<*, BaseViewHolder>?, view: View?, position: Int) {
                // The tapped item is stored in selectedItem first. Only a tap on the row's
                // container then opens that item's target article.
                adapter.selectedItem=adapter1?.data?.get(position) as TopicTarget
                when(view?.id){
                    R.id.container->{
                        ArticleDetailActivity.start(recycler_view.context!!,adapter.selectedItem!!.target.id)
                    }
                }
            }

        })

        recycler_view.adapter = adapter

        return root
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume reloads the list from the first page each time the screen
        // returns.
        onRefresh()
    }
}
