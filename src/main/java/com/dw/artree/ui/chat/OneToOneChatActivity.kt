/*
 * A one-to-one chat screen with one other user. It loads the conversation in pages of 20, sends
 * text and pictures, and keeps the list current. Two id cursors drive paging: startId marks the
 * oldest loaded message and endId the newest. loadMessages prepends older pages and
 * loadNewMessages appends newer ones; both drop ids already shown and then mark the chat read.
 * Newer messages are fetched in onResume, on a sticky ReceiveMsgModel from the peer, and on a
 * local MESSAGE_RECEIVED_ACTION broadcast. A picked picture goes from onActivityResult through a
 * multipart upload to uploadBroadcastReceiver, which appends the result.
 */
package com.dw.artree.ui.chat

import com.dw.artree.HttpConstant
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.dw.artree.AppManager
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.cuslistener.SoftKeyBoardListener
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.ChatMessage
import com.dw.artree.model.NameLabel
import com.dw.artree.model.ReceiveMsgModel
import com.dw.artree.model.RefreshConversationListModel
import com.dw.artree.model.SendPicModel
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.message.V2MessageListAdapter
import com.dw.artree.ui.personal.PersonalAvatarActivity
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
 * Serves as chatkit's load-more, submit and attachment listener, so list paging, the send button
 * and the attach button all route back into this activity.
 */
class OneToOneChatActivity : BaseFragmentActivity(), MessagesListAdapter.OnLoadMoreListener, MessageInput.InputListener, MessageInput.AttachmentsListener {
    /**
     * Holds the inflated layout, which onCreate sets. Every lazy view below reads root!!, so none
     * may be touched before onCreate assigns it.
     */
    var root: View? = null


    var file: File? = null


    /** icon 布局 */
    var iconLayout: LinearLayout? = null
    /* 是否为首次加载 */
    var isFirst = true

    /**
     * Id of the oldest loaded message, used as the cursor for older pages. -1 means nothing is
     * loaded yet, and loadMessages then sends null to get the newest page.
     */
    var startId: Long? = -1
    /**
     * Id of the newest known message, used as the cursor for loadNewMessages. It is set by the
     * first history page, by newer pages, and by each sent text or uploaded picture.
     */
    var endId: Long? = -1
    /**
     * The current user's id as text, read from Prefs in onCreate.
     */
    var senderId = ""

    /* 加载后是否滚动到底部 */
    var isScrollBottom = false

    /**
     * Set, together with mToPosition, only when smoothMoveToPosition targets a position past the
     * last visible row.
     */
    private var mShouldScroll = false
    private var mToPosition = 0
    /**
     * Kept so the same receiver instance is the one registered with LocalBroadcastManager.
     */
    private var messageReceiver: MessageReceiver? = null
    companion object {
        /* 是否处于前台 */
        var isForeground = false
        /**
         * Action matched by MessageReceiver's filter; a local broadcast with this action makes the
         * screen fetch newer messages.
         */
        const val MESSAGE_RECEIVED_ACTION = "com.dw.artrees.MESSAGE_RECEIVED_ACTION"
        /**
         * 对方的用户 id
         */
        val ARG_ID = "id"
        /**
         * 对方的用户昵称
         */
        val ARG_NICKNAME = "nickname"
        /**
         * 对方的用户头像的 id
         */
        val ARG_AVATAR_ID = "avatarId"
        /**
         * 艺术品详情
         */
        val ARG_ARTWORK_DETAIL = "artwork_detail"
        val KEY_MESSAGE = "message"

        /* 跳转到一对一聊天界面 */
        fun start(
                context: Context,
                otherId: Long,
                otherNickname: String,
                avatarId: String?
        ) {
            // Passes the peer's id, nickname and avatar id as extras. onCreate reads the nickname
            // with the literal "nickname", which equals ARG_NICKNAME.
            val intent = Intent(context, OneToOneChatActivity::class.java)
            intent.putExtra(ARG_ID, otherId)
            intent.putExtra(ARG_NICKNAME, otherNickname)
            intent.putExtra(ARG_AVATAR_ID, avatarId)
            context.startActivity(intent)
        }
    }
    /** 当前聊天对象的 id */
    var otherId: Long? = null
    /**
     * Created in onCreate, which always runs before onResume and the click handlers that read
     * mData.
     */
    lateinit var v2Adapter: V2MessageListAdapter
    val topbar by lazy {
        root!!.findViewById<QMUITopBar>(R.id.topbar)
    }
    val input by lazy { root!!.findViewById<MessageInput>(R.id.input) }
    val messagesList by lazy { root!!.findViewById<MessagesList>(R.id.messagesList) }
    /**
     * Loads chatkit image URLs through Glide with the application context, so this loader does not
     * hold the activity.
     */
    val imageLoader = ImageLoader { imageView, url ->
        GlideUtils.loadUrlImage(applicationContext, url, imageView)
    }
    val titleView by lazy { root!!.findViewById<TextView>(R.id.tv_title) }

