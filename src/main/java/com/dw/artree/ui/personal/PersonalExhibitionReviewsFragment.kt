/*
 * Shows the exhibition reviews written by one user, whose id comes from the fragment arguments, in
 * a pull-to-refresh list with paging. The fragment is the view side of an
 * ExhibitionReviewsContract pair: it asks ExhibitionReviewsPresenter to load by user id, refresh
 * or load more, and the presenter fills the adapter. A tap on an item's child view first stores
 * that row in adapter.selectedItem, and the open methods and the presenter's like, follow and
 * delete actions then act on that stored row. EventBus delivery is active only between onStart and
 * onStop, reloading on refresh events and dropping rows named by delete events.
 */
package com.dw.artree.ui.personal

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
import com.dw.artree.ui.community.exhibitionreviews.ExhibitionReviewsAdapter
import com.dw.artree.ui.community.exhibitionreviews.ExhibitionReviewsContract
import com.dw.artree.ui.community.exhibitionreviews.ExhibitionReviewsPresenter
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalExhibitionReviewsFragment : BaseFragment(), ExhibitionReviewsContract.View {

    /**
     * Assigned in onCreateView; the lazy swipeRefreshLayout and recyclerView below look up their
     * views in it, so they must not be read before that.
     */
    override lateinit var root: View
    override lateinit var adapter: ExhibitionReviewsAdapter
    override val swipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    override val recyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    /**
     * Created with this fragment as its view, so the presenter can reach the adapter, the refresh
     * layout and the open methods.
     */
    override var presenter: ExhibitionReviewsContract.Presenter = ExhibitionReviewsPresenter(this)

    /**
     * Read once, on the first loadData call; a missing key gives -1, while a missing arguments
     * bundle throws.
     */
    private val argId: Long by lazy { arguments!!.getLong(PersonalContract.ARG_UID, -1) }

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_community_exhibition_reviews)

        // Setup SwipeRefreshLayout
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@PersonalExhibitionReviewsFragment)
        }

        // Setup RecyclerView
        adapter = ExhibitionReviewsAdapter(emptyList(), false, true, activity!!)
        // The adapter starts with an empty list, so the list stays empty until the presenter's
        // first load fills it.
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PersonalExhibitionReviewsFragment.adapter.apply {
                setOnLoadMoreListener(this@PersonalExhibitionReviewsFragment, this@PersonalExhibitionReviewsFragment.recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                // Inside this apply block selectedItem is the adapter's property, and it is set
                // before the switch so every handler below sees the tapped row.
                setOnItemChildClickListener { _, view, position ->
                    selectedItem = this@PersonalExhibitionReviewsFragment.adapter.data[position]
                    when (view.id) {
                        R.id.head_iv -> openUserHomeUI()
                        // Content area, comment icon and text, and picture all lead to the same
                        // detail screen.
                        R.id.content_rl,
                        R.id.comment_iv,
                        R.id.comment_tv,
                        R.id.picture_iv -> openDetailUI()
                        R.id.like_iv,
                        R.id.like_tv -> presenter.like()
                        R.id.follow -> presenter.follow()
                        R.id.delete_iv -> presenter.delete()
                        R.id.share_iv -> openShareUI()
                        R.id.exhibition_ll -> openExhibitonUI()
                    }
                }
            }
        }

        // The first load runs as soon as the view exists, not waiting for onStart.
        loadData()
        return root
    }

    fun loadData() {
        presenter.loadDataByUserId(argId)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps events from reaching the fragment
        // while it is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        loadData()
    }

    /**
     * Because the subscription is sticky, the most recent DeleteExhibitionEvent is delivered again
     * on each register in onStart, so a deletion posted while this fragment was stopped still
     * removes its row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeDeleteEvent(event: Events.DeleteExhibitionEvent) {
        // Rows are cast to ExhibitionReview and matched by id; no match leaves the list unchanged,
        // but the full redraw still runs.
        adapter.data.removeAll { (it as ExhibitionReview).id == event.id }
        adapter.notifyDataSetChanged()
    }

    /**
     * Pull-to-refresh reloads by user id from the start rather than appending.
     */
    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMoreRequested() {
        // Paging continues from the presenter's own state; only null is passed here.
        presenter.loadMoreReviews(null)
    }

    /**
     * This and openDetailUI assume a row was tapped; with no selectedItem the !! throws.
     */
    override fun openUserHomeUI() {
        PersonalActivity.start(activity!!, adapter.selectedItem!!.author.id)
    }

    override fun openDetailUI() {
        ExhibitionReviewDetailActivity.start(context!!, adapter.selectedItem!!.id)
    }

    override fun openPhotoViewUI() {
        TODO("not implemented")
    }

    /**
     * Unlike the other open methods, this one returns quietly when nothing is selected.
     */
    override fun openShareUI() {
        if (adapter.selectedItem == null) return

        val title = adapter.selectedItem!!.author.nickname + "的展览/活动评价"
        // No bitmap is ever built, so each share passes null for it alongside the image URL of the
        // exhibition's main picture.
        val bitmap: Bitmap? = null
        val imgUrl = picUrl(adapter.selectedItem!!.exhibition.mainPicId)
        val url = String.format("http://share.example/app/share/evaluations/%s", adapter.selectedItem!!.id)
        val text = adapter.selectedItem!!.content

        // Used only for Weibo, where the review link and the download link are embedded in the
        // text instead of passed as a separate link.
        val weiboTitle = "【分享自" + adapter.selectedItem!!.author.nickname + "的@艺下星球】" + adapter.selectedItem!!.author.nickname + "的展览/活动评价" + "（阅读全文：" + url + "下载艺下客户端：" + "http://share.example/h5/app/#/appDown" + "）"

        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        // Tapping the backdrop frame or cancel just dismisses the dialog; each platform button
        // dismisses before starting its share.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text, imgUrl, bitmap, url, Wechat.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text, imgUrl, bitmap, url, WechatMoments.NAME)
        }
        // Weibo gets weiboTitle as its text and an empty link, while WeChat, Moments and QQ get
        // the review content and the review link.
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboTitle, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text, imgUrl, bitmap, url, QQ.NAME)
        }
        // These entries of the shared share layout are hidden for reviews.
        view.findViewById<View>(R.id.line).visibility = View.GONE
        view.findViewById<View>(R.id.edit).visibility = View.GONE
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        view.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun openExhibitonUI() {
        // Casts the context to BaseFragmentActivity, so the host must be one, then opens the
        // reviewed exhibition by its id.
        ExhibitionDetailActivity.start(context as BaseFragmentActivity, adapter.selectedItem!!.exhibition.id)
    }
}
