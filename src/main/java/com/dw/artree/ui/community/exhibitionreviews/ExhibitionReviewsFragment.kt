/*
 * Shows a refreshable, paged list of exhibition reviews and sends each tap on a row's parts either
 * to a screen for that review or to the presenter. onCreateView inflates the layout, wires
 * pull-to-refresh and load-more back into this fragment, and then starts the presenter. Each tap
 * first stores the tapped review as the adapter's selectedItem; the open-screen and share methods
 * all read that item afterwards. While the fragment is started, EventBus events can trigger a
 * refresh or remove a deleted review from the list.
 */
package com.dw.artree.ui.community.exhibitionreviews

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
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.ExhibitionReview
import com.dw.artree.picUrl
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalMainActivity

import kotlinx.android.synthetic.main.fragment_community_exhibition_reviews.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExhibitionReviewsFragment : BaseFragment(), ExhibitionReviewsContract.View {
    /**
     * Both lazy views are read from root, so they must not be touched before onCreateView assigns
     * root, or the lateinit access throws.
     */
    override val recyclerView: RecyclerView by lazy { root.recycler_view }
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.swipe_refresh_layout }
    override lateinit var root: View

    override fun onCreateView(): View {
        // Must come first: the swipe layout and recycler view below resolve through root on first
        // access.
        root = inflate(context!!, R.layout.fragment_community_exhibition_reviews)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@ExhibitionReviewsFragment)
        }
        adapter = ExhibitionReviewsAdapter(listOf(), true, false, activity)
        adapter.setActivityContext(activity)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(recyclerView.context)
            this@ExhibitionReviewsFragment.adapter.apply {
                setOnLoadMoreListener(this@ExhibitionReviewsFragment, this@ExhibitionReviewsFragment.recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                // Sets selectedItem before the switch on view id, so every branch acts on the row
                // that was tapped; view ids not listed are ignored.
                setOnItemChildClickListener { adapter, view, position ->
                    selectedItem = adapter.data[position] as ExhibitionReview
                    when (view.id) {
                        R.id.content_tv, R.id.comments_ll, R.id.imageLayout -> openDetailUI() //打开详情页面

                        R.id.comment_tv, R.id.comment_iv -> openDetailUI() //打开详情页面

                        R.id.avatar_iv -> openUserHomeUI() //打开用户首页

                        R.id.like_iv, R.id.like_tv -> presenter.like()

                        R.id.follow_iv -> presenter.follow()

                        R.id.delete_iv -> presenter.delete()

                        R.id.share_iv -> openShareUI()

                        R.id.exhibition_name_tv -> openExhibitonUI()
                    }
                }
            }
            adapter = this@ExhibitionReviewsFragment.adapter
        }
        // Runs only after the adapter is attached, so anything the presenter loads at start has a
        // list to fill.
        presenter.start()
        return root
    }

    /**
     * This initializer runs at construction, before onCreateView, so presenter.start() there
     * already has a presenter bound to this view.
     */
    override var presenter: ExhibitionReviewsContract.Presenter = ExhibitionReviewsPresenter(this)
    override lateinit var adapter: ExhibitionReviewsAdapter

    override fun onStart() {
        super.onStart()
        // Subscriptions are live only between onStart and onStop; a refresh event posted while the
        // fragment is stopped is not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.refreshReviews()
    }

    /**
     * Sticky, so the last delete event posted while unsubscribed is delivered when onStart
     * registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeDeleteEvent(event: Events.DeleteExhibitionEvent) {
        // Matching by id means a redelivered sticky event is harmless: if no item has that id,
        // nothing is removed and the list is simply redrawn.
        adapter.data.removeAll { it.id == event.id }
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        // haoshi is set to the current time in milliseconds before every pull-to-refresh, ahead of
        // the reload.
        presenter.haoshi = System.currentTimeMillis()
        presenter.refreshReviews()
    }

    override fun onLoadMoreRequested() {
        // A null argument is passed for every load-more request triggered by scrolling.
        presenter.loadMoreReviews(null)
    }

    override fun openUserHomeUI() {
        PersonalMainActivity.start(activity, adapter.selectedItem!!.author.id)
    }

    override fun openDetailUI() {
        ExhibitionReviewDetailActivity.start(context!!, adapter.selectedItem!!.id)
    }

    override fun openPhotoViewUI() {
        TODO("not implemented")
    }

    override fun openShareUI() {
        // With no selected review the dialog is not shown; this check is what keeps the later !!
        // reads from throwing.
        adapter.selectedItem ?: return
        val title = "${adapter.selectedItem!!.author.nickname}的艺术时刻"
        val icon: Bitmap? = null
        val iconUrl = picUrl(adapter.selectedItem!!.exhibition.mainPicId)
        val shareUrl = "http://web.gallery.example/app/share/evaluations/${adapter.selectedItem!!.id}"
        val text = adapter.selectedItem!!.content
        // Only Weibo uses this text: it embeds the share link itself, and that call passes an
        // empty URL instead.
        val text1 = "【分享自${adapter.selectedItem!!.author.nickname}的@展览小站】" +
                "${adapter.selectedItem!!.author.nickname}的展览/活动评价" +
                "（阅读全文：$shareUrl" +
                "下载展览小站客户端：http://web.gallery.example/h5/app/#/appDown）"
        // Inflated with a null parent, so the dialog builder supplies the layout that is actually
        // shown.
        val rootView = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(context, rootView)
        // Tapping the frame outside the buttons closes the dialog without sharing.
        rootView.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        rootView.findViewById<View>(R.id.weixin).setOnClickListener {
            // Every platform button dismisses the dialog before handing title, text, icon URL and
            // link to ShareUtils.
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, text, iconUrl, icon, shareUrl, Wechat.NAME)
        }
        rootView.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, text, iconUrl, icon, shareUrl, WechatMoments.NAME)
        }
        rootView.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, text1, iconUrl, icon, "", SinaWeibo.NAME)
        }
        rootView.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, text, iconUrl, icon, shareUrl, QQ.NAME)
        }
        // These options are not used for reviews, so they are hidden before the dialog is shown.
        rootView.findViewById<View>(R.id.line).visibility = View.GONE
        rootView.findViewById<View>(R.id.edit).visibility = View.GONE
        rootView.findViewById<View>(R.id.collect).visibility = View.GONE
        rootView.findViewById<View>(R.id.temp).visibility = View.GONE
        rootView.findViewById<View>(R.id.temp1).visibility = View.GONE
        //关闭分享弹窗
        rootView.findViewById<View>(R.id.cancel).setOnClickListener { share.dismiss() }
        share.show()
    }

    override fun openExhibitonUI() {
        // Requires the host context to be a BaseFragmentActivity; with any other host the cast
        // throws.
        BuyTicketDetailActivity
                .start(context as BaseFragmentActivity, adapter.selectedItem!!.exhibition.id)
    }
}