    /**
     * Pulling down here loads older history through loadMessages.
     */
    val swifeRefreshLayout by lazy { root!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh) }
    val msgListView by lazy {
        root!!.findViewById<RecyclerView>(R.id.messagesList)
    }
    /** 相册主题 */
    val themeId by lazy {
        R.style.picture_white_style
    }
    /**
     * 上传的加载
     */
    val uploadDialog by lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("发送中...")
                .create()
    }

    /**
     * 上传进度
     */
    private val uploadBroadcastReceiver =
            object : UploadServiceBroadcastReceiver() {
                override fun onProgress(
                        context: Context?,
                        uploadInfo: UploadInfo?) {
                }

                override fun onError(
                        context: Context?,
                        uploadInfo: UploadInfo?,
                        serverResponse: ServerResponse?,
                        exception: Exception?) {
                    uploadDialog.dismiss()
                    Log.i("error", "$uploadInfo")
                }

                override fun onCompleted(
                        context: Context?,
                        uploadInfo: UploadInfo?,
                        serverResponse: ServerResponse?) {
                    // Parses the server reply as a SendPicModel and copies targetId onto the
                    // sender. It tags the item as PIC so the adapter draws a picture bubble, and
                    // moves endId to it so the next newer-page request starts after this message.
                    if (serverResponse == null) throw NullPointerException()
                    val bodyString = serverResponse.bodyAsString
                    val model = Gson().fromJson(bodyString, SendPicModel::class.java)
                    model.data.sender?.targetId = model.data.targetId
                    uploadDialog.dismiss()
                    endId = model.data.id
                    model.data.type = NameLabel("PIC","图片")
                    v2Adapter.addEnd(model.data)

                    // Scrolls after a one-second delay. With 25 items, position 25 is past the
                    // last index 24, so smoothMoveToPosition takes its smoothScrollToPosition
                    // branch and lands on the end.
                    Handler().postDelayed({
                        smoothMoveToPosition(msgListView,v2Adapter.itemCount)
                    },1000)
                }

                override fun onCancelled(
                        context: Context?,
                        uploadInfo: UploadInfo?) {
                }
            }
    /**
     * Sets up the status bar before inflating the layout. root must be set before setContentView
     * and before any lazy view is read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadBroadcastReceiver.register(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setStatusBar(true, "#FFFFFF")
        root = inflate(R.layout.activity_one_to_one_chat_layout)
        AppManager.getAppManager().addActivity(this)
        setContentView(root)
        senderId = Prefs.userId.toString()
        // Defaults to -1 when the extra is missing. The requests below treat -1 as "no peer" and
        // send null, or an empty receiver id, instead.
        otherId = intent.getLongExtra(ARG_ID, -1L)
        iconLayout = root?.findViewById<LinearLayout>(R.id.avatar_ll)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle(if (otherId == null) "艺下君" else intent.getStringExtra("nickname"));
        v2Adapter = V2MessageListAdapter(
                this,
                intent.getStringExtra("nickname"),
                false,
                otherId!!)
        // Must follow the adapter's creation, since it registers on v2Adapter.
        setAdapterClick()
        input.setInputListener(this)
        input.setAttachmentsListener(this)
        root?.findViewById<View>(R.id.ll_back)?.setOnClickListener {
            finish()
        }

        msgListView.layoutManager = LinearLayoutManager(this)
        msgListView.adapter = v2Adapter
        // A zero add duration and no change animations make new bubbles appear at once, without a
        // fade or flicker.
        msgListView.itemAnimator.addDuration = 0
        (msgListView.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false

        swifeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        // A swipe always fetches the page older than startId; it never fetches newer messages.
        swifeRefreshLayout.setOnRefreshListener {
            loadMessages()
        }

        iconLayout?.setOnClickListener {
            PersonalMainActivity.start(this, intent.getLongExtra(ARG_ID, -1L))
        }

        // Registered here once per activity instance, not in onResume. Local broadcasts therefore
        // still trigger reloads while the screen is paused.
        registerMessageReceiver()
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {

            }
            override fun keyBoardShow(height: Int) {
                // When the keyboard opens, scrolls to the end so the newest message stays visible
                // above it.
                smoothMoveToPosition(msgListView, v2Adapter.itemCount);
            }
        })
    }

    /**
     * Installs one click listener for all bubbles and dispatches on the clicked view's id. Each
     * clickable item view carries its adapter position in its tag, which is parsed to index mData.
     * Artwork opens its detail page unless it is marked deleted. The left avatar opens the peer's
     * profile and the right avatar the current user's. A picture opens PhotoViewActivity with its
     * single file path at index 0, and does nothing when the picture or its path is null.
     */
    fun setAdapterClick() {
        v2Adapter.addOnClickLis(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v != null && v.id == R.id.artwork_rl) {//艺术品
                    val model = v2Adapter.mData[Integer.parseInt(v.tag.toString())]
                    if (!model.isDel) {//已删除的艺术品不跳转
                        ArtworkDetailActivity.start(this@OneToOneChatActivity, model.artwork.id)
                    }
                } else if (v != null && v.id == R.id.ll_left_icon) {//接受的ICON
                    val userID = intent.getLongExtra(ARG_ID, -1L)
                    PersonalMainActivity.start(this@OneToOneChatActivity, intent.getLongExtra(ARG_ID, -1L))
                } else if (v != null && v.id == R.id.ll_right_icon) {//出去的itemicon
                    PersonalMainActivity.start(this@OneToOneChatActivity, Prefs.userId)
                } else if (v != null && v.id == R.id.ll_left_pic) {//接收的图片点击
                    val model = v2Adapter.mData[Integer.parseInt(v.tag.toString())]
                    val dataList = ArrayList<String>()
                    val pic = model.pic
                    if (pic != null) {
                        val filePath = pic.filePath
                        if (filePath != null) {
                            dataList.add(filePath)
                            PhotoViewActivity.start(this@OneToOneChatActivity, 0, dataList, null);
                        }
                    }
                } else if (v != null && v.id == R.id.ll_right_pic) {//发出的图片点击
                    val model = v2Adapter.mData[Integer.parseInt(v.tag.toString())]
                    val dataList = ArrayList<String>()
                    val pic = model.pic
                    if (pic != null) {
                        val filePath = pic.filePath
                        if (filePath != null) {
                            dataList.add(filePath)
                            PhotoViewActivity.start(this@OneToOneChatActivity, 0, dataList, null);
                        }
                    }
                }
            }
        })
    }

    /**
     * Posts a sticky RefreshConversationListModel, so a conversation-list subscriber that
     * registers later still receives it. Also removes this activity from AppManager.
     */
    override fun onDestroy() {
        uploadBroadcastReceiver.unregister(this)
        EventBus.getDefault().postSticky(RefreshConversationListModel());
        messageReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        AppManager.getAppManager().finishActivity(this)
        super.onDestroy()
    }

    /**
     * With an empty adapter this is the first load, so it loads history and then jumps to the
     * bottom. Otherwise it fetches messages newer than endId, which covers any that arrived while
     * paused.
     */
    override fun onResume() {
        super.onResume()
        isForeground = true;
        if (v2Adapter.mData.size == 0) {
            isScrollBottom = true
            loadMessages()
        } else {
            loadNewMessages()
        }
    }

    override fun onStart() {
        super.onStart()
        // The subscriber is registered only between onStart and onStop. Because loadMsgEvent is
        // sticky, an event posted while stopped is delivered on the next register.
        EventBus.getDefault().register(this);
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. toLong throws NumberFormatException if senderId is not numeric.
     * Only a message from the current peer triggers a reload, but the sticky event is always
     * removed so it is not delivered again at the next register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loadMsgEvent(event: ReceiveMsgModel) {
        Log.i("info", "收到通知" + event.senderId + "  " + event.target)
        //是否收到当前聊天对象的新消息
        if (event.senderId.toLong() == otherId) {
            loadNewMessages()
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    /**消息加载回调**/
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        loadMessages()
    }

    /**发送消息回调**/
    override fun onSubmit(input: CharSequence): Boolean {
        // Returning true tells MessageInput the text was accepted. The request runs
        // asynchronously, and the bubble is only added once the server answers.
        sendTextMessage(input)
        return true
    }

    /**
     * 打开照片上传选项
     */
    override fun onAddAttachments() {
        // Dialog index 0 opens PersonalAvatarActivity. Index 1 picks one image from the gallery
        // and index 2 takes a photo. Both 1 and 2 use CHOOSE_REQUEST, so onActivityResult handles
        // them the same way.
        DialogUtils.showPhotoSelectDialog(this, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1 -> {
                        PictureSelector
                                .create(this@OneToOneChatActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    2 -> {
                        PictureSelector
                                .create(this@OneToOneChatActivity)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
            }

            override fun cancel() {

            }

        }, false)

    }

    /**
     *  上传图片
     **/
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK with CHOOSE_REQUEST, and only the first selected item is
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode){
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (!selectList.isEmpty() && selectList.size > 0) {
                        uploadDialog.show()

                        // Builds the pairs that DomainHolder.getSign turns into request headers.
                        // The same receiverId and receiverType are also sent as form parameters,
                        // so both must change together. For otherId 42 both carry receiverId=42
                        // and receiverType=BZUSER; for -1 the signed list has no receiverId and
                        // the form field is empty.
                        val picSign = (if (otherId == null || otherId != -1L) listOf("receiverId" to otherId.toString()) else emptyList<Pair<String, String>>())
                                .toMutableList().also { it.add("receiverType" to "BZUSER") }
                                .toList()


                        //上传图片
                        val request = MultipartUploadRequest(this, "pic", HttpConstant.BASE_URL + "v2/messages/send_pic")
                        for (pair in DomainHolder.getSign(picSign)) {
                            request.addHeader(pair.first, pair.second)
                        }
                        request.addParameter("receiverId", if (otherId == null || otherId != -1L) otherId.toString() else "")
                        request.addParameter("receiverType", "BZUSER")
                        // Uploads the file under the "Filedata" field. The result arrives later in
                        // uploadBroadcastReceiver, not here.
                        request.addFileToUpload(selectList[0]?.path, "Filedata")
                                .startUpload()
                    }
                }

            }

        }

    }

    /**
     * Requests 20 messages before startId, with direction 0, passing null for the cursor when
     * nothing is loaded yet and null for the peer when the id is -1. The page is reversed, and its
     * first element becomes the new startId. If the server returns ids 50 down to 31, reversing
     * gives 31..50, startId becomes 31, and on the first load only endId becomes 50.
     */
    fun loadMessages() {
        swifeRefreshLayout.setRefreshing(true)
        Domains.messageDomain
                .loadMessagesV2(if (startId == -1L) null else startId, 0, "BZUSER", if (otherId == -1L) null else otherId!!,20)
                .enqueue(object : AbsCallback<Pager<ChatMessage>>() {
                    override fun onBusinessSuccess(model: Model<Pager<ChatMessage>>) {
                        if (model.data == null) throw NullPointerException()
                        if (model.data!!.content.isNotEmpty()) {
                            if (model.data == null) throw NullPointerException()
                            val list = model.data!!.content.reversed().toMutableList()
                            startId = list.first().id
                            if (isFirst) {
                                endId = list.last().id
                                isFirst = false
                            }
                            if (list.size > 0) {
                                // Removes any fetched message whose id is already in the adapter.
                                // This keeps overlapping pages, or messages also added by sending
                                // or uploading, from showing twice.
                                val delList = mutableListOf<ChatMessage>();
                                for (chatModel in v2Adapter.mData) {
                                    for (chatModel1 in list) {
                                        if (chatModel.id == chatModel1.id) {
                                            delList.add(chatModel1)
                                        }
                                    }
                                }
                                for (chatModel in delList) {
                                    list.remove(chatModel)
                                }
                            }

                            v2Adapter.addStart(list)
                            msgListView.setFocusableInTouchMode(false)

                        }
                        // Only onResume's first load sets this, so only the initial page jumps to
                        // the bottom; later history pages leave the scroll position alone.
                        if (isScrollBottom) {
                            isScrollBottom = false;
                            smoothMoveToPosition(msgListView, v2Adapter.itemCount);
                        }
                        // Marks the chat read after every successful page, including an empty one.
                        setMsgStatus();
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Stops the refresh spinner whether the request succeeded or failed.
                        swifeRefreshLayout.setRefreshing(false)
                    }
                })
    }

    /**
     * Requests 20 messages with direction 1 from endId, but sends a null cursor while startId is
     * still -1. The page is reversed and duplicates are removed the same way as for older pages.
     * endId is taken from the last remaining element, which is the newest, and the list is appended.
     */
    private fun loadNewMessages() {
        swifeRefreshLayout.setRefreshing(true)
        Log.i("info", "正在加载最新消息" + "startId = " + startId + " endId = " + endId + " therId = " + otherId)
        Domains.messageDomain
                .loadMessagesV2(if (startId == -1L) null else endId, 1, "BZUSER", if (otherId == -1L) null else otherId!!,20).enqueue(object : AbsCallback<Pager<ChatMessage>>() {
                    override fun onBusinessSuccess(model: Model<Pager<ChatMessage>>) {

                        Log.i("info", " 获取到数据" + model.data!!.content.size)
                        if (model.data != null && model.data!!.content.isNotEmpty()) {
                            if (model.data == null) throw NullPointerException()
                            val list = model.data!!.content.reversed().toMutableList()
                            if (list.size > 0) {
                                val delList = mutableListOf<ChatMessage>();
                                for (chatModel in v2Adapter.mData) {
                                    for (chatModel1 in list) {
                                        if (chatModel.id == chatModel1.id) {
                                            delList.add(chatModel1)
                                        }
                                    }
                                }
                                for (chatModel in delList) {
                                    list.remove(chatModel)
                                }
                                // Leaves endId unchanged when every fetched message was a
                                // duplicate.
                                if (list.size > 0) {
                                    endId = list.last().id
                                    isFirst = false
                                }

                            }
                            // Appends, scrolls to the end and marks the chat read, but only when
                            // the page was not empty.
                            v2Adapter.addEnd(list)
                            smoothMoveToPosition(msgListView, v2Adapter.itemCount);
                            setMsgStatus();//设置状态
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        swifeRefreshLayout.setRefreshing(false)
                    }
                })
    }

    /**设置状态为已读**/
    fun setMsgStatus() {
        // Sends the peer id, the current user's id and the BZUSER type so the server marks the
        // conversation read; the reply is only logged.
        Domains.messageDomain.sentSet(otherId, Prefs.userId, "BZUSER")
                .enqueue(object : AbsCallback<ChatMessage>() {
                    override fun onBusinessSuccess(model: Model<ChatMessage>) {
                        Log.i("MessageNoticeFragment", "" + model.toString());
                    }
                })
    }

    /**
     * 发送消息
     */
    private fun sendTextMessage(inputstr: CharSequence) {
        // Sends null as the receiver when the peer id is -1.
        Domains
                .messageDomain
                .sendTextV2(
                if (otherId == null || otherId == -1L) null else otherId,
                inputstr.toString(),
                "BZUSER")
                .enqueue(object : AbsCallback<ChatMessage>() {
                    override fun onBusinessSuccess(model: Model<ChatMessage>) {
                        if (model.data != null) {
                            // Tags the reply as TEXT so the adapter draws a text bubble.
                            model.data?.type = NameLabel("TEXT"," 消息")
                        }
                        v2Adapter.addEnd(model.data)
                        // When no history was loaded, the sent message seeds startId, so a later
                        // swipe pages backward from it.
                        if (startId == -1L) {
                            startId = model.data?.id
                        }
                        // Every sent message becomes the newest, so the next newer-page fetch
                        // starts after it.
                        endId = model.data?.id
                        KeyboardUtils.hideSoftInput(input);
                        smoothMoveToPosition(msgListView, v2Adapter.itemCount);
                    }
                })

    }

    /**
     * 滑动到item处
     * @param mRecyclerView 支持LinearLayoutManager和GridLayoutManager
     * @param position
     */
     fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1))
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            val movePosition = position - firstItem
            // Guards the child index, since getChildAt only covers attached views.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                val top = mRecyclerView.getChildAt(movePosition).getTop()
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }

    /**
     * 注册消息接收器
     */
    fun registerMessageReceiver() {
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent in this
        // process through that manager reach it.
        messageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = 1000
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver!!, filter)
    }

    /**
     * An inner class, so onReceive can call the activity's loadNewMessages directly.
     */
    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadNewMessages();
        }
    }

    /**
     * On Lollipop and later, lays content out behind the status bar and sets either the given
     * color or a transparent bar. On KitKat it assigns the translucent-status flag as the whole
     * flags value.
     */
    private fun setStatusBar(useThemestatusBarColor: Boolean, color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            if (useThemestatusBarColor) {
                window.statusBarColor = Color.parseColor(color)

            } else {
                window.statusBarColor = Color.TRANSPARENT
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }

        // This assignment replaces the earlier systemUiVisibility value, so on API 23 and later
        // only the light-status-bar flag remains set, giving dark icons on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0可以把字体设为黑色
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

    }


}
