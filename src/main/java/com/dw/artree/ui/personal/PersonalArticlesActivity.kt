/*
 * Lists the articles for the id given in the launching intent, with pull-to-refresh and load-more.
 * The fields page and hasNext are shared by both paths: a refresh resets them, then loadData
 * requests page + 1, so the first request is page 0 and replaces the list, while later pages
 * append. The list reloads from the start on every onResume, and tapping an item's layout opens
 * the article detail.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Article
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.articles.ArticlesAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * 个人主页 美文
 */

class PersonalArticlesActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Falls back to -1 when the intent carries no id.
     */
    private val argId: Long by lazy {
        this@PersonalArticlesActivity.intent.getLongExtra(ARG_ID, -1)
    }

    /**
     * Starts at -1 so that the page + 1 in loadData requests page 0 first.
     */
    private var page = -1
    private var hasNext = true
    private val adapter = ArticlesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.activity_personal_articles)

        val topbar = findViewById<QMUITopBar>(R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener { this@PersonalArticlesActivity.finish() }
        topbar.setTitle("文章列表")

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // The tapped article is stored as selectedItem first; only clicks on macth_item_layout
        // open its detail page.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            val itemChild = adapter.data[i] as Article
            this@PersonalArticlesActivity.adapter.selectedItem = itemChild

            if (view.id == R.id.macth_item_layout) {
                ArticleDetailActivity.start(recyclerView.context,
                        this@PersonalArticlesActivity.adapter.selectedItem!!.id)
            }
        }
        recyclerView.adapter = adapter
    }


    override fun onResume() {
        super.onResume()
        // Every return to the foreground restarts from page 0 and replaces the shown list.
        onRefresh()
    }

    override fun onRefresh() {
        page = -1
        hasNext = true
        loadData()
    }

    override fun onLoadMoreRequested() {
        loadData()
    }

    private fun loadData() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The spinner is shown for load-more requests too, not only for pull-to-refresh.
        swipeRefreshLayout.isRefreshing = true
        if (hasNext) {
            // After a refresh, page goes from -1 to 0; each following load-more asks for 1, 2, and
            // so on. A response for a page that is no longer the next one (made stale by a
            // refresh) is dropped.
            val requested = page + 1
            Domains.articleDomain.loadArticles(argId, requested).enqueue(object : AbsCallback<Pager<Article>>() {

                override fun onBusinessSuccess(model: Model<Pager<Article>>) {
                    if (requested != page + 1) return
                    page = requested
                    // The server's hasNext flag decides whether the next call reaches the network
                    // at all.
                    hasNext = model.data!!.hasNext
                    // Page 0 replaces the adapter data, so a refresh drops stale items; any other
                    // page appends.
                    if (page == 0) {
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    // Ends the adapter's load-more state and hides the spinner started above.
                    adapter.loadMoreComplete()
                    val layout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    layout.isRefreshing = false
                }
            })
        } else {
            val layout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            layout.isRefreshing = false
            // With no further pages, no request is made; false keeps the adapter's end-of-list
            // view visible.
            adapter.loadMoreEnd(false)
        }
    }

    companion object {
        const val ARG_ID = "id"

        /**
         * Puts the id under ARG_ID, which argId reads back when the activity starts.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, PersonalArticlesActivity::class.java)
            intent.putExtra(ARG_ID, id)
            context.startActivity(intent)
        }
    }
}
