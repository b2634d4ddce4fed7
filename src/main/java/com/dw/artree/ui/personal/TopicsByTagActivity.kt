/*
 * Shows a paged, pull-to-refresh list of topics for the tag id passed in the launching intent,
 * with the tag name as the title. onCreate builds the top bar, refresh layout and list, wires the
 * adapter's load-more and child-click listeners, then calls onRefresh to fetch the first page.
 * onRefresh and onLoadMoreRequested both go through loadData, which shares the page and hasNext
 * counters with its request callback to decide whether to replace or append rows. A child click
 * first stores the tapped Topic as the adapter's selectedItem, and the open methods and the
 * presenter's like and follow then act on that item.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.sharesdk.onekeyshare.OnekeyShare

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.Prefs
import com.dw.artree.inflate
import com.dw.artree.picUrl
import com.dw.artree.model.Topic
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.community.topics.TopicsAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlin.Unit

/**
 * 标签动态
 * @name TopicsByTagActivity
 */

class TopicsByTagActivity : BaseFragmentActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, TopicTagContract.View {

    companion object {
        const val ARG_ID = "id"
        const val ARG_NAME = "name"

        /**
         * Launch the screen through this method, because onCreate and argId read the id and name
         * extras it puts under ARG_ID and ARG_NAME.
         */
        fun start(context: Context, id: Long, lableName: String) {
            val intent = Intent(context, TopicsByTagActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(ARG_NAME, lableName)
            context.startActivity(intent)
        }
    }

    override lateinit var root: View

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }

    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.topicsRV) }

    /**
     * The presenter is built with this activity as its view when the object is constructed, before
     * onCreate runs.
     */
    override var presenter: TopicTagContract.Presenter = TopicTagPresenter(this)

    /**
     * Read lazily, so the intent is only touched once it is used; it is -1 when the extra is
     * absent.
     */
    private val argId by lazy { intent.getLongExtra(ARG_ID, -1L) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // root must be set before swipeRefreshLayout or recyclerView is first read, because their
        // lazy initializers look up views inside it.
        root = this.inflate(R.layout.activity_personal_articles)
        setContentView(root)

        val bar = findViewById<QMUITopBar>(R.id.topbar)
        bar.addLeftBackImageButton().setOnClickListener { finish() }
        bar.setTitle(intent.getStringExtra(ARG_NAME))

        val layout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        layout.run {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@TopicsByTagActivity)
        }

        val recycler = findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(recycler.context)
        recycler.layoutManager = layoutManager

        // When the list scrolls near its end, the adapter calls onLoadMoreRequested to fetch the
        // next page.
        adapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.recycler_view))
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The tapped Topic is stored before dispatching, so every handler below reads the
                // same item; the cast assumes every row in the adapter is a Topic.
                this@TopicsByTagActivity.adapter.selectedItem = adapter.data[position] as Topic

                when (view.id) {
                    R.id.rl_user_icon, R.id.tv_username -> openUserHomeUI()
                    // All of these views open the detail screen.
                    R.id.frame_ll, R.id.content_tv, R.id.comment_iv, R.id.comment_tv, R.id.comment_num_tv -> openDetailUI()
                    R.id.share_iv -> openShareUI()
                    R.id.like_iv, R.id.like_num_tv -> presenter.like()
                    R.id.follow_iv -> presenter.follow()
                    R.id.width_pic, R.id.height_pic, R.id.show_gallery -> openPhotoViewUI()
                }
            }
        })

        recycler.adapter = adapter
        // The first page loads at startup through the same path as pull-to-refresh.
        onRefresh()
    }

    override fun openPhotoViewUI() {
        // Nothing happens when no item is selected or it has no pictures; otherwise the viewer
        // opens at index 0 with two parallel lists, where index i in each refers to the same
        // picture.
        adapter.selectedItem?.pics?.let { pics ->
            val list = pics.map { it.filePath!! }.toList()
            val sizes = pics.map { it.fileSize!! }.toList()
            PhotoViewActivity.start(this, 0, list, sizes)
        }
    }

    /**
     * 打开个人主页
     */
    override fun openUserHomeUI() {
        // A selected item is required; the !! throws if this runs before any child click.
        val userId = adapter.selectedItem!!.author.id
        PersonalActivity.start(this, userId)
    }

    /**
     * 打开动态详情
     */
    override fun openDetailUI() {
        adapter.selectedItem!!.run {
            TopicDetailActivity.start(this@TopicsByTagActivity, this.id, this.commentCount)
        }
    }

    /**
     * 打开分享
     */
    override fun openShareUI() {
        // Inside this block the Topic supplies author, content, mainPicId and id to the
        // OnekeyShare builder.
        adapter.selectedItem!!.run {
            val share = OnekeyShare().apply {
                disableSSOWhenAuthorize()
                setTitle("${author.nickname}的艺术时刻")
                setText(content)
                // The topic's main picture URL is shared when it has one; otherwise the bundled
                // logo bitmap is used.
                if (mainPicId != null) {
                    mainPicId!!.let {
                        setImageUrl(picUrl(it))
                    }
                } else {
                    setImageData(BitmapFactory.decodeResource(resources, R.mipmap.ic_artree_logo))
                }
                // The topic id is formatted into one link, which is set as both the share URL and
                // the title URL.
                val url = String.format("http://share.example/app/share/topics/%s", id)
                setUrl(url)
                setTitleUrl(url)

                // The topic's own author gets a delete action; any other user gets block and
                // report actions.
                if (Prefs.userId == author.id) {
                    setCustomerLogo(BitmapFactory.decodeResource(resources, R.mipmap.ic_share_del), "删除", View.OnClickListener {
                        QMUIDialog.MessageDialogBuilder(this@TopicsByTagActivity)
                            .setTitle("删除动态")
                            .setMessage("确定删除该动态吗？")
                            .addAction("取消") { dialog, _ -> dialog.dismiss() }
                            .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                                Domains.topicDomain.delete(id).enqueue(object : AbsCallback<Unit>() {
                                    // After a successful delete the dialog closes and the list
                                    // reloads from page 0, so the removed topic drops out.
                                    override fun onBusinessSuccess(model: Model<Unit>) {
                                        dialog.dismiss()
                                        ToastUtils.showShort("已成功删除")
                                        this@TopicsByTagActivity.onRefresh()
                                    }
                                })
                            }
                            .show()
                    })
                } else {
                    setCustomerLogo(BitmapFactory.decodeResource(resources, R.mipmap.ic_share_shield), "屏蔽", View.OnClickListener {
                        // Adds the topic's author to the blacklist; only a toast follows, and the
                        // list is not reloaded.
                        Domains.commonDomain.addBlacklist(author.id).enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                ToastUtils.showShort("成功添加【${author.nickname}】到黑名单")
                            }
                        })
                    })

                    setCustomerLogo(BitmapFactory.decodeResource(resources, R.mipmap.ic_share_report), "举报", View.OnClickListener {
                        val intent = Intent(this@TopicsByTagActivity, ReportActivity::class.java)
                        // ReportActivity receives the topic id and type 0 under these keys.
                        intent.putExtra("id", id)
                        intent.putExtra("type", 0)
                        ActivityUtils.startActivity(intent)
                    })
                }
            }

            share.show(this@TopicsByTagActivity)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRefresh() {
        // Setting page to -1 makes the page + 1 in loadData request page 0, and page 0 makes
        // the success callback replace the rows instead of appending.
        page = -1
        hasNext = true
        loadData()
    }

    override fun onLoadMoreRequested() {
        loadData()
    }

    private fun loadData() {
        val layout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        layout.isRefreshing = true
        if (hasNext) {
            // page + 1 is requested and page is set to it first thing on success, so there it
            // holds the index fetched; a refresh goes from -1 to 0, and the next load-more goes
            // to 1. A response for a page that is no longer the next one is dropped.
            val requested = page + 1
            Domains.topicDomain.loadList(argId, null, requested).enqueue(object : AbsCallback<Pager<Topic>>() {
                override fun onBusinessSuccess(model: Model<Pager<Topic>>) {
                    if (requested != page + 1) return
                    page = requested
                    // Once the server reports no next page, later load-more calls skip the network
                    // and take the else branch.
                    hasNext = model.data!!.hasNext
                    // Page 0 marks a fresh load, so its rows replace the list; later pages append
                    // to it.
                    if (page == 0) {
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                // This callback clears both the load-more indicator and the refresh indicator.
                override fun onComplete() {
                    adapter.loadMoreComplete()
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                }
            })
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            // Passing false keeps the end-of-list footer visible instead of hiding it.
            adapter.loadMoreEnd(false)
        }
    }

    /**
     * page is the zero-based index of the last loaded page, and -1 before any load.
     */
    private var page = -1
    private var hasNext = true

    /**
     * The adapter is created lazily, so the setup in onCreate, the click handlers and loadData all
     * share one instance.
     */
    override val adapter by lazy {
        TopicsAdapter()
    }
}
