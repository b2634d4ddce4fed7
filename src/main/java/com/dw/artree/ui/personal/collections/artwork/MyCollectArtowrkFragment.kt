/*
 * Shows the user's collected artworks in a list that supports pull-to-refresh and load-more. Taps
 * on each row lead to navigation, like, follow, delete, share or chat actions. The presenter is
 * built with this fragment as its view and is started once the views are wired in onCreateView,
 * and the refresh and load-more callbacks forward to it. Each child click first stores the tapped
 * row in the adapter's selectedItem, and the open*UI methods read that field back. EventBus events
 * reach this fragment only between onStart and onStop, where they trigger reloads or remove
 * deleted items.
 */
package com.dw.artree.ui.personal.collections.artwork

import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.sharesdk.onekeyshare.OnekeyShare

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.TopicTarget
import com.dw.artree.picUrl
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 作品收藏
 */
class MyCollectArtowrkFragment : BaseFragment(), MyCollectArtworkContract.View {

    /**
     * Created when the fragment is constructed and given this fragment before any view exists, so
     * the views are ready for it only after onCreateView has inflated root.
     */
    override var presenter: MyCollectArtworkContract.Presenter = MyCollectArtworkPresenter(this)
    override lateinit var root: View
    override lateinit var adapter: MyCollectArtworkAdapter
    /**
     * The lazy views look themselves up in root, so the first access must come after root is
     * assigned, which is why onCreateView inflates root before touching any of them.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }

    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_mycollect_trends_layout)
        topbar.apply {
            addLeftBackImageButton().setOnClickListener { activity!!.finish() }
            setTitle("作品收藏")
        }
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@MyCollectArtowrkFragment)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(recyclerView.context)
            // Inside recyclerView.apply, the bare name adapter means the RecyclerView's own
            // property, so the fragment's field is qualified with the fragment label here and
            // handed to the list further down.
            this@MyCollectArtowrkFragment.adapter = MyCollectArtworkAdapter().apply {
                setOnLoadMoreListener(this@MyCollectArtowrkFragment, this@MyCollectArtowrkFragment.recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                // selectedItem is written before the dispatch so that openUserHomeUI, openDetailUI
                // and openShareUI act on the row whose child view was tapped.
                setOnItemChildClickListener { adapter, view, position ->
                    selectedItem = adapter.data[position] as TopicTarget
                    when {
                        view.id == R.id.avatarIv -> openUserHomeUI()
                        listOf(R.id.abstract_tv, R.id.main_pic_rl, R.id.comment_iv, R.id.comment_tv, R.id.main_pic_v).contains(view.id) -> openDetailUI()
                        listOf(R.id.like_iv, R.id.like_tv).contains(view.id) -> presenter.like()
                        view.id == R.id.follow_tv -> presenter.follow()
                        view.id == R.id.delete_iv -> presenter.delete()
                        view.id == R.id.share_iv -> openShareUI()
                        // The chat opens only after the artwork detail comes back. Its isDel flag
                        // is copied onto the cached target first, and nothing opens if the
                        // fragment has lost its activity by then.
                        view.id == R.id.negotiation_layout -> {
                            val chatItem = selectedItem!!.target
                            Domains.artworkDomain.artworkChat(chatItem.id)
                                    .enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                                        override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                            chatItem.isDel = model.data!!.isDel
                                            val activity = activity ?: return
                                            OneToOneChatActivity.start(activity,
                                                    chatItem.op.id,
                                                    chatItem.op.nickname!!,
                                                    chatItem.op.avatarId)
                                        }
                                    })
                        }
                    }
                }
            }
            adapter = this@MyCollectArtowrkFragment.adapter
        }
        presenter.start()
        return root
    }

    /**
     * Because the fragment registers here and unregisters in onStop, plain events posted while it
     * is stopped are missed, but the sticky delete event is still delivered.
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
        presenter.refreshReviews()
    }

    /**
     * Sticky, so a delete posted while this fragment was stopped arrives on the next register.
     * Removing by id does nothing when the row is already gone, so redelivery is harmless. For
     * example, an event with id 7 drops every row whose id is 7 and redraws the whole list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeDeleteEvent(event: Events.DeleteArtworkEvent) {
        adapter.data.removeAll { target -> target.id == event.id }
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        presenter.refreshReviews()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreReviews()
    }

    override fun openUserHomeUI() {
        PersonalActivity.start(activity!!, adapter.selectedItem!!.target.op.id)
    }

    override fun openDetailUI() {
        ArtworkReviewDetailActivity.start(context!!, adapter.selectedItem!!.target.id)
    }

    /**
     * Builds a share sheet for the selected item, with extra buttons that depend on ownership. The
     * author, where Prefs.userId equals the item's author id, gets a delete button, and anyone
     * else gets block and report buttons.
     */
    override fun openShareUI() {
        val obj = adapter.selectedItem!!
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()
        oks.setTitle("${obj.target.op.nickname}的艺术作品")
        oks.setText("${obj.name}\n${obj.target.category.name}")
        // An image is attached only when the artwork has a main picture.
        if (obj.target.mainPicId != null) oks.setImageUrl(picUrl(obj.target.mainPicId))
        val url = "http://web.gallery-app.example/app/share/artworks/%s".format(obj.id)
        oks.setUrl(url)
        oks.setTitleUrl(url)
        if (Prefs.userId == obj.target.op.id) {
            oks.setCustomerLogo(BitmapFactory.decodeResource(context!!.getResources(),
                    R.mipmap.ic_share_del), "删除", {
                // Deletion asks for confirmation first. On success it closes the dialog, leaves
                // this screen and posts a sticky DeleteArtworkEvent carrying the item id, so
                // registered subscribers drop that row.
                QMUIDialog.MessageDialogBuilder(context)
                        .setTitle("删除作评")
                        .setMessage("确定删除该作评吗？")
                        .addAction("取消") { dialog, index -> dialog.dismiss() }
                        .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                            Domains.artworkDomain.delete(obj.id)
                                    .enqueue(object : AbsCallback<Unit>() {
                                        override fun onBusinessSuccess(model: Model<Unit>) {
                                            dialog.dismiss()
                                            ToastUtils.showShort("已成功删除")
                                            popBackStack()
                                            EventBus.getDefault().postSticky(Events.DeleteArtworkEvent(obj.id))
                                        }
                                    })
                        }
                        .show()
            })
        } else {
            // Blocking adds the author to the blacklist and only shows a toast, without changing
            // the list.
            oks.setCustomerLogo(BitmapFactory.decodeResource(context!!.getResources(),
                    R.mipmap.ic_share_shield), "屏蔽", {Domains.commonDomain.addBlacklist(obj.target.op.id).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    ToastUtils.showShort("成功添加【${obj.target.op.nickname}】到黑名单")
                }
            })
            })
            oks.setCustomerLogo(BitmapFactory.decodeResource(context!!.getResources(),
                    R.mipmap.ic_share_report), "举报", {
                // Opens the report screen with the item id and a fixed type value of 3.
                ActivityUtils.startActivity(Intent(context, ReportActivity::class.java).apply {
                    putExtra("id", obj.id)
                    putExtra("type", 3)
                })
            })
        }
        oks.show(context)
    }
}
