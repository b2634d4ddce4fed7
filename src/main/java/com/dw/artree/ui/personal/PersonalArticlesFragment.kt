/*
 * Shows one user's articles in a paged list with pull-to-refresh and load-more. Resuming the
 * fragment or pulling to refresh resets paging and calls loadData, and the adapter's load-more
 * callback calls loadData again for the next page. The fields page and hasNext hold the paging
 * state between these calls, and the server response updates them. Page 0 replaces the list and
 * later pages are appended. Tapping an item's top area opens that article's detail screen.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.Article
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.articles.ArticlesAdapter

class PersonalArticlesFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        @JvmField
        val ARG_ID: String = "id"
        /**
         * Opens PersonalArticlesActivity and passes id as a Long extra under ARG_ID.
         */
        fun start(context: Context, id: Long) {
            val intentt = Intent(context, PersonalArticlesActivity::class.java)
            intentt.putExtra(ARG_ID, id)
            context.startActivity(intentt)
        }
    }

    /**
     * Set in onCreateView. The lazy views below look themselves up in root, so reading them before
     * onCreateView throws because root is lateinit.
     */
    lateinit var root: View
    private val refreshSRL: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }
    private val recycler_view: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    /**
     * Index of the last page loaded. It starts at -1 so that the page + 1 in loadData asks for
     * page 0 first.
     */
    private var page = -1
    /**
     * Copied from each server page. Once it is false, loadData sends no more requests until
     * onRefresh sets it back to true.
     */
    private var hasNext = true
    private val adapter = ArticlesAdapter()

    /**
     * Read once, on first use. The arguments must be set or the !! throws, and if the key is
     * missing getLong returns 0.
     */
    val userId: Long by lazy { arguments!!.getLong(PersonalContract.ARG_UID) }

    override fun onCreateView(): View {
        root = context!!.inflate(R.layout.fragment_personal_articles)

        refreshSRL.setColorSchemeResources(R.color.swipe_color)
        refreshSRL.setOnRefreshListener(this)

        recycler_view.setLayoutManager(LinearLayoutManager(recycler_view.context))
        with(adapter) {

            // Calling findViewById on a view returns that view when its own id matches, so this
            // registers the load-more listener against recycler_view itself.
            setOnLoadMoreListener(this@PersonalArticlesFragment, recycler_view.findViewById(R.id.recycler_view))

            setLoadMoreView(CustomLoadMoreView())

            // Every child click records the article as selectedItem, but only a click on top_ll
            // opens the detail screen with that article's id.
            setOnItemChildClickListener { baseQuickAdapter, view, i ->
                adapter.selectedItem = baseQuickAdapter.data[i] as Article
                when (view.id) {
                    R.id.top_ll -> ArticleDetailActivity.start(recycler_view.context!!, adapter.selectedItem!!.id)
                }
            }
            recycler_view.setAdapter(this)
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 0 each time the fragment resumes, so it is fresh again after
        // returning from the detail screen.
        onRefresh()
    }

    override fun onRefresh() {
        // Both fields must be reset before loadData runs. Otherwise an exhausted list would stay
        // ended, and the next request would continue from the old page index.
        page = -1
        hasNext = true
        loadData()
    }

    override fun onLoadMoreRequested() {
        loadData()
    }

    private fun loadData() {
        // The spinner shows for load-more as well as refresh. It is cleared either in onComplete
        // or in the else branch below.
        refreshSRL.isRefreshing = true
        if (hasNext) {
            // With page + 1, a refresh asks for 0, and each load-more after that requests 1, 2, and
            // so on; page advances only when the requested page arrives.
            Domains.articleDomain.loadArticles(userId, page + 1).enqueue(object : AbsCallback<Pager<Article>>() {
                override fun onBusinessSuccess(model: Model<Pager<Article>>) {
                    page++
                    with(model.data!!) {
                        this@PersonalArticlesFragment.hasNext = this.hasNext
                        // Page 0 replaces whatever the adapter held, which drops the items from
                        // the previous load. Any other page is appended.
                        if (this@PersonalArticlesFragment.page == 0) {
                            adapter.setNewData(content)
                        } else {
                            adapter.addData(content)
                        }
                    }
                }

                // Ends the adapter's load-more state and hides the spinner. If the list is still
                // empty, it adds an empty-state footer (when still attached), else removes it.
                override fun onComplete() {
                    adapter.loadMoreComplete()
                    refreshSRL.isRefreshing = false
                    if (adapter.data.isEmpty()) {
                        context?.let { adapter.setFooterView(it.inflate(R.layout.view_empty1)) }
                    } else {
                        adapter.removeAllFooterView()
                    }
                }
            })
        } else {
            // No further pages exist, so the spinner is hidden and the adapter is told that
            // load-more has ended.
            refreshSRL.isRefreshing = false
            adapter.loadMoreEnd(false)
        }
    }
}
