/*
 * Shows a pull-to-refresh, pageable list of service notices and routes a tap on a notice to the
 * screen for its target. onCreate inflates the layout, wires views and listeners, then calls
 * presenter.start(). The activity is also the View for MessageServiceContract, so the presenter
 * reaches the refresh layout and adapter through the overridden members. Paging state lives in the
 * presenter: refresh resets it and load-more advances it, and both then call messageList().
 * Clearing all notices goes through a confirm dialog and then presenter.deleteMessage().
 */
package com.dw.artree.ui.message

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.DialogUtils
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.Notice
import com.dw.artree.ui.audit.AuditArtistFragment
import com.dw.artree.ui.audit.AuditExhibitionFragment
import com.dw.artree.ui.audit.AuditStaffFragment
import com.dw.artree.ui.chat.GroupChatActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.coupon.MyCouponActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar

class MessageServiceActivity : BaseFragmentActivity(), MessageServiceContract.View {

    companion object {
        fun startServiceMessage(context: Context) {
            val intent = Intent(context, MessageServiceActivity::class.java)
            // The new-task flag lets a non-Activity context, such as an application context, start
            // this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    override lateinit var root: View
    /**
     * These lazy lookups search rootView on first use, so they must not be read before
     * addRootGroupView in onCreate puts the layout in place.
     */
    override val swipe_layout: SwipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }
    override val serviceAdapter: MessageServiceAdapter by lazy { MessageServiceAdapter() }
    /**
     * The presenter is built with this activity as its View, so it can drive swipe_layout and
     * serviceAdapter.
     */
    override val presenter: MessageServiceContract.Presenter by lazy { MessageServicePresenter(this) }


    val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val recyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerview) }
    val tv_right_text: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_right_text) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_topbar_swipe_recyclerview)

        // initView runs before presenter.start(), so the empty view and listeners are in place
        // before any data arrives.
        initView()
        initListener()

        presenter.start()
    }


    fun initView() {
        tv_right_text.visibility = View.VISIBLE
        tv_right_text.text = "清空"
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("服务消息").typeface = Typeface.DEFAULT_BOLD
        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        // The activity's own onRefresh handles pull-to-refresh, and onLoadMoreRequested handles
        // paging through the adapter.
        swipe_layout.setOnRefreshListener(this)

        recyclerView.setBackgroundColor(Color.parseColor("#f1f3f3"))
        recyclerView.setPadding(0, 0, 0, QMUIDisplayHelper.dpToPx(20))
        recyclerView.layoutManager = LinearLayoutManager(this)
        serviceAdapter.setOnLoadMoreListener(this, recyclerView)
        serviceAdapter.setLoadMoreView(CustomLoadMoreView())
        // The adapter has no data yet at this point, so this placeholder is what shows until the
        // presenter fills the list.
        if (serviceAdapter.data.isEmpty()) {
            val view = inflate(recyclerView.context, R.layout.view_empty_show)
            val buttonEmpty = view.findViewById<LinearLayout>(R.id.button_empty)!!
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            val tvTip = view.findViewById<TextView>(R.id.tv_tip)!!
            buttonEmpty.visibility = View.VISIBLE
            buttonEmpty.setBackgroundResource(R.color.bg_page_color)
            ivIcon.setImageResource(R.mipmap.icon_empty_message)
            tvTip.text = "暂无消息"
            serviceAdapter.emptyView = view
        }
        serviceAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {

                R.id.ll_message -> {
                    // The tapped row is stored as the adapter's selectedItem and then routed by
                    // its target type.
                    serviceAdapter.selectedItem = adapter.data[position] as Notice
                    serviceAdapter.selectedItem?.let { setMessageListener(it) }
                }

            }
        }
        recyclerView.adapter = serviceAdapter
    }

    fun initListener() {
        tv_right_text.setOnClickListener {
            // The confirm dialog only appears when the list has rows; otherwise a short toast is
            // shown and nothing is deleted.
            if (serviceAdapter.data.size > 0) {
                DialogUtils.showOperDialog(this, "清空服务消息?", "取消", "确认", object : UnbindCallbackListener {
                    override fun cancel() {

                    }

                    // Only the confirm button deletes the messages, through the presenter; cancel
                    // does nothing.
                    override fun callUnbind() {
                        presenter.deleteMessage()
                    }
                })
            } else {
                ToastUtils.showShort("暂无消息")
            }
        }
    }

    fun setMessageListener(item: Notice) {
        // Notices are matched on the name of their target type. A null type, a name not listed, or
        // a branch left empty does nothing on tap. Most branches also need a non-null target id
        // before they open anything.
        when (item.targetType?.name) {
            "ARTWORK" -> {
                //跳转到发布作品详情
                item.target?.id?.let { ArtworkDetailActivity.start(this, it) }
            }
            "ARTIST_REQUEST" -> {
                //跳转到审核艺术家（功德）
                item.target?.id?.let {
                    AuditArtistFragment.start(this, it)
                }
            }
            "EXHIBITION_EDIT" -> {
                //跳转到审核展览（功德）
                item.target?.id?.let {
                    // One audit screen serves both exhibitions and activities, and the kind string
                    // passed in picks which one.
                    AuditExhibitionFragment.start(this, "EXHIBITION", it)
                }
            }
            "ACTIVITY_EDIT" -> {
                //跳转到审核活动（功德）
                item.target?.id?.let {
                    AuditExhibitionFragment.start(this, "ACTIVITY", it)
                }
            }
            "VIDEO" -> {
                //跳转到发布视频详情
                item.target?.id?.let {
                    PlayVideoDetailActivity.start(this, it, null)
                }
            }
            "TOPIC" -> {
                //跳转到发布话题详情
                item.target?.id?.let {
                    TopicDetailActivity.start(this, it, null)
                }
            }
            "LANDMARKEVA" -> {

            }
            "LANDMARK_EDIT_PASS", "LANDMARK_EDIT_REFUSED", "LANDMARK_EDIT" -> {

            }
            "ARTIST_REQUEST_PASS", "ARTIST_REQUEST_REFUSED" -> {

            }
            "STAFF_REQUEST_PASS", "STAFF_REQUEST_REFUSED" -> {

            }
            "ARTWORK_REQUEST_PASS" -> {
                item.target?.id?.let { ArtworkDetailActivity.start(this, it) }
            }
            "ARTWORK_REQUEST_REFUSED" -> {

            }
            "EXHIBITION_EDIT_PASS", "EXHIBITION_EDIT_REFUSED", "COMPANION_DELETE", "COMPANION_REMOVE" -> {

            }
            "COMPANION_JOIN" -> {
                // A group chat opens only when the target has an id, an exhibition and a working
                // state. It is given the exhibition's name, an empty string and the working
                // state's name.
                if (item.target?.id != null && item.target?.exhibition != null
                        && item.target?.workingState != null) {
                    GroupChatActivity.start(this, item.target?.id!!, item.target?.exhibition!!.name, "", item.target?.workingState!!.name)
                }
            }
            "ACTIVITY_EDIT_PASS", "ACTIVITY_EDIT_REFUSED" -> {

            }
            "FOLLOW_USER" -> {
                //跳转到个人主页
                item.target?.id?.let {
                    PersonalActivity.start(this, it)
                }
            }
            "COMPANION_QUIT" -> {
                //退出团队

            }
            "STAFF_REQUEST" -> {
                //团队申请
                item.target?.id?.let {
                    AuditStaffFragment.start(this, it)
                }
            }
            "COUPON_ARRIVAL" -> {
                // A coupon notice opens the coupon list without using any target id.
                MyCouponActivity.start(this)
            }
            "ARTICLE" -> {
                item.target?.id?.let {
                    // Article notices open the same detail screen as artwork notices, keyed by the
                    // target id.
                    ArtworkDetailActivity.start(this, it)
                }
            }
            "URL" -> {
                //url

            }
            "ARTWORK_CERT" -> {
                //作品认证

            }
            "LOCK_USER" -> {
                //账户被冻结
            }
            "USER_CHANGEMOBILE" -> {

            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onRefresh() {
        // Refresh starts again from page 0 and sets hasNext back to true before fetching. For
        // example, after two load-mores the page is 2, and a pull-to-refresh returns it to 0.
        presenter.page = 0
        presenter.hasNext = true
        presenter.messageList()
    }

    override fun onLoadMoreRequested() {
        // Each load-more asks for the next page, for example page 0 to 1, and messageList reads
        // that page from the presenter.
        presenter.page++
        presenter.messageList()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
        }
        // After the back key finishes the activity, the event still goes to the superclass, and
        // its result is returned.
        return super.onKeyDown(keyCode, event)
    }

}
