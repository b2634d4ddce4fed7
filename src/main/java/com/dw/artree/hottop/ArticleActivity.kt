/*
 * Shows a titled, pull-to-refresh, paged list of top articles for the id passed in the launch
 * intent. The activity is the View half of ArticleContract. It builds the list UI and forwards
 * refresh and load-more gestures to ArticlePresenter, which fills the shared ArticlesAdapter. A
 * tap on an item stores that article as the adapter's selected item before the detail or author
 * screen opens. While the activity is started, EventBus events reload the list or remove a deleted
 * article.
 */
package com.dw.artree.hottop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Article
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.articles.ArticlesAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITopBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleActivity : BaseFragmentActivity(), ArticleContract.View {

    /**
     * Falls back to -1 when the intent carries no id, and the presenter sends this value unchanged
     * in every page request.
     */
    override val argId: Long by lazy { intent.getLongExtra(ARG_ID, -1) }
    private val titleName by lazy { intent.getStringExtra(TITLE) }

    companion object {
        const val ARG_ID = "id"
        const val TITLE = "title"

        fun start(context: Context, id: Long, title: String) {
            val intent = Intent(context, ArticleActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(TITLE, title)
            ActivityUtils.startActivity(intent)
        }
    }

    override lateinit var root: View

    /**
     * Created during construction with this activity as its view, but it first reads the lazy view
     * properties when start() runs at the end of onCreate.
     */
    override var presenter: ArticleContract.Presenter = ArticlePresenter(this)

    /**
     * Looked up on first access from rootView, so it is valid only after addRootGroupView has
     * inflated the layout in onCreate.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }

    override val recyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }

    override val adapter: ArticlesAdapter by lazy { ArticlesAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any lazy view property is touched, because those properties find their
        // views in this inflated layout.
        addRootGroupView(R.layout.fragment_topics)

        // initView
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        // The activity itself is the refresh listener, so a pull-down calls onRefresh, which
        // reloads from page 0.
        swipeRefreshLayout.setOnRefreshListener(this)

        val bar = findViewById<QMUITopBar>(R.id.topbar)
        bar.addLeftBackImageButton().setOnClickListener({ popBackStack() })
        bar.setTitle(titleName)


        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        adapter.apply {
            // Registers the activity as the load-more listener, so reaching the end of the list
            // calls onLoadMoreRequested and then loadMoreArticles.
            setOnLoadMoreListener(this@ArticleActivity, recyclerView)
            loadMoreView = CustomLoadMoreView()
            onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // Records the tapped article first, because openDetailUI and openUserHomeUI
                    // read adapter.selectedItem with a non-null assertion.
                    selectedItem = adapter.data[i] as Article
                    val id = view.id
                    when (id) {
                        R.id.comment_view, R.id.container -> openDetailUI()
                        R.id.civ_avatar -> openUserHomeUI()
                    }
                }
            }
        }
        recyclerView.adapter = adapter

        // Starts the first page load, which shows the refresh spinner and replaces the adapter
        // data.
        presenter.start()
    }

    override fun onStart() {
        super.onStart()
        // Subscribed only between onStart and onStop. The sticky delete event is still delivered
        // when the activity registers again, but refresh events posted in between are not.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.refreshArticles()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeDeleteEvent(event: Events.DeleteArticleEvent) {
        // Drops every row whose id matches, so duplicates go as well. An unknown id leaves the
        // list unchanged, and the whole list is redrawn either way.
        adapter.data.removeAll({ it.id == event.id })
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        presenter.refreshArticles()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreArticles()
    }

    override fun openUserHomeUI() {
        PersonalActivity.start(this, adapter.selectedItem!!.author.id)
    }

    override fun openDetailUI() {
        // Opens the detail screen from the application context rather than from this activity.
        ArticleDetailActivity.start(ArtreeApplicationContext.context!!, adapter.selectedItem!!.id)
    }
}
