/*
 * Shows topics in a list that supports pull-to-refresh and load-more, and routes taps on row
 * children to detail, share or like actions. The widgets are looked up lazily from root, which
 * onCreateView inflates before anything touches them. The presenter loads data on each resume and
 * on refresh or load-more callbacks. A child tap first stores the tapped Topic in
 * adapter.selectedItem, and the detail and share actions then read that field. Sharing builds a
 * dialog whose platform buttons pass a title, text, image URL and link to a share helper.
 */
package com.dw.artree.ui.personal.artworkcollections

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
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.Topic
import com.dw.artree.picUrl
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity

class PersonalTopicFragment : BaseFragment(), PersonalTopicContract.View {

    /**
     * Assigned in onCreateView, and every lazy widget below reads it, so none of them may be
     * touched before inflation.
     */
    override lateinit var root: View

    /**
     * Built on first access, with this fragment passed in as the view it drives.
     */
    override val presenter: PersonalTopicContract.Presenter by lazy {
        PersonalTopicsPresenter(this)
    }

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById(R.id.refreshSRL) as SwipeRefreshLayout
    }

    override val recyclerView: RecyclerView by lazy {
        root.findViewById(R.id.recycler_view) as RecyclerView
    }

    override val adapter: PersonalTopicAdapter by lazy {
        PersonalTopicAdapter()
    }

    override fun onCreateView(): View {
        root = context!!.inflate(R.layout.fragment_personal_topics)

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            // Refresh gestures call back onRefresh below.
            setOnRefreshListener(this@PersonalTopicFragment)
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
        }

        adapter.apply {
            // Load-more is bound to recyclerView, so reaching the end of the list calls
            // onLoadMoreRequested.
            setOnLoadMoreListener(this@PersonalTopicFragment, recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, i ->
                adapter.apply {
                    // The tapped row is recorded before dispatch because the actions take no
                    // arguments, and openDetailUI and openShareUI read this field. Both like views
                    // lead to the same presenter call.
                    adapter.selectedItem = baseQuickAdapter.data[i] as Topic
                    when (view.id) {
                        R.id.tag_tv -> openTagListUI()
                        R.id.container -> openDetailUI()
                        R.id.share_iv -> openShareUI()
                        R.id.like_iv,
                        R.id.like_tv -> presenter.like()
                    }
                }
            }
        }

        // The adapter is attached only after its listeners and load-more view are configured.
        recyclerView.apply {
            adapter = this@PersonalTopicFragment.adapter
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the presenter's start logic repeats whenever the fragment comes
        // back to the foreground.
        presenter.start()
    }

    // Listener

    override fun onRefresh() {
        // Whatever page was reached, page goes back to -1 and hasNext back to true before loadList
        // runs, so loading restarts from the presenter's initial paging state.
        presenter.hasNext = true
        presenter.page = -1
        presenter.loadList()
    }

    override fun onLoadMoreRequested() {
        // Unlike onRefresh, this leaves the paging fields as they are.
        presenter.loadList()
    }

    // Action

    override fun openDetailUI() {
        // Opens the detail screen for the stored topic's id, with null as the third argument.
        TopicDetailActivity.start(context!!, adapter.selectedItem!!.id, null)
    }

    override fun openTagListUI() {
        TODO("not implemented")
    }

    override fun openShareUI() {
        // There is nothing to share until a row tap has set selectedItem.
        if (adapter.selectedItem == null) return

        val title = "${adapter.selectedItem!!.author.nickname}的艺术时刻"
        var bitmap: Bitmap? = null
        val imgUrl = picUrl(adapter.selectedItem!!.mainPicId)
        // The topic id replaces %s to form the link that most platform buttons pass.
        val shareUrl = "http://web.gallery.example/app/share/topics/%s".format(adapter.selectedItem!!.id)

        val content = adapter.selectedItem!!.content
        val weiChatUrl = shareUrl
        // This composed text, which embeds the author nickname and shareUrl, is used only by the
        // SinaWeibo button, and that button passes an empty link instead of a separate URL.
        val weiboContend = "【分享自${adapter.selectedItem!!.author.nickname}的@示例应用】${adapter.selectedItem!!.author.nickname}的艺术时刻" +
                "（阅读全文：${shareUrl}下载示例应用客户端：${"http://web.gallery.example/h5/app/#/appDown"}）"

        // The view is inflated without a parent, and the dialog builder wraps it.
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(context!!, view)

        // Tapping rl_frame closes the dialog without sharing.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { dialog.dismiss() }

        // Each platform button dismisses the dialog first, then hands the title, text, image URL,
        // link and the platform's NAME constant to ShareUtils.
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(
                activity!!, title, content!!, imgUrl, bitmap,
                weiChatUrl, Wechat.NAME
            )
        }

        view.findViewById<View>(R.id.moment).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(
                activity!!, title, content!!, imgUrl, bitmap,
                weiChatUrl, WechatMoments.NAME
            )
        }

        view.findViewById<View>(R.id.weibo).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(
                activity!!, title, weiboContend, imgUrl, bitmap,
                "", SinaWeibo.NAME
            )
        }

        view.findViewById<View>(R.id.qq).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(
                activity!!, title, content!!, imgUrl, bitmap,
                shareUrl, QQ.NAME
            )
        }

        // Hides the dialog rows that topic sharing does not use, leaving the platform buttons and
        // cancel.
        view.findViewById<View>(R.id.line).setVisibility(View.GONE)
        view.findViewById<View>(R.id.edit).setVisibility(View.GONE)
        view.findViewById<View>(R.id.collect).setVisibility(View.GONE)
        view.findViewById<View>(R.id.temp).setVisibility(View.GONE)
        view.findViewById<View>(R.id.temp1).setVisibility(View.GONE)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }

        // The dialog is shown only after every listener and visibility change is in place.
        dialog.show()
    }
}
