/*
 * Runs a one-to-one chat screen with the user whose id arrives in the launching intent. It pages
 * older history and fetches newer messages through the message domain. It sends text through the
 * same domain and uploads picked images as multipart requests. New messages are pulled again when
 * a matching event arrives on the event bus or a local broadcast comes in. Two id cursors are
 * shared by every load path: startId marks the oldest message shown and endId the newest. Views
 * are looked up lazily from root, so root must be inflated in onCreate before any of them is
 * touched.
 */
package com.dw.artree.ui.chat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.AppManager
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.HttpConstant
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CusMessageHolders
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.ChatMessage
import com.dw.artree.model.ChatMessage.Companion.toMessage
import com.dw.artree.model.ChatMessage.Companion.toMessages
import com.dw.artree.model.ReceiveMsgModel
import com.dw.artree.model.SendPicModel
import com.dw.artree.model.chat.Message
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.PersonalAvatarActivity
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

import java.text.SimpleDateFormat

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 和某人聊天 (otherId 是对方的 id)
class ChatActivity : BaseFragmentActivity(),
        MessagesListAdapter.OnLoadMoreListener,
        MessageInput.InputListener,
        MessageInput.AttachmentsListener {

    /**
     * Avatar area; a click opens the other user's personal page using the raw id extra.
     */
    var iconLayout: LinearLayout? = null
    /**
     * The lazy view lookups dereference root with !!, so reading them before root is set in
     * onCreate throws.
     */
    val topbar by lazy { root!!.findViewById<QMUITopBar>(R.id.topbar) }
    val input by lazy { root!!.findViewById<MessageInput>(R.id.input) }
    val messagesList by lazy { root!!.findViewById<MessagesList>(R.id.messagesList) }
    lateinit var messagesAdapter: MessagesListAdapter<Message>
    private var messageReceiver: MessageReceiver? = null

    var otherId: Long? = null // 有的页面会传id，有的时候不会，不传会默认-1
    var root: View? = null
    var isFirst = true
    /**
     * Paging cursor for older history. It holds the id of the oldest message loaded so far, and -1
     * means nothing has been loaded yet.
     */
    var startId: Long? = -1
    /**
     * Cursor for incremental loads. It holds the id of the newest message, set on the first page
     * and then moved forward by each new batch.
     */
    var endId: Long? = -1


    /**
     * The current user's id as a string; the adapter compares message authors against it to tell
     * outgoing messages from incoming ones.
     */
    var senderId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadBroadcastReceiver.register(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        root = inflate(this, R.layout.activity_chat)
        AppManager.getAppManager().addActivity(this)
        setContentView(root)

        EventBus.getDefault().register(this)
        // This must be assigned before initAdapter, because the adapter keeps the sender id it is
        // built with.
        senderId = Prefs.userId.toString()
        // getLongExtra falls back to -1 when no id was passed, and every request path maps -1 to
        // "no receiver".
        otherId = intent.getLongExtra(ARG_ID, -1)
        iconLayout = root?.findViewById(R.id.avatar_ll)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle(if (otherId == null || otherId == -1L) "艺下君" else intent.getStringExtra(ARG_NICKNAME))

        initAdapter()
        input.setInputListener(this)
        input.setAttachmentsListener(this)

        iconLayout?.setOnClickListener {
            // 点击头像跳转个人主页
            PersonalActivity.start(this@ChatActivity, intent.getLongExtra(ARG_ID, -1))
        }
        // The receiver registered here is unregistered in onDestroy, so it stays live for the
        // activity's whole lifetime, not only while it is visible.
        registerMessageReceiver()
    }


    override fun onDestroy() {
        uploadBroadcastReceiver.unregister(this)
        EventBus.getDefault().unregister(this)
        AppManager.getAppManager().finishActivity(this)
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        // An empty list gets the first history page; otherwise only messages newer than endId are
        // fetched, so messages that arrived while paused show up.
        if (messagesAdapter.isEmpty) loadMessages() else loadNewMessages()
    }

    // 接收聊天消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveMsgModel) {
        // The sticky event is removed at once so the bus does not deliver it again on a later
        // registration. Events from other conversations are ignored.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.senderId.toLong() == otherId)
            loadNewMessages()
    }

    override fun onPause() {
        super.onPause()
        // Shared flag in the companion object, readable from elsewhere to tell whether a chat
        // screen is in front.
        isForeground = false
    }

    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        // 加载更多
        loadMessages()
    }

    override fun onSubmit(input: CharSequence): Boolean {
        // 发送文本消息
        sendTextMessage(input)
        return true
    }

    override fun onAddAttachments() {
        // 发送图片
        DialogUtils.showPhotoSelectDialog(this, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                // Index 0 opens the avatar screen, 1 the gallery with single selection, and 2 the
                // camera. Both picker paths use request code 188, which onActivityResult matches.
                when (selectIndex) {
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1 -> {
                        PictureSelector.create(this@ChatActivity)
                                .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .theme(themeId)
                                .selectionMode(1) // 单选
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }

                    2 -> {
                        PictureSelector.create(this@ChatActivity)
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // 图片、视频、音频选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Only the first selected file is uploaded, even though the result is a list.
                if (selectList.size <= 0) return
                uploadDialog.show()
                MultipartUploadRequest(this, "pic", HttpConstant.BASE_URL + "v2/messages/send_pic")
                        .run {
                            // Signing headers are built from the same receiverId pair that is sent
                            // as a parameter. When otherId is -1 the signature covers an empty
                            // list and receiverId is sent empty.
                            for (it in DomainHolder.getSign(if (otherId != -1L) listOf("receiverId" to otherId.toString())
                            else emptyList())) {
                                addHeader(it.first, it.second)
                            }
                            addParameter("receiverId", if (otherId != -1L) otherId.toString()
                            else "")
                            addFileToUpload(selectList[0].path, "Filedata")
                            // The request runs in the upload service. Its completion reaches
                            // uploadBroadcastReceiver, which closes the dialog opened above.
                            startUpload()
                        }

            }
        }
    }


    // 初始化adapter
    private fun initAdapter() {
        // 设置自定义布局
        val holders = CusMessageHolders()
                .setIncomingTextLayout(R.layout.item_custom_incoming_text_message)
                .setOutcomingTextLayout(R.layout.item_custom_outcoming_text_message)
                .setIncomingImageLayout(R.layout.item_custom_incoming_image_message)
                .setOutcomingImageLayout(R.layout.item_custom_outcoming_image_message)
        // The adapter uses senderId to decide which layout, incoming or outgoing, each message
        // gets, and imageLoader to load its pictures.
        messagesAdapter = MessagesListAdapter<Message>(senderId, holders, imageLoader)
        messagesAdapter.setLoadMoreListener(this)

        // Messages are grouped under date headers formatted as year, month and day.
        messagesAdapter.setDateHeadersFormatter { it ->
            // 日期header的格式
            SimpleDateFormat("yyyy年MM月dd日").format(it)
        }
        messagesList.setAdapter(messagesAdapter)
    }


    // 加载聊天记录
    private fun loadMessages() {
        // The third argument 0 asks for history older than startId, and a null cursor requests the
        // latest page.
        Domains.messageDomain.loadMessages(
                if (otherId == null || otherId == -1L)
                    null
                else
                    otherId,
                if (startId == null || startId == -1L) null else startId,
                0).enqueue(object : AbsCallback<Pager<ChatMessage>>() {
            override fun onBusinessSuccess(model: Model<Pager<ChatMessage>>) {
                val pager = model.data!!
                if (pager.content.isNotEmpty()) {
                    // Pages come newest first, so the last item is the oldest. For ids 50 down to
                    // 31, startId becomes 31 and the next page starts below it.
                    startId = pager.content.last().id

                    // 记录第一次加载的最新一条消息
                    if (isFirst) {
                        endId = pager.content.first().id
                        isFirst = false
                    }
                    // addToEnd appends the page after the messages already shown, which places
                    // older history beyond them in the list.
                    messagesAdapter.addToEnd(pager.content.toMessages(), false)
                }

            }
        })
    }


    // 加载新消息
    private fun loadNewMessages() {
        Domains.messageDomain.loadMessages(
                if (otherId == null || otherId == -1L) null else otherId,
                if (endId == null || endId == -1L) null else endId, 1) // endId 是最新的ID
                .enqueue(object : AbsCallback<Pager<ChatMessage>>() {
                    override fun onBusinessSuccess(model: Model<Pager<ChatMessage>>) {
                        val pager = model.data!!
                        if (pager.content.size == 0) return

                        // The batch is newest first, so its first id becomes the new upper cursor.
                        endId = pager.content.first().id // 收到新消息  endId 是倒序排列，first 最新时间

                        // Iterating in reverse adds the oldest message first, so after every
                        // addToStart the newest message sits at the start. For ids 53, 52, 51, the
                        // additions are 51, 52, 53.
                        for (i in pager.content.reversed()) {
                            val message = i.toMessage()
                            messagesAdapter.addToStart(message, true)
                        }
                    }
                })
    }


    //创建上传loading
    val uploadDialog by lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("发送中...")
                .create()
    }

    // 发送文本消息
    private fun sendTextMessage(input: CharSequence) {
        Domains.messageDomain.sendText(if (otherId == null || otherId == -1L) null else otherId, input.toString())
                .enqueue(object : AbsCallback<ChatMessage>() {
                    override fun onBusinessSuccess(model: Model<ChatMessage>) {
                        val i = model.data!!
                        val message = i.toMessage()
                        messagesAdapter.addToStart(message, true)
                        // On a chat with no loaded history, the sent message's id seeds startId.
                        // It also moves endId forward so later incremental loads start after it.
                        if (startId == -1L) startId = message.id.toLong()
                        endId = i.id
                    }
                })
    }


    // 发送图片结果回调
    private val uploadBroadcastReceiver = object : UploadServiceBroadcastReceiver() {

        override fun onProgress(context: Context?, uploadInfo: UploadInfo?) {
        }

        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            uploadDialog.dismiss()
            Toast.makeText(this@ChatActivity, "发送失败", Toast.LENGTH_SHORT).show()
        }

        override fun onCompleted(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?) {
            // The body is parsed as a SendPicModel, and the message's targetId is copied onto its
            // sender before it is turned into a list item.
            val res = serverResponse!!.bodyAsString
            val model = Gson().fromJson(res, SendPicModel::class.java)
            model.data.sender?.targetId = model.data.targetId

            uploadDialog.dismiss()
            messagesAdapter.addToStart(model.data.toMessage(), true)
            endId = model.data.id
        }

        override fun onCancelled(context: Context?, uploadInfo: UploadInfo?) {}
    }

    //图片加载库
    val imageLoader = object : ImageLoader {
        override fun loadImage(imageView: ImageView, url: String?) {
            GlideUtils.loadUrlImage(applicationContext, url, imageView)
        }
    }


    ///////////// 广播
    fun registerMessageReceiver() {
        messageReceiver = MessageReceiver()
        val filter = IntentFilter()
        // Priority has no effect on local broadcast delivery. Any broadcast with this action
        // triggers an incremental load, whichever conversation it concerns.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY)
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter)
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadNewMessages()
        }
    }

    companion object {
        const val MESSAGE_RECEIVED_ACTION = "com.dw.artrees.MESSAGE_RECEIVED_ACTION"
        var isForeground = false

        val ARG_ID = "id"
        val ARG_NICKNAME = "nickname"
        val ARG_AVATAR_ID = "avatarId"
        val KEY_MESSAGE = "message"

        /**
         * Puts the id, nickname and avatar id into the intent. onCreate reads the id and nickname;
         * the avatar id is not read in this class.
         */
        fun start(context: Context, otherId: Long, otherNickname: String, avatarId: String?) {
            val i = Intent(context, ChatActivity::class.java)
            i.putExtra(ARG_ID, otherId)
            i.putExtra(ARG_NICKNAME, otherNickname)
            i.putExtra(ARG_AVATAR_ID, avatarId)
            context.startActivity(i)
        }
    }

    /**
     * Picture selector theme, shared by the gallery and camera paths.
     */
    val themeId by lazy { R.style.picture_white_style } // 图片选择样式
}
