/*
 * Shows a list of articles with pull-to-refresh and paged loading, and passes all data loading to
 * the presenter. Each row click first records the tapped article in the adapter's selectedItem,
 * and then the detail, like, share or author-home action reads that article. The fragment listens
 * to the EventBus only while it is started, so refresh and delete events reach it only in that
 * window.
 */
package com.dw.artree.ui.community.articles

import android.graphics.Bitmap
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.Article
import com.dw.artree.picUrl
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.personal.PersonalActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticlesFragment : BaseFragment(), ArticlesContract.View {
    override lateinit var root: View
    /**
     * The presenter is built while the fragment is constructed, before root exists, so it must not
     * touch any view until start() is called at the end of onCreateView.
     */
    override var presenter: ArticlesContract.Presenter = ArticlesPresenter(this)
    /**
     * The lazy views read root, so they must first be accessed only after onCreateView has
     * assigned it; earlier access throws for an uninitialized lateinit.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }
    override val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }
    override val adapter: ArticlesAdapter by lazy {
        ArticlesAdapter()
    }

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_community_articles)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@ArticlesFragment)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            this@ArticlesFragment.adapter.setOnLoadMoreListener(this@ArticlesFragment, recyclerView)
            this@ArticlesFragment.adapter.setLoadMoreView(CustomLoadMoreView())
            // Here adapter is the callback's own parameter, so the row comes from its data list by
            // position and is cast to Article.
            this@ArticlesFragment.adapter.setOnItemChildClickListener { adapter, view, i ->
                val article = adapter.data[i] as Article
                // selectedItem is set before any action runs, because openDetailUI, openShareUI,
                // openUserHomeUI and presumably presenter.like() read it instead of taking the
                // article as an argument.
                this@ArticlesFragment.adapter.selectedItem = article
                // Inside apply, this is the clicked view's Int id; ids matching no branch are
                // ignored.
                view.id.apply {
                    when {
                        listOf(R.id.title_tv, R.id.container).contains(this) -> openDetailUI()
                        listOf(R.id.like_iv, R.id.like_tv).contains(this) -> presenter.like()
                        this == R.id.share_iv-> openShareUI()
                        this == R.id.headImage -> openUserHomeUI()
                    }
                }
            }
            adapter = this@ArticlesFragment.adapter
        }
        // start() runs last so the presenter finds the list, listeners and adapter already wired.
        presenter.start()
        return root
    }
    /**
     * "分享跳转界面"
     */
    internal fun openShareUI() {
        if (adapter.selectedItem == null) return
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val title = adapter.selectedItem!!.title
        val imgUrl =  picUrl(adapter.selectedItem!!.coverId)
        val bitmap: Bitmap? = null
        val url = String.format("http://web.app-share.example/share/index.html#/articles/%s", adapter.selectedItem!!.id)
        // The article's content is used when it is non-null, otherwise the fixed slogan.
        val content = adapter.selectedItem!!
            .content?.let { adapter.selectedItem!!.content } ?: "艺下-美学生活引领者!"

        // The Weibo text carries the article link inline, so the Weibo share below passes an empty
        // url and this text instead of content.
        var weiboContent =
            "【分享自" + adapter.selectedItem!!.author.nickname + "的@艺下星球】" + adapter.selectedItem!!.author.nickname +
                           "的文章" +
                           "（阅读全文：" + url + "下载艺下客户端：" + "http://web.app-share.example/h5/app/#/appDown" + "）"
        val share = DialogUtils.SharePlatformDialogBuilder(context, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        val weixin = view.findViewById<View>(R.id.weixin)
        weixin.setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, url, Wechat.NAME)
        }
        val moment = view.findViewById<View>(R.id.moment)
        moment.setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, url, WechatMoments.NAME)
        }
        val weibo = view.findViewById<View>(R.id.weibo)
        weibo.setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        val qq = view.findViewById<View>(R.id.qq)
        qq.setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, url, QQ.NAME)
        }
        // The shared layout's edit, collect and filler entries do not apply to an article list, so
        // only the four platform buttons and cancel stay visible.
        val line2 = view.findViewById<View>(R.id.line)
        line2.visibility = View.GONE
        val edit = view.findViewById<View>(R.id.edit)
        edit.visibility = View.GONE
        val collect = view.findViewById<View>(R.id.collect)
        collect.visibility = View.GONE
        val temp = view.findViewById<View>(R.id.temp)
        temp.visibility = View.GONE
        val temp1 = view.findViewById<View>(R.id.temp1)
        temp1.visibility = View.GONE
        view.findViewById<View>(R.id.cancel).setOnClickListener { share.dismiss() }
        share.show()
    }
    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the pairs balanced across every
        // start/stop cycle.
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
    /**
     * Being sticky, a delete posted while this fragment was stopped or not yet created is still
     * delivered on the next register, and on each later register while it stays sticky. Repeating
     * it removes nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeDeleteEvent(event: Events.DeleteArticleEvent) {
        // An explicit iterator is needed to remove while looping, and every row with the matching
        // id is removed, duplicates included.
        val iterator = adapter.data.iterator()
        while (iterator.hasNext()){
            val entry = iterator.next()
            if (entry.id == event.id){
                iterator.remove()
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        // The current time is stored on the presenter before the refresh, for the presenter's own
        // use.
        presenter.haoshi = System.currentTimeMillis()
        presenter.refreshArticles()
    }

    override fun onLoadMoreRequested() = presenter.loadMoreArticles()

    /**
     * Requires selectedItem to be set by a row click, otherwise the !! throws.
     */
    override fun openUserHomeUI() = PersonalActivity.start(activity, adapter.selectedItem!!.author.id)

    override fun openDetailUI() = ArticleDetailActivity.start(context!!, adapter.selectedItem!!.id)

}
