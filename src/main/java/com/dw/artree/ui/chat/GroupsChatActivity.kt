/*
 * Runs a group chat screen for one companion group. It loads message pages from the message domain
 * into a V2MessageListAdapter, sends text and picture messages, and opens a popup of members with
 * remove and dissolve actions. onCreate inflates root and wires the listeners. onResume loads the
 * members, then either the first page through loadMessages, which builds the adapter in
 * setViewInit, or only newer messages through loadNewMessages. startId and endId mark the oldest
 * and newest message ids shown; loading, sending and upload completion all read and update them.
 * New-message triggers arrive as sticky EventBus events and as a local broadcast, and both end in
 * loadNewMessages.
 */
package com.dw.artree.ui.chat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dw.artree.AppManager
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.CompanionCreator
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.cuslistener.SoftKeyBoardListener
import com.dw.artree.cusview.MyGridView
import com.dw.artree.exhibition.Adapter.GroupMemberAdapter
import com.dw.artree.exhibition.GroupMemberActivity
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.Bzuser
import com.dw.artree.model.ChatMessage
import com.dw.artree.model.CustomMsgModel
import com.dw.artree.model.GroupMemberModel
import com.dw.artree.model.NameLabel
import com.dw.artree.model.ReceiveMsgModel
import com.dw.artree.model.SendPicModel
import com.dw.artree.ui.message.V2MessageListAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.personal.PersonalMainActivity
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter

import java.io.File

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own load-more, text-submit and attachment listener, so the chatkit callbacks below
 * land directly on the activity.
 */
