/*
 * Shows a message screen: a header with notice and service counters above a paged list of
 * conversations loaded by the presenter. Swipe-to-refresh, the EventBus RefreshEvent and the
 * sticky RefreshConversationListModel all reset the presenter's page to 0 and hasNext to true
 * before calling start, while load-more advances page and calls messageList. Tapping a row opens a
 * group chat for COMPANION partners, otherwise a personal page or one-to-one chat, and marks the
 * model read. onResume asks the presenter for header counts, which arrive back through
 * setServiceMessage.
 */
package com.dw.artree.ui.message

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.MessageCenter
import com.dw.artree.model.RefreshConversationListModel
import com.dw.artree.model.V2MessageContentModel
import com.dw.artree.ui.chat.GroupChatActivity
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.personal.PersonalActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class V2MessageFragment : BaseFragment(), V2MessageContract.View {

    /**
     * Assigned in onCreateView, so none of the lazy views looked up from root may be touched
     * before that call.
     */
    override lateinit var root: View
    /**
     * Inflated apart from root and added to the adapter as a header view, so the notice and
     * service views are looked up from header, not root.
     */
    lateinit var header: View
    override val swipe_layout: SwipeRefreshLayout by lazy { root.findViewById(R.id.swipe_refresh_layout) as SwipeRefreshLayout }
    override val presenter: V2MessageContract.Presenter by lazy { V2MessagePresenter(this) }
    override val messageAdapter: MessageAdapter by lazy { MessageAdapter() }
    val recyclerView: RecyclerView by lazy { root.findViewById(R.id.recycler_view) as RecyclerView }
    val rl_notice_message: RelativeLayout by lazy { header.findViewById(R.id.rl_notice_message) as RelativeLayout }
    val tv_notice_desc: TextView by lazy { header.findViewById(R.id.tv_notice_desc) as TextView }
    val tv_notice_num: TextView by lazy { header.findViewById(R.id.tv_notice_num) as TextView }
    val rl_service_message: RelativeLayout by lazy { header.findViewById(R.id.rl_service_message) as RelativeLayout }
    val tv_serivce_desc: TextView by lazy { header.findViewById(R.id.tv_serivce_desc) as TextView }
    val tv_serivce_num: TextView by lazy { header.findViewById(R.id.tv_serivce_num) as TextView }
    val iv_back: ImageView by lazy { root.findViewById(R.id.iv_back) as ImageView }

    var listData: MutableList<V2MessageContentModel> = mutableListOf()

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshConversationListModel) {
        // Removing the sticky event after handling keeps it from being redelivered on a later
        // registration and reloading the list again.
        EventBus.getDefault().removeStickyEvent(event)
        presenter.page = 0
        presenter.hasNext = true
        presenter.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanionsList(event: Events.RefreshEvent) {
        onRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; a sticky RefreshConversationListModel posted
        // earlier is delivered as soon as this registration happens.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(): View {
        root = inflate(context, R.layout.fragment_messages)
        header = inflate(context, R.layout.fragment_messages_header)
        initView()
        initListener()
        presenter.start()
        return root
    }

    fun initView() {
        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_layout.setOnRefreshListener(this)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = messageAdapter
        messageAdapter.addHeaderView(header)
        // The fragment itself is the load-more listener, so reaching the list end calls
        // onLoadMoreRequested below.
        messageAdapter.setOnLoadMoreListener(this, recyclerView)
        messageAdapter.loadMoreView = CustomLoadMoreView()
        messageAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model: V2MessageContentModel = messageAdapter.data[position] as V2MessageContentModel
            when (view.id) {
                R.id.ll_person -> {
                    // Expects otherType, other and companionState to be non-null for the row,
                    // since each is force-unwrapped and a null throws here.
                    if (model.otherType!!.name == "COMPANION") {
                        GroupChatActivity.start(recyclerView.context, model.otherId,
                                model.other!!.name, "", model.companionState!!.name)
                    } else {
                        PersonalActivity.start(activity, model.otherId)
                    }
                    // Only the in-memory model is marked read; nothing here notifies the adapter
                    // to redraw the row.
                    model.isRead = true
                }
                R.id.right_menu -> {
                    // The list position goes along with the id so the presenter can remove that
                    // row from the adapter.
                    presenter.deleteMessage(model.id, position)
                }
                else -> {
                    if (model.otherType!!.name == "COMPANION") {
                        GroupChatActivity.start(recyclerView.context, model.otherId,
                                model.other!!.name, "", model.companionState!!.name)
                    } else {
                        OneToOneChatActivity.start(recyclerView.context, model.otherId,
                                model.other!!.name, model.other?.avatarId)
                    }
                    model.isRead = true
                }
            }
        }
    }

    fun initListener() {
        rl_notice_message.setOnClickListener {
            MessageNoticesActivity.startMessageNotices(activity)
        }
        rl_service_message.setOnClickListener {
            MessageServiceActivity.startServiceMessage(activity)
        }
        iv_back.setOnClickListener {
            popBackStack()
        }
    }

    override fun onRefresh() {
        // Resetting page and hasNext before start makes start fetch the first page again; onEvent
        // repeats the same three steps.
        presenter.page = 0
        presenter.hasNext = true
        presenter.start()
    }

    override fun onLoadMoreRequested() {
        // The page is raised before messageList, so after a refresh left it at 0 the first
        // load-more asks for page 1.
        presenter.page++
        presenter.messageList()
    }

    override fun setServiceMessage(message: MessageCenter) {

        //系统消息
        val noticeCount = message.noticeCount
        // A count of 0 or less hides the badge instead of showing a number.
        if (noticeCount > 0) {
            tv_serivce_num.visibility = View.VISIBLE
            tv_serivce_num.text = noticeCount.toString()
        } else {
            tv_serivce_num.visibility = View.GONE
        }
        // With no latest notice the description falls back to a fixed placeholder text.
        if (message.latestNotice != null) {
            tv_serivce_desc.text = message.latestNotice.content
        } else {
            tv_serivce_desc.text = "暂无系统消息!"
        }

        // Only the notice badge is set from notifyCount; tv_notice_desc is left unchanged here.
        val notifyCount = message.notifyCount
        if (notifyCount > 0) {
            tv_notice_num.visibility = View.VISIBLE
            tv_notice_num.text = notifyCount.toString()
        } else {
            tv_notice_num.visibility = View.GONE
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a chat or notices screen, so the header
        // counts are refreshed each time the fragment shows.
        presenter.serviceMessage()
    }
}
