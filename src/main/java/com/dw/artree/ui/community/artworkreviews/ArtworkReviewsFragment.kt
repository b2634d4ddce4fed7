/*
 * Shows a paginated artwork review list with pull-to-refresh, and passes row actions to a
 * presenter or to other screens. A tap on a child view of a row first stores that row's review as
 * the adapter's selectedItem. It then opens the profile, detail or chat screen, or asks the
 * presenter to like, follow or delete. The presenter and the open*UI methods read that stored
 * selection. From onStart to onStop, EventBus events reload the list, refresh it or remove deleted
 * rows.
 */
package com.dw.artree.ui.community.artworkreviews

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkReview
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.picUrl
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArtworkReviewsFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ArtworkReviewsContract.View {
    /**
     * Created together with the fragment, with this view passed in; it is first used at the end of
     * onCreateView.
     */
    override var presenter: ArtworkReviewsContract.Presenter = ArtworkReviewsPresenter(this)
    override lateinit var adapter: ArtworkReviewsAdapter
    /**
     * Both lazy lookups read root, so they must not be touched before onCreateView assigns it, or
     * the lateinit access throws.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    override lateinit var root: View

    override fun onCreateView(): View {
        // Must run before the next line, because swipeRefreshLayout and recyclerView resolve
        // lazily from root.
        root = inflate(context!!, R.layout.fragment_community_artworks_reviews)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = ArtworkReviewsAdapter()
        // Binding to recyclerView lets the adapter call onLoadMoreRequested when the list nears
        // its end.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            adapter.selectedItem = baseQuickAdapter.data[position] as ArtworkReview
            when (view.id) {
                R.id.avatar_iv //头像
                -> {
                    openUserHomeUI()
                }
                R.id.full_screen_rl, R.id.main_pic_rl, R.id.comment_iv, R.id.comment_tv, //点击图片
                R.id.total_review_rl -> {   //点击评论
                    openDetailUI()
                }
                R.id.like_iv, R.id.like_cnt_tv //点赞
                -> {
                    presenter.like()
                }
                R.id.follow_btn //关注
                -> {
                    presenter.follow()
                }
                R.id.delete_iv //删除
                -> {
                    presenter.delete()
                }
                R.id.share_iv //分享
                -> {
                    openShareUI()
                }

                R.id.negotiation_layout -> {
                    // Captured locally so the async callback updates this row even if selectedItem
                    // changes before the response arrives.
                    val chatItem = adapter.selectedItem!!
                    Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                        override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                            // Copies the fresh isDel flag onto the row first. If the fragment has
                            // lost its activity by then, the update is kept but the chat screen is
                            // not opened.
                            chatItem.isDel = model.data!!.isDel
                            val activity = activity ?: return
                            // The chat is opened with the review's op (id, nickname, avatarId),
                            // not with the current user.
                            OneToOneChatActivity.start(activity, chatItem.op.id, chatItem.op.nickname, chatItem.op.avatarId)
                        }

                    })
                }
            }
        }
        recyclerView.adapter = adapter
        // Called only after the adapter is attached, so loaded data has a list to show in.
        presenter.start()
        return root
    }

    override fun onStart() {
        super.onStart()
        // Sticky events already posted are delivered at once on registering here, so the update
        // and delete handlers can run during onStart.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 作品更新后重新加载
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventUpdateArtworkLoadData(update: Events.UpdateArtworkEvent) {
        // This sticky event is never removed here, so the last UpdateArtworkEvent is delivered
        // again at every onStart and reloads the list each time.
        presenter.start()
    }

    /**
     * 收到刷新事件时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.refreshReviews()
    }

    /**
     * 删除作品时从列表移除
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeDeleteEvent(event: Events.DeleteArtworkEvent) {
        // Removes every row with a matching id, not only the first. Because positions are not
        // tracked, the whole list is redrawn. As a sticky event, it runs again on each
        // registration.
        adapter.data.removeAll { it.id == event.id }
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        // Sets haoshi to the current time in milliseconds before a refresh, but not before
        // load-more.
        presenter.haoshi = System.currentTimeMillis()
        presenter.refreshReviews()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreReviews()
    }

    override fun openUserHomeUI() {
        PersonalActivity.start(activity!!, adapter.selectedItem!!.op.id)
    }

    override fun openDetailUI() {
        ArtworkReviewDetailActivity.start(context!!, adapter.selectedItem!!.id)
    }

    override fun openShareUI() {
        // Guards the many !! reads below; without a selection, no dialog is shown.
        if(adapter.selectedItem==null){
            return
        }
        val title = adapter.selectedItem!!.op.nickname + "的艺术作品"
        val imgUrl = picUrl(adapter.selectedItem!!.mainPicId)
        // Always null, so each platform call gets only imgUrl for the picture.
        val bitmap: Bitmap? = null
        val shareUrl = String.format("http://web.share-host.example/app/share/artworks/%s", adapter.selectedItem!!.id)
        val content = "作品名称:" + adapter.selectedItem!!.name + "\n作品类别:" + adapter.selectedItem!!.category.name
        // Weibo gets this text with the share link written inside it, and its call below passes an
        // empty shareUrl.
        val weiboContent = "【分享自" + adapter.selectedItem!!.op.nickname + "的@艺下星球】" + adapter.selectedItem!!.op.nickname + "的艺术作品" + "（阅读全文：" + shareUrl + "下载艺下客户端：" + "http://web.share-host.example/h5/app/#/appDown" + "）"
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        // Tapping the frame around the panel closes the dialog, like the cancel button.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { dialog.dismiss() }
        //微信
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, shareUrl, Wechat.NAME)
        }
        //朋友圈
        view.findViewById<View>(R.id.moment).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, shareUrl, WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            dialog.dismiss()
            // Unlike the other platforms, Weibo uses weiboContent and an empty link parameter.
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        //qq
        view.findViewById<View>(R.id.qq).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, shareUrl, QQ.NAME)
        }
        // Hides the panel entries that this screen has no actions for, leaving only the four
        // platforms and cancel.
        view.findViewById<View>(R.id.line).visibility = View.GONE
        view.findViewById<View>(R.id.edit).visibility = View.GONE
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE

        view.findViewById<View>(R.id.dialog_cancel_btn).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
