/*
 * Shows a refreshable, endlessly loading list of topics for the id and title passed in the launch
 * intent, and lets the user act on any topic card. onCreate wires the views and adapter, then
 * calls presenter.start(). Refresh and load-more gestures go to the presenter through onRefresh
 * and onLoadMoreRequested. A tap on a card first stores the topic in adapter.selectedItem, and the
 * open* methods and the argument-less presenter calls then work on that stored topic. EventBus
 * events received while the screen is started either reload the list or drop a deleted topic from
 * it.
 */
package com.dw.artree.hottop

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Topic
import com.dw.artree.picUrl
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.community.topics.TopicsAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITopBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicsActivity : BaseFragmentActivity(), HotContract.View {
    override lateinit var root: View

    /**
     * Built during field initialisation with this activity as its view, so it exists before
     * onCreate runs.
     */
    override var presenter: HotContract.Presenter = HotPresenter(this)

    /**
     * Reads -1 when the launching intent carries no ARG_ID extra.
     */
    override val argId: Long by lazy {
        intent.getLongExtra(ARG_ID, -1)
    }

    private val titleName: String? by lazy {
        intent.getStringExtra(TITLE)
    }

    /**
     * This lazy lookup, and the one for recyclerView, searches rootView, so it must not be touched
     * before addRootGroupView in onCreate has attached the layout.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }
    override val recyclerView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recycler_view)
    }
    override val adapter: TopicsAdapter by lazy {
        TopicsAdapter()
    }

    companion object {
        const val ARG_ID = "id"
        const val TITLE = "title"
        /**
         * The only way shown to launch this screen with both extras set, so argId and titleName
         * get real values.
         */
        fun start(context: Context, id: Long, title: String) {
            val intent = Intent(context, TopicsActivity::class.java)
            intent.putExtra(TopicsActivity.ARG_ID, id)
            intent.putExtra(TopicsActivity.TITLE, title)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come first: every later line reaches views through the lazy properties, which need
        // this layout in place.
        addRootGroupView(R.layout.fragment_topics)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        val topbar = findViewById<QMUITopBar>(R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { popBackStack() })
        topbar.setTitle(titleName)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setOnLoadMoreListener(this, recyclerView)
        // Stores the tapped topic before the switch, because presenter.like(), follow() and
        // delete() take no argument and the open* methods read adapter.selectedItem. A view id not
        // listed here does nothing beyond updating the selection.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as Topic
            this.adapter.selectedItem = item
            when(view.id) {
                R.id.frame_ll, R.id.comment_tv_num, R.id.comment_iv, R.id.detail_tv, R.id.content_ll -> openDetailUI()
                R.id.zan_tv_num, R.id.like_iv -> presenter.like()
                R.id.avatar_iv, R.id.avatar_sdv, R.id.tongji_frame_ll -> openUserHomeUI()
                R.id.iv_pic0 -> openPhotoViewUI()
                R.id.guanzhu_tv_num -> presenter.follow()
                R.id.delete_iv -> presenter.delete()
                R.id.share_iv -> openShareUI()
            }
        }
        recyclerView.adapter = adapter
        presenter.start()
    }

    /**
     * Registering in onStart and unregistering in onStop means events only arrive while the screen
     * is visible. A refresh event posted while the screen is stopped is not received.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.refreshTopics()
    }

    /**
     * Sticky, so a delete posted while this screen was stopped is still delivered when onStart
     * registers again. All topics whose id matches are removed, and nothing changes if none match
     * or the list is empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeDeleteEvent(event: Events.DeleteTopicEvent) {
        val topicList = adapter.data
        topicList.removeAll { it.id == event.id }
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        presenter.refreshTopics()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreTopics()
    }

    override fun openDetailUI() {
        TopicDetailActivity.start(ArtreeApplicationContext.context,
                adapter.selectedItem!!.id, adapter.selectedItem!!.commentCount)
    }

    /**
     * Always opens the viewer at index 0. It passes two parallel lists, file paths and file sizes,
     * built in the same order from the same pics. Nothing opens when the selected topic has no
     * pics list.
     */
    override fun openPhotoViewUI() {
        val pics = adapter.selectedItem?.pics
        if(pics != null) {
            PhotoViewActivity.start(ArtreeApplicationContext.context,
                    0, pics.map { it.filePath!! }.toList(), pics.map { it.fileSize!! }.toList())
        }
    }

    override fun openUserHomeUI() {
        PersonalActivity.start(this, adapter.selectedItem!!.author.id)
    }

    override fun openShareUI() {
        // Returns without showing a dialog when no topic has been selected.
        var item = adapter.selectedItem ?: return
        val title = "${item.author.nickname}的艺术时刻"
        var bitmap: Bitmap? = null
        val imgUrl = picUrl(item.mainPicId)
        // The topic id fills the %s in the share link, so a topic with id 42 gives a link ending
        // in /topics/42.
        val shareUrl = String.format("http://web.share-host.example/app/share/topics/%s", item.id)
        val content = item.content
        val weiboContent = "【分享自${item.author.nickname}的@示例账号】${item.author.nickname}的艺术时刻（阅读全文：${shareUrl}下载艺下客户端：http://web.share-host.example/h5/app/#/appDown）"
        val shareDialogView = LayoutInflater.from(ArtreeApplicationContext.context).inflate(R.layout.share_sdk_layout, null)
        val shareDialog = DialogUtils.SharePlatformDialogBuilder(ArtreeApplicationContext.context, shareDialogView)
        shareDialogView.findViewById<View>(R.id.rl_frame).setOnClickListener { shareDialog.dismiss() }
        shareDialogView.findViewById<View>(R.id.weixin).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this@TopicsActivity, title, content!!, imgUrl, bitmap, shareUrl, Wechat.NAME)
        }
        shareDialogView.findViewById<View>(R.id.moment).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this@TopicsActivity, title, content!!, imgUrl, bitmap, shareUrl, WechatMoments.NAME)
        }
        // The Weibo text already holds the share link and a download link, so an empty string is
        // passed as the share URL for this platform.
        shareDialogView.findViewById<View>(R.id.weibo).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this@TopicsActivity, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        shareDialogView.findViewById<View>(R.id.qq).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this@TopicsActivity, title, content!!, imgUrl, bitmap, shareUrl, QQ.NAME)
        }
        // Hides the dialog's edit, collect and spacer entries, so only the four share targets and
        // cancel stay visible.
        shareDialogView.findViewById<View>(R.id.line).visibility=View.GONE
        shareDialogView.findViewById<View>(R.id.edit).visibility=View.GONE
        shareDialogView.findViewById<View>(R.id.collect).visibility=View.GONE
        shareDialogView.findViewById<View>(R.id.temp).visibility=View.GONE
        shareDialogView.findViewById<View>(R.id.temp1).visibility=View.GONE
        shareDialogView.findViewById<View>(R.id.cannel).setOnClickListener{
            shareDialog.dismiss()
        }
        shareDialog.show()
    }
}