class GroupsChatActivity : BaseFragmentActivity(), MessagesListAdapter.OnLoadMoreListener
    , MessageInput.InputListener, MessageInput.AttachmentsListener {

    // Set once in onCreate; every lazy view lookup below dereferences it with !!, so none of them
    // may be touched before onCreate runs.
    var root: View? = null
    val topbar: QMUITopBar by lazy { root!!.findViewById<QMUITopBar>(R.id.topbar) }
    val input: MessageInput by lazy { root!!.findViewById<MessageInput>(R.id.input) }
    val messagesList: MessagesList by lazy { root!!.findViewById<MessagesList>(R.id.messagesList) }
    val titleView: TextView by lazy { root!!.findViewById<TextView>(R.id.top_title_tv) }
    val memberNum: TextView by lazy { root!!.findViewById<TextView>(R.id.member_num) }
    val llmenu: View by lazy { root!!.findViewById<View>(R.id.menu_title) }
    val swifeRefreshLayout: SwipeRefreshLayout by lazy { root!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }

    // Cleared by the first non-empty page from loadMessages, so only that page sets endId.
    var isFirst = true
    // -1 means no page has loaded yet, and loadMessages then sends a null cursor; afterwards it
    // holds the oldest id shown and is the cursor for the next older page.
    var startId: Long? = -1 //列表最前面的message id
    // Cursor for loadNewMessages; loadNewMessages, sendTextMessage and upload completion all move
    // it forward.
    var endId: Long? = -1 //列表最后面的message id
    var senderId: String = ""
    // Group id read from ARG_ID in onCreate; it is -1 when the extra is absent, and every request
    // checks for that value.
    var otherId: Long? = null

    companion object {
        /**
         * The only action the local MessageReceiver filter accepts.
         */
        const val MESSAGE_RECEIVED_ACTION = "com.dw.artrees.MESSAGE_RECEIVED_ACTION"
        /**
         * Lives in the companion object, so it is shared by all instances: true between onResume
         * and onPause.
         */
        var isForeground = false
        val ARG_ID = "id"
        val ARG_NICKNAME = "nickname"
        val ARG_AVATAR_ID = "avatarId"
        val ARG_CompanionState = "companionState"
        val KEY_MESSAGE = "message"
        val KEY_CREATE_GROUP_USERNAME = "username"


        /**
         * Adds ARG_CompanionState only when it is non-null; FLAG_ACTIVITY_NEW_TASK lets callers
         * start the screen from a non-activity context.
         */
        fun start(context: Context, otherId: Long, otherNickname: String,
                  avatarId: String?, companionState: String?) {
            val intent = Intent(context, GroupsChatActivity::class.java).apply {
                putExtra(ARG_ID, otherId)
                putExtra(ARG_NICKNAME, otherNickname)
                putExtra(ARG_AVATAR_ID, avatarId)
                if (companionState != null) {
                    putExtra(ARG_CompanionState, companionState)
                }
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }

    // Chatkit image callback that hands each url to GlideUtils with the application context rather
    // than the activity.
    val imageLoader: ImageLoader = ImageLoader { imageView, url ->
        GlideUtils.loadUrlImage(applicationContext, url, imageView)
    }
    var iconLayout: LinearLayout? = null
    var v2Adapter: V2MessageListAdapter? = null
    // Copied from the page in loadMessages; the popup compares it with Prefs.userId to decide
    // whether the current user gets the creator menu.
    var companionCreatorId = 0L

    var companionId = 0L

    // Replaced on each loadCompanionMember call, so it holds a single page of at most the
    // requested page size (25 from onResume).
    var memberList: MutableList<GroupMemberModel> = mutableListOf()

    var companionCreator: CompanionCreator? = null

    var companionState: NameLabel? = null
    var exhibitionName: String? = null


    var file: File? = null

    var firstVisibleItemPosition: Int = 0
    var lastVisibleItemPosition: Int = 0
    var isScrollBottom: Boolean = false
    private var mShouldScroll: Boolean = false
    private var mToPosition: Int = 0
    // Set by the scroll listener to 0 when the list rests at either edge and to -1 otherwise;
    // recyclerViewScrollByPosition only auto-scrolls at 0. It starts at 1, which matches neither
    // case.
    var reCyclerViewPosition = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // root must be inflated before setContentView and before any lazy view property is read.
        root = inflate(this, R.layout.activity_group_chat_layout)
        AppManager.getAppManager().addActivity(this)
        setContentView(root)

        // Registering here delivers any pending sticky ReceiveMsgModel or CustomMsgModel at once;
        // it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        senderId = Prefs.userId.toString()
        // getLongExtra falls back to -1, the no-group marker checked everywhere below.
        otherId = intent.getLongExtra(ARG_ID, -1)

        iconLayout = findViewById<View>(R.id.avatar_ll) as LinearLayout

        input.setInputListener(this)
        input.setAttachmentsListener(this)

        iconLayout?.setOnClickListener {
            CommonUtils.hideKeyboard(this)
            // The member popup is anchored at divider1's on-screen position.
            initGroupMemberWindow(root?.findViewById<View>(R.id.divider1)!!)
        }

        root?.findViewById<View>(R.id.ll_back)?.setOnClickListener {
            finish()
        }

        swifeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swifeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh pages backwards through history, the same as onLoadMore.
            loadMessages()
        }
        // The local receiver stays registered from here until onDestroy, unlike the upload
        // receiver, which is tied to resume and pause.
        registerMessageReceiver()

        // On keyboard show, scrolls to the end once the first page has created the adapter.
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    v2Adapter?.let { smoothMoveToPosition(msgListView, it.itemCount) }
                }

                override fun keyBoardHide(height: Int) {
                }
            })
    }

    // Same view id as messagesList, looked up as a plain RecyclerView for scrolling and for
    // adapter assignment.
    val msgListView: RecyclerView by lazy { root!!.findViewById<RecyclerView>(R.id.messagesList) }

    // Installs one click listener that routes by view id; setViewInit calls it after every adapter
    // it creates.
    fun setAdapterClick() {
        v2Adapter?.let {
            it.addOnClickLis(View.OnClickListener { v ->

                if (v != null && v.id == R.id.ll_left_icon) {
                    // Avatar views carry the ChatMessage itself as their tag, so the sender id is
                    // read straight from it.
                    val message = v.tag as ChatMessage
                    PersonalMainActivity.start(this, message.senderId)
                } else if (v != null && v.id == R.id.ll_right_icon) {
                    PersonalMainActivity.start(this, Prefs.userId)
                } else if (v != null && v.id == R.id.ll_left_pic) {
                    // Picture views carry the adapter position as their tag; it indexes mData, and
                    // the picture opens as a one-item photo viewer only when filePath is non-null.
                    val message = it.mData[v.tag.toString().toInt()]
                    val list = mutableListOf<String>()
                    val filePath = message.pic?.filePath
                    if (filePath != null) {
                        list.add(filePath)
                        PhotoViewActivity.start(this, 0, list, null)
                    }
                } else if (v != null && v.id == R.id.ll_right_pic) {
                    val message = it.mData[v.tag.toString().toInt()]
                    val list = mutableListOf<String>()
                    val filePath = message.pic?.filePath
                    if (filePath != null) {
                        list.add(filePath)
                        PhotoViewActivity.start(this, 0, list, null)
                    }
                }
            })
        }
    }

    // Undoes the registrations from onCreate; the local receiver is removed last, after
    // super.onDestroy.
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        AppManager.getAppManager().finishActivity(this)
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
    }

    // Runs on every return to the screen, so the member count and the member list are refreshed
    // each time.
    override fun onResume() {
        super.onResume()
        otherId?.let { loadCompanionMember(it, 25) }
        // Registered here and unregistered in onPause, so upload completion is only handled while
        // the screen is resumed.
        uploadBroadcastReceiver.register(this)
        isForeground = true
        // The first resume has no adapter and loads a full page; later resumes fetch only messages
        // after endId.
        if (null == v2Adapter) {
            loadMessages()
        } else {
            loadNewMessages()
        }
    }

    // Sticky, so it also receives an event posted before registration; removing it stops later
    // registrations from receiving it again.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveMsgModel) {
        EventBus.getDefault().removeStickyEvent(event)
        val receiverId = event.getReceiverId()
        if (otherId != null && receiverId == otherId) {
            loadNewMessages()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventNotification(event: CustomMsgModel) {
        EventBus.getDefault().removeStickyEvent(event)
        val fromUserId = event.getFromUserId()
        // fromUserId is converted to Long and must equal the group id before newer messages are
        // fetched.
        if (otherId != null && fromUserId.toLong() == otherId) {
            loadNewMessages()
        }
    }


    override fun onPause() {
        super.onPause()
        isForeground = false
        uploadBroadcastReceiver.unregister(this)
    }

    // Chatkit load-more ignores page and count, because paging is driven by startId.
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        loadMessages()
    }

    // Returning true tells MessageInput the text was accepted, which clears the field; the send
    // itself finishes asynchronously.
    override fun onSubmit(input: CharSequence): Boolean {
        sendTextMessage(input)
        return true
    }

    override fun onAddAttachments() {
        DialogUtils.showPhotoSelectDialog(this, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                // Index 0 opens the avatar screen; indexes 1 (gallery, single image) and 2
                // (camera) both return through onActivityResult with CHOOSE_REQUEST.
                when (selectIndex) {
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1 -> {
                        PictureSelector.create(this@GroupsChatActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(themeId)
                            .selectionMode(PictureConfig.SINGLE)
                            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code

                    }
                    2 -> {
                        //开启相机
                        PictureSelector.create(this@GroupsChatActivity)//传入activity对象
                            .openCamera(PictureMimeType.ofImage())//单独拍照
                            .theme(themeId)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
            }

            override fun cancel() {
            }
        }, false)
    }

    val themeId: Int by lazy {
        R.style.picture_white_style
    }

    // Only the first selected image is uploaded as a multipart request; the reply arrives later in
    // uploadBroadcastReceiver.onCompleted.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The loading dialog shown below is dismissed in onCompleted or onError.
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                uploadDialog.show()
                val request = MultipartUploadRequest(
                    this@GroupsChatActivity,
                    "pic",
                    "https://api.chatapp.example/v2/messages/send_pic"
                )
                // Builds the pairs the request is signed from: for group 42 they are
                // ("receiverId","42") and ("receiverType","COMPANION"), and receiverId is left out
                // when otherId is -1.
                val sias = (if (otherId != -1L) listOf("receiverId" to otherId.toString())
                else emptyList()).toMutableList()
                sias.add("receiverType" to "COMPANION")


                // DomainHolder.getSign turns the pairs into header name and value pairs, and each
                // one is added to the upload request.
                DomainHolder.getSign(sias.toList()).forEach {
                    request.addHeader(it.first, it.second)
                }


                // Form parameters mirror the signed pairs; when there is no group, an empty
                // receiverId is sent.
                if (otherId != -1L) {
                    request.addParameter("receiverId", otherId.toString())
                } else {
                    request.addParameter("receiverId", "")
                }
                request.addParameter("receiverType", "COMPANION")


                //加入文件
                val media = selectList[0]
                // The file goes in the "Filedata" field; startUpload hands the request to the
                // upload service and returns immediately.
                request.addFileToUpload(media?.path, "Filedata").startUpload()
            }
        }
    }

    // Created lazily on first upload and reused for later uploads.
    val uploadDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("发送中...")
            .create()
    }


    // Only onCompleted and onError act; progress and cancel are left empty.
    private val uploadBroadcastReceiver: UploadServiceBroadcastReceiver =
        object : UploadServiceBroadcastReceiver() {
            override fun onProgress(context: Context?, uploadInfo: UploadInfo?) {
            }

            override fun onError(
                context: Context?,
                uploadInfo: UploadInfo?,
                serverResponse: ServerResponse?,
                exception: Exception?
            ) {
                uploadDialog.dismiss()
                Toast.makeText(this@GroupsChatActivity, "发送失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCompleted(
                context: Context?,
                uploadInfo: UploadInfo?,
                serverResponse: ServerResponse?
            ) {
                // Parses the body into SendPicModel and copies its targetId onto the sender before
                // the message is added.
                val response = serverResponse!!.bodyAsString
                val model = Gson().fromJson(response, SendPicModel::class.java)
                model.data.sender?.targetId = model.data.targetId

                uploadDialog.dismiss()
                // Moving endId past the uploaded picture keeps the next loadNewMessages from
                // returning it again.
                endId = model.data.id
                // Forces the PIC type label so the adapter renders the entry as a picture.
                model.data.type = NameLabel("PIC", "图片")
                v2Adapter?.addEnd(model.data)
                smoothMoveToPosition(msgListView, v2Adapter!!.itemCount)
            }

            override fun onCancelled(context: Context?, uploadInfo: UploadInfo?) {
            }
        }


    fun loadMessages() {

        // Requests 20 messages older than startId (direction 0), with a null cursor on the first
        // load and a null receiver when otherId is -1.
        Domains.messageDomain.loadMessagesV2(if (startId != null && startId != -1L) startId else null,
            0, "COMPANION", if (otherId != -1L) otherId!! else null, 20)
            .enqueue(object : AbsCallback<Any>() {
                override fun onBusinessSuccess(model: Model<Any>) {
                    val pager = model.data as Pager<ChatMessage>?
                    if (pager != null) {
                        // Reversed so the first element is the oldest in the page; that element
                        // becomes startId and the page is prepended with addStart.
                        val list = pager.content.reversed()
                        companionCreatorId = pager.companionCreator.id
                        companionCreator = pager.companionCreator
                        companionState = pager.companionState
                        exhibitionName = pager.exhibitionName
                        // Copies the page's group metadata, then setViewInit refreshes the header
                        // and creates and attaches the adapter on the first successful page.
                        setViewInit()
                        if (v2Adapter!!.itemCount < 1) {
                            isScrollBottom = true
                        }
                        // The oldest id in this page becomes the cursor for the next older page.
                        if (list.isNotEmpty()) {
                            startId = list.first().id
                            if (isFirst) {
                                endId = list.last().id
                                isFirst = false
                            }
                        }
                        v2Adapter?.addStart(list)
                        msgListView.isFocusableInTouchMode = false
                    }
                    swifeRefreshLayout.isRefreshing = false
                    // Scrolls to the end only when the adapter had no items before this page was
                    // added.
                    if (isScrollBottom) {
                        isScrollBottom = false
                        smoothMoveToPosition(msgListView, v2Adapter!!.itemCount)
                    }

                    // Reports status for this group after each page, whether or not a page came
                    // back.
                    setMsgStatus()
                }
            })
    }

    //加载群成员
    fun loadCompanionMember(companionId: Long, pageSize: Int) {

        // Shows the total count in the top bar, for example "(7)" when totalElements is 7, and
        // replaces memberList with this page's content.
        Domains.companionsDomain.loadCompanionMember(companionId, pageSize).enqueue(object : AbsCallback<Any>() {
            override fun onBusinessSuccess(model: Model<Any>) {
                val pager = model.data as Pager<GroupMemberModel>?
                if (pager != null) {
                    memberNum.text = "(" + pager.totalElements + ")"
                    memberList.clear()
                    memberList.addAll(pager.content)
                }

            }
        })
    }


    fun setViewInit() {
        // A null state gives false here, so the menu stays visible unless the state name is
        // exactly "C_OVER".
        if(companionState?.name.equals("C_OVER")){
            llmenu.visibility=View.GONE
        }else{
            llmenu.visibility=View.VISIBLE
        }

        titleView.text = exhibitionName
        // The adapter receives the exhibition name and the group id; otherId!! requires the id
        // from onCreate.
        if (v2Adapter == null) {
            v2Adapter = V2MessageListAdapter(this, exhibitionName, true, otherId!!)
            msgListView.layoutManager = LinearLayoutManager(this)
            msgListView.adapter = v2Adapter
            setAdapterClick()
        }
    }

    // Compares the whole softInputMode with SOFT_INPUT_STATE_VISIBLE, so any adjust bits combined
    // into the mode make it unequal.
    fun keyboardVerify() {
        if (getWindow().attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            smoothMoveToPosition(msgListView, v2Adapter!!.itemCount)
        }
    }

    private fun loadNewMessages() {
        // Requests 20 messages after endId (direction 1); the cursor is null while startId is
        // still -1, meaning nothing has loaded yet.
        Domains.messageDomain.loadMessagesV2(if (startId != -1L) endId else null,
            1, "COMPANION", if (otherId != -1L) otherId!! else null, 20
        ).enqueue(object : AbsCallback<Any>() {
            override fun onBusinessSuccess(model: Model<Any>) {
                if (v2Adapter == null) return
                val pager = model.data!! as Pager<ChatMessage>
                // Drops any fetched message whose id is already in the adapter. With ids 10 and 11
                // shown and ids 12 and 11 fetched, the reversed list 11, 12 loses 11, only 12 is
                // appended and endId becomes 12.
                if (pager.content.isNotEmpty()) {
                    val list = pager.content.reversed().toMutableList()
                    val duplicates = mutableListOf<ChatMessage>()

                    for (z in v2Adapter!!.mData) {
                        for (m in list) {
                            if (z.id == m.id) {
                                duplicates.add(m)
                            }
                        }
                    }
                    duplicates.forEach {
                        list.remove(it)
                    }
                    // endId only moves when something new remains after duplicates are removed.
                    if (list.size > 0) {
                        endId = list.last().id
                    }
                    v2Adapter?.addEnd(list)
                }
                // Scrolls to the end and reports status even when the server returned no messages.
                smoothMoveToPosition(msgListView, v2Adapter!!.itemCount)

                setMsgStatus()
            }
        })
    }

    // Sends otherId as both id arguments with type COMPANION; the reply is only logged.
    fun setMsgStatus() {
        Domains.messageDomain.sentSet(otherId, otherId, "COMPANION")
            .enqueue(object : AbsCallback<ChatMessage>() {
                override fun onBusinessSuccess(model: Model<ChatMessage>) {
                    Log.i("MessageNoticeFragment", model.toString())
                }
            })
    }

    // The receiver is null when otherId is null or -1; the server's copy of the message is what
    // gets appended.
    private fun sendTextMessage(inputstr: CharSequence) {
        Domains.messageDomain.sendTextV2(if (otherId != null && otherId != -1L) otherId else null,
            inputstr.toString(), "COMPANION"
        ).enqueue(object : AbsCallback<ChatMessage>() {
            override fun onBusinessSuccess(model: Model<ChatMessage>) {

                model.data?.type = NameLabel("TEXT", " 消息")
                v2Adapter?.addEnd(model.data)
                // If nothing had loaded yet, the sent message becomes the oldest id, so the next
                // older-page load starts from it.
                if (startId != null && startId == -1L) {
                    startId = model.data?.id
                }
                // Advancing endId keeps loadNewMessages from returning this message again; its
                // duplicate filter also covers that case.
                endId = model.data?.id
                KeyboardUtils.hideSoftInput(input)
                smoothMoveToPosition(msgListView, v2Adapter!!.itemCount)
            }
        })
    }

    /**
     * 滑动到指定位置
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem =
            mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // firstItem and lastItem are the layout positions of the first and last attached children.
        // With children at positions 5 to 12, a target of 8 gives movePosition 3, and the list
        // scrolls by that child's top. Callers pass itemCount, which is one past the last index,
        // so it is above lastItem and takes the last branch.
        when {
            position < firstItem -> {
                // 第一种可能:跳转位置在第一个可见位置之前
                mRecyclerView.smoothScrollToPosition(position)
            }
            position <= lastItem -> {
                // 第二种可能:跳转位置在第一个可见位置之后
                val movePosition = position - firstItem
                // Guards getChildAt so only an attached child's top is used.
                if (movePosition in 0..(mRecyclerView.childCount - 1)) {
                    val top = mRecyclerView.getChildAt(movePosition).top
                    mRecyclerView.smoothScrollBy(0, top)
                }
            }
            else -> {
                // 第三种可能:跳转位置在最后可见项之后
                mRecyclerView.smoothScrollToPosition(position)
                // Records the target and sets mShouldScroll whenever the target lies past the last
                // visible item.
                mToPosition = position
                mShouldScroll = true
            }
        }
    }


    // Scrolls to the end only when the last idle scroll state left the list at an edge.
    fun recyclerViewScrollByPosition() {
        if (reCyclerViewPosition == 0) {
            smoothMoveToPosition(msgListView, v2Adapter!!.itemCount)
        }
    }

    // Attaches a listener that keeps reCyclerViewPosition current for
    // recyclerViewScrollByPosition.
    fun addOnScrollListener() {
        msgListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a GridLayoutManager matches this branch; setViewInit installs a
                // LinearLayoutManager.
                when (val lManager = recyclerView!!.layoutManager) {
                    is GridLayoutManager -> {
                        lManager.findLastVisibleItemPosition()
                        lManager.findFirstVisibleItemPosition()
                    }
                }
            }

            // When scrolling settles with children attached, marks 0 if the last visible position
            // is the final index (29 of 30 items) or the first visible position is 0, and -1
            // otherwise.
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView!!.layoutManager
                val childCount = layoutManager!!.childCount
                val itemCount = layoutManager.itemCount
                if (newState == RecyclerView.SCROLL_STATE_IDLE && childCount > 0) {
                    if (lastVisibleItemPosition == itemCount - 1) {
                        reCyclerViewPosition = 0
                    } else if (firstVisibleItemPosition == 0) {
                        reCyclerViewPosition = 0
                    } else {
                        reCyclerViewPosition = -1//LastVisibleItemPosition的值不在边界时
                    }
                }
            }
        })

    }

    // Stays null until registerMessageReceiver runs in onCreate; onDestroy unregisters this same
    // instance.
    private var messageReceiver: MessageReceiver? = null

    // Any broadcast with MESSAGE_RECEIVED_ACTION fetches newer messages; the intent's extras are
    // not read.
    inner class MessageReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            loadNewMessages()
        }
    }

    // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
    // reach it.
    fun registerMessageReceiver() {
        messageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter)
    }

    // Kept so a second tap cannot open another popup while one is showing, and so removeMember can
    // dismiss it.
    var window: PopupWindow? = null
    // Holds the GroupMemberModel picked for removal until removeMember succeeds and drops it from
    // memberList.
    var delMemberIndex: GroupMemberModel? = null
    // Builds and shows the member popup from memberList, which is filled earlier by
    // loadCompanionMember.
    private fun initGroupMemberWindow(view: View) {
        // Returns early while a popup is showing, and before the first page has supplied
        // companionCreator.
        if (window != null && window!!.isShowing) return

        if (companionCreator == null) return
        val mInflater = LayoutInflater.from(this)
        val layout = mInflater.inflate(R.layout.dialog_gridview_layout, null)
        // Height is the screen minus 40dp, the status bar and the header. On a 1920px screen at 3x
        // density with a 72px status bar and a 200px header, that is 1920 - 120 - 72 - 200 = 1528.
        val screenHeight = ScreenUtils.getScreenHeight() - CommonUtils.dp2px(40) - CommonUtils.getStatusHeight()
        // header_view must already be laid out, or its height is 0.
        val more = root?.findViewById<View>(R.id.header_view)?.height!!
        val newHeight = screenHeight - more
        window = PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, newHeight, true)
        val view1 = layout.findViewById<MyGridView>(R.id.group_memver_gv)
        val adapter = GroupMemberAdapter(this, companionCreatorId)
        view1.adapter = adapter
        val list = mutableListOf<GroupMemberModel>()
        // The creator always comes first, using companionCreatorId as the entry id; a null or
        // empty nickname or avatarId becomes "".
        list.add(
            GroupMemberModel(
                companionCreatorId,
                Bzuser(
                    companionCreator!!.id,
                    nickname = if (TextUtils.isEmpty(companionCreator!!.nickname)
                    ) "" else companionCreator!!.nickname,
                    avatarId = if (TextUtils.isEmpty(companionCreator!!.avatarId)
                    ) "" else companionCreator!!.avatarId
                ),
                "", "",""
            )
        )
        // Each delete button's tag holds its adapter position; after confirmation that member's
        // user id is removed from this group.
        adapter.addDeleteListener(View.OnClickListener {
            delMemberIndex = adapter.getItem(it?.tag?.toString()?.toInt()!!)
            DialogUtils.showRemoveMemberDialog(
                this, adapter.getItem(it?.tag?.toString()?.toInt()!!).bzuser.nickname, "取消", "确认",
                object : UnbindCallbackListener {
                    override fun callUnbind() {
                        removeMember(otherId!!, adapter.getItem(it.tag?.toString()?.toInt()!!).bzuser.id)
                    }

                    override fun cancel() {
                    }
                })
        })
        // For the creator, positions 0 and 1 are action cells (toggle removal mode, then
        // dissolve), so member cells map to position - 2; for others, position maps directly to
        // the item.
        view1.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (companionCreatorId == Prefs.userId) {
                    if (position == 0) {
                        if (!adapter.removeFlag) {
                            adapter.removeFlag = true
                        } else {
                            adapter.removeFlag = false
                        }
                        adapter.notifyDataSetChanged()
                    } else if (position == 1) {
                        DialogUtils.showOperDialog(this@GroupsChatActivity, "解散群聊代表删除本次约伴", "取消",
                            "解散", object : UnbindCallbackListener {
                                override fun callUnbind() {
                                    clearGroupChat(otherId)
                                }

                                override fun cancel() {
                                }
                            })
                    } else if (position + 1 == adapter.count && memberList.size + 2 > 18) {
                        // The last cell opens the full member list, but only when show-more is on
                        // (memberList holds 17 or more entries).
                        GroupMemberActivity.start(this@GroupsChatActivity, otherId!!, companionCreatorId, adapter.getItem(0))
                    } else {
                        PersonalActivity.start(this@GroupsChatActivity, adapter.getItem(position - 2).bzuser.id)
                    }
                } else {
                    if (position + 1 == adapter.count && memberList.size > 20) {
                        GroupMemberActivity.start(this@GroupsChatActivity, otherId!!, companionCreatorId, adapter.getItem(0))
                    } else {
                        PersonalActivity.start(this@GroupsChatActivity, adapter.getItem(position).bzuser.id)
                    }
                }
            }

        }

        // For the creator, show-more turns on from 17 members (17 + 2 > 18), and the grid holds at
        // most 18 entries including the creator. With 20 members that is the creator plus 17
        // others.
        if (companionCreatorId == Prefs.userId) {
            if (memberList.size + 2 > 18) {
                adapter.setEndShowMore(true)
            } else {
                adapter.setEndShowMore(false)
            }
            // Skips the creator's own membership entry, because the creator was already added
            // first.
            for (model in memberList) {
                if (model.bzuser.id != companionCreatorId && list.size < 18) {
                    list.add(model)
                }
            }
            adapter.addDatas(list)
        } else {
            // For other members, show-more needs more than 20 members and the grid stops at 20
            // entries; otherwise the loop keeps adding while size is 20 or less.
            if (memberList.size > 20) {
                adapter.setEndShowMore(true)
                for (model in memberList) {
                    if (model.bzuser.id != companionCreatorId && list.size < 20) {
                        list.add(model)
                    }
                }
                adapter.addDatas(list)
            } else {
                adapter.setEndShowMore(false)
                for (model in memberList) {
                    if (model.bzuser.id != companionCreatorId && list.size <= 20) {
                        list.add(model)
                    }
                }
                adapter.addDatas(list)
            }
        }

        // Tapping the rl_frame backdrop dismisses the popup; setting a background drawable is the
        // common way to make a PopupWindow react to outside touches.
        window?.isTouchable = true
        layout.findViewById<View>(R.id.rl_frame).setOnClickListener { window?.dismiss() }
        window?.setBackgroundDrawable(BitmapDrawable())
        val location = IntArray(2)
        // Places the popup's top-left corner at the anchor's on-screen coordinates, ignoring
        // gravity.
        view.getLocationOnScreen(location)
        window?.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1])
        window?.update()
    }


    // On success, only the local list and the popup change; the count in the top bar is refreshed
    // by the next loadCompanionMember.
    fun removeMember(companionId: Long, userId: Long) {
        Domains.companionsDomain.removeMember(companionId, userId).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // Removes the model stored by the delete listener, so the popup shows the change
                // only after it is reopened.
                memberList.remove(delMemberIndex)
                window?.dismiss()
            }

            override fun onBusinessException(code: String, message: String?) {
                super.onBusinessException(code, message)
            }
        })
    }

    /**
     * 解散群聊
     */
    fun clearGroupChat(companionId: Long?) {

        // Closes the screen once the server confirms the group was dissolved; failures are left to
        // AbsCallback.
        Domains.companionsDomain.clearCompanion(companionId).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {

                window?.dismiss()
                finish()
            }
        })
    }

}
