/*
 * Shows one group chat, addressed to the server as receiver type COMPANION with the group id taken
 * from the launch intent as otherId. Messages load in pages of 20: older pages are anchored on
 * startId and prepended, newer ones are anchored on endId, de-duplicated and appended. Text is
 * sent through the message domain, while pictures go up as a multipart upload whose reply arrives
 * through uploadBroadcastReceiver. Sticky EventBus events and a local broadcast trigger
 * incremental reloads. A popup lists group members and gives the group's creator controls to
 * remove members or dissolve the group.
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
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.AppManager
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.HttpConstant
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.inflate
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
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.Bzuser
import com.dw.artree.model.ChatMessage
import com.dw.artree.model.CustomMsgModel
import com.dw.artree.model.GroupMemberModel
import com.dw.artree.model.NameLabel
import com.dw.artree.model.ReceiveMsgModel
import com.dw.artree.model.SendPicModel
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.message.V2MessageListAdapter
import com.dw.artree.ui.personal.PersonalActivity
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
 * The lazy view properties all read root with !!, so they may only be touched after onCreate has
 * inflated and assigned it.
 */
class GroupChatActivity :BaseFragmentActivity(), MessagesListAdapter.OnLoadMoreListener, MessageInput.InputListener, MessageInput.AttachmentsListener{
    /**
     * Holds the inflated layout; every view lookup in this class goes through it rather than
     * through the activity.
     */
    var root:View?=null

    /**
     * Stays true until the first non-empty older-page load, which is the only load that seeds
     * endId.
     */
    var isFirst=true
    
    /**
     * Id of the oldest message shown; -1 means nothing has been loaded or sent yet, and
     * loadMessages then asks for the latest page with no anchor.
     */
    var startId:Long?=-1L
    /**
     * Id of the newest message shown. It is moved forward by first page loads, new-message loads,
     * text sends and completed picture uploads, and it anchors loadNewMessages.
     */
    var endId:Long?=-1L
    var senderId:String=""



    val topbar  by lazy{ root!!.findViewById<QMUITopBar>(R.id.topbar) }

    val input  by lazy{ root!!.findViewById<MessageInput>(R.id. input) }

    val messagesList by lazy{ root!!.findViewById<MessagesList>(R.id.messagesList)}

    /**
     * Chat-kit image loader that hands each URL to GlideUtils with the application context.
     */
    val imageLoader: ImageLoader = ImageLoader { imageView, url ->
        GlideUtils.loadUrlImage(applicationContext, url, imageView)
    }

    val titleView by lazy{ root!!.findViewById<TextView>(R.id.tv_title)}

    val memberNum by lazy{root!!.findViewById<TextView>(R.id.member_num)}

    /**
     * Menu row hidden in onCreate when the launch intent's companion state is "C_OVER".
     */
    val llmenu by lazy{root!!.findViewById<View>(R.id.llmenu)}

    val swifeRefreshLayout by lazy{ root!!.findViewById<SwipeRefreshLayout>(R.id.swifeRefreshLayout)}

    /**
     * Resolves the same view id as messagesList, typed as a plain RecyclerView; this reference
     * receives the layout manager and v2Adapter and is used for all scrolling.
     */
    val msgListView by lazy{root!!.findViewById<RecyclerView>(R.id.messagesList)}


    /**
     * Set together with mToPosition by smoothMoveToPosition when the target lies below the last
     * laid-out child.
     */
    private var mShouldScroll:Boolean=false

    private var mToPosition = 0

    var lastVisibleItemPosition = 0 //标记上次滑动位置
    var firstVisibleItemPosition = 0
    /**
     * Filled from the creator on each non-empty older-page load; the member popup compares it with
     * the stored user id to decide whether creator controls apply.
     */
    var companionId: Long = 0
    var companionCreatorId: Long = 0
    var companionCreator: CompanionCreator?=null
    /**
     * Replaced wholesale by loadCompanionMember and read when the member popup is built;
     * removeMember drops entries from it.
     */
    var memberList: MutableList<GroupMemberModel> = ArrayList()

    var iconLayout: LinearLayout? = null
    var popupWindow: PopupWindow? = null
    /**
     * Holds the member model picked in the popup's delete listener, not a number, so removeMember
     * can take it out of memberList once the server confirms.
     */
    var delMemberIndex: GroupMemberModel? = null

    val themeId by lazy{ R.style.picture_white_style}
    /**
     * Created on first use; shown when a picture upload starts and dismissed in the upload
     * receiver's onCompleted.
     */
    val uploadDialog by lazy{
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("发送中...")
                .create()
    }

    var file: File? = null





    /**
     * Registered from onCreate until onDestroy, so uploads that finish while the screen is paused
     * still reach onCompleted, the only callback here that does work.
     */
    private val uploadBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
        override fun onProgress(context: Context?, uploadInfo: UploadInfo?) {

        }

        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            uploadDialog.dismiss()
            ToastUtils.showShort("发送失败")
        }

        override fun onCompleted(context: Context?, upd: UploadInfo?, serverResponse: ServerResponse?) {

            // The body must be a SendPicModel JSON object; a null serverResponse makes the !!
            // throw.
            val response = serverResponse!!.getBodyAsString()
            val model = Gson().fromJson(
                    response,
                    SendPicModel::class.java)

            // Copies the message's target id onto its sender before the adapter sees it.
            model.data?.sender?.targetId= model.data!!.targetId

            uploadDialog.dismiss()

            // The uploaded picture becomes the newest message, so the next incremental load starts
            // after it.
            endId = model.data?.id
            if(startId==-1L){
                startId=model.data?.id
            }

            // Forces the picture label so the adapter renders this entry as an image message.
            model.data?.type= NameLabel("PIC","图片")

            v2Adapter.addEnd(model.data)
            smoothMoveToPosition(msgListView, v2Adapter.itemCount)
        }

        override fun onCancelled(context: Context?, uploadInfo: UploadInfo?) {
        }
    }
    /**
     * Scroll-end marker: 0 means the list last came to rest at an end, -1 means somewhere in the
     * middle; recyclerViewScrollByPosition scrolls only when it is 0, and it starts at 1.
     */
    var reCyclerViewPosition = 1

    /**
     * Created in onCreate; onResume decides between a full and an incremental load from its mData
     * size.
     */
    lateinit var v2Adapter: V2MessageListAdapter

    /**
     * The layout must be inflated and assigned to root before any lazy view is read, and otherId
     * must be read before the adapter is built, because the adapter receives it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadBroadcastReceiver.register(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        root = inflate(this, R.layout.activity_group_chat_layout)

        AppManager.getAppManager().addActivity(this)
        setContentView(root)

        EventBus.getDefault().register(this)
        senderId = Prefs.userId.toString()

        // Group id of this chat; -1 when the extra is missing, which the request builders below
        // turn into a null receiver.
        otherId = intent.getLongExtra(
                ARG_ID,
                -1)

        // Only the exact state "C_OVER" hides the menu; a missing extra or any other value shows
        // it.
        if(intent.getStringExtra(ARG_CompanionState)!=null && intent.getStringExtra(
                        ARG_CompanionState
                ).equals("C_OVER")){
            llmenu.visibility = View.GONE
        }else{
            llmenu.visibility = View.VISIBLE
        }

        iconLayout = findViewById<View>(R.id.avatar_ll) as LinearLayout

        titleView.text=if(otherId==null){"艺下君"}else intent.getStringExtra(ARG_NICKNAME)

        // The adapter gets the nickname extra, a true flag and the group id; a null otherId would
        // make the !! throw.
        v2Adapter= V2MessageListAdapter(
                this,
                intent.getStringExtra(ARG_NICKNAME),
                true,
                otherId!!
        )

        input.setInputListener (this)
        input.setAttachmentsListener(this)
        if (iconLayout != null) {
            // Hides the keyboard first, then opens the member popup anchored at the divider1 view.
            iconLayout!!.setOnClickListener(View.OnClickListener {
                CommonUtils.hideKeyboard(this@GroupChatActivity)
                initGroupMemberWindow(root?.findViewById<View>(R.id.divider1)!!)
            })
        }

        if(root!=null){
            root!!.findViewById<View>(R.id.ll_back).let {
                it?.setOnClickListener { v-> finish() }
            }
        }



        // A vertical linear layout manager keeps the list in adapter order, oldest at the top as
        // loadMessages prepends.
        msgListView.layoutManager= LinearLayoutManager(this)

        msgListView.adapter=v2Adapter

        setAdapterClick()

        swifeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        // Pull-to-refresh fetches the next older page; loadMessages stops the spinner when the
        // reply arrives.
        swifeRefreshLayout.setOnRefreshListener {
            loadMessages()

        }

        // Local broadcasts of MESSAGE_RECEIVED_ACTION trigger loadNewMessages until onDestroy
        // unregisters the receiver.
        registerMessageReceiver();

        SoftKeyBoardListener.setListener(this,object :SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            // Scrolls to the end whenever the soft keyboard opens so the newest messages stay
            // visible above it.
            override fun keyBoardShow(height: Int) {
                smoothMoveToPosition(msgListView, v2Adapter.itemCount)
            }

            override fun keyBoardHide(height: Int) {

            }

        })

    }

    /**
     * One listener serves every clickable view in a row and dispatches on the clicked view's id:
     * avatar views open a profile, and picture views open a one-image viewer. Left avatars carry
     * their ChatMessage in the tag, while picture views carry their adapter position, which is
     * parsed back to an int to index mData.
     */
    fun setAdapterClick(){
        v2Adapter.addOnClickLis(View.OnClickListener {
            if(it!=null && it.id==R.id.ll_left_icon ){
                val data=it.tag as ChatMessage
                PersonalMainActivity.start(this,data.senderId)
            }else if(it!=null&& it.id==R.id.ll_right_icon ){
                PersonalMainActivity.start(this, Prefs.userId)
            } else if(it!=null&&it.id==R.id.ll_left_pic){
                val data=v2Adapter.mData.get(it.getTag().toString().toInt())
                val images = ArrayList<String>()
                // A picture without a file path opens nothing.
                if(data.pic!=null&&data.pic?.filePath!=null){
                    images.add(data.pic?.filePath!!)
                    PhotoViewActivity.start(this, 0, images, null)
                }

            }else if(it!=null&&it.id==R.id.ll_right_pic){
                val data=v2Adapter.mData.get(it.getTag().toString().toInt())
                val images = ArrayList<String>()
                if(data.pic!=null&&data.pic?.filePath!=null){
                    images.add(data.pic?.filePath!!)
                    PhotoViewActivity.start(this, 0, images, null)
                }
            }
        })
    }

    /**
     * Unregisters EventBus, removes the activity from AppManager and then drops the local message
     * receiver that registerMessageReceiver added.
     */
    override fun onDestroy() {
        uploadBroadcastReceiver.unregister(this)
        EventBus.getDefault().unregister(this)
        AppManager.getAppManager().finishActivity(this)
        super.onDestroy()
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(messageReceiver)
    }

    /**
     * Runs on every return to the screen: refreshes up to 25 members and marks the screen as
     * foreground. An empty adapter gets a full first page;
     * otherwise only messages after endId are fetched.
     */
    override fun onResume() {
        super.onResume()
        loadCompanionMember(otherId!!, 25)
        isForeground=true

        if(v2Adapter.mData.size==0){
            loadMessages()
        }else{
            loadNewMessages()
        }

    }

    /**
     * Filled in onCreate from the intent; several calls dereference it with !!, so it must be set
     * before they run.
     */
    var otherId:Long?=null

    /**
     * Delivered on the main thread and removed at once so the same sticky event is not redelivered
     * on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveMsgModel) {
        EventBus.getDefault().removeStickyEvent(event)

        //消息的接收方是当前群聊时才拉取新消息
        if(event.receiverId==otherId){
            loadNewMessages()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventNotification(event: CustomMsgModel) {
        EventBus.getDefault().removeStickyEvent(event)

        // Only a notification whose sender id equals this group's id triggers a reload.
        if(event.fromUserId.toLong()==otherId){
            loadNewMessages()
        }
    }


    /**
     * Clearing isForeground here pairs with setting it in onResume, so it is true only while the
     * screen is resumed.
     */
    override fun onPause() {
        super.onPause()
        isForeground=false
    }

    companion object {
        /**
         * Process-wide flag readable without an instance, true while a GroupChatActivity is
         * resumed.
         */
        var isForeground=false
        const val MESSAGE_RECEIVED_ACTION = "com.dw.artrees.MESSAGE_RECEIVED_ACTION"
        /**
         * Puts the id, nickname and avatar id into the intent, and the companion state only when
         * present. The new-task flag lets callers start it from a non-activity context.
         */
        fun start(
                context: Context,
                otherId: Long,
                otherNickname: String,
                avatarId: String?,
                companionState: String?
        ) {
            val intent = Intent(context, GroupChatActivity::class.java)
            intent.putExtra(ARG_ID, otherId)
            intent.putExtra(ARG_NICKNAME, otherNickname)
            intent.putExtra(ARG_AVATAR_ID, avatarId)
            if (companionState != null) {
                intent.putExtra(ARG_CompanionState, companionState)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        val ARG_ID =  "id"
        val ARG_NICKNAME =  "nickname"
        val ARG_AVATAR_ID =  "avatarId"
        val KEY_MESSAGE =  "message"
        val KEY_CREATE_GROUP_USERNAME ="username"
        val ARG_CompanionState = "companionState"
    }

    /**
     * Chat-kit paging reuses the same older-page load as pull-to-refresh; page and count are
     * ignored because startId carries the position.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        loadMessages()
    }

    /**
     * Option 0 of the photo dialog opens PersonalAvatarActivity; options 1 and 2 open the
     * single-image gallery or the camera. Both use request code 188, which onActivityResult
     * checks.
     */
    override fun onAddAttachments() {
        DialogUtils.showPhotoSelectDialog(this,object :BtnCallbackListener{
            override fun confirm(selectIndex: Int) {
                when(selectIndex){
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1->PictureSelector.create(this@GroupChatActivity) //打开图库
                            .openGallery(PictureMimeType.ofImage()) // 只选图片
                            .theme(themeId)
                            .selectionMode(PictureConfig.SINGLE) // 单选
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    2->PictureSelector.create(this@GroupChatActivity) //打开相机
                            .openCamera(PictureMimeType.ofImage())
                            .theme(themeId)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {
            }

        },false)
    }




    /**
     * Returning true tells chat-kit's MessageInput to clear the field; the send itself completes
     * asynchronously.
     */
    override fun onSubmit(input: CharSequence): Boolean {
        sendTextMessage(input)
        return true
    }



    /**
     * Only the first selected file is uploaded. The sign headers are computed from the same
     * receiverId and receiverType pairs that are sent as form parameters, with receiverId left out
     * of the signature and sent empty when otherId is -1. The result is handled by
     * uploadBroadcastReceiver, not here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode==PictureConfig.CHOOSE_REQUEST) {
            var selectList = PictureSelector.obtainMultipleResult(data)
            //如果选择图片
            if(selectList.size>0){

                uploadDialog.show()
                val request = MultipartUploadRequest(this, "pic", HttpConstant.BASE_URL + "v2/messages/send_pic")

                for(header in DomainHolder.getSign((if(otherId!=-1L)
                    listOf(Pair("receiverId",otherId.toString())) else
                    listOf<Pair<String, String>>())
                            +
                            listOf(Pair("receiverType","COMPANION")))){
                    request.addHeader(header.first,header.second)

                }
                request.addParameter("receiverId", (if(otherId!=-1L) otherId.toString() else ""))

                request.addParameter("receiverType", "COMPANION")

                request.addFileToUpload( selectList.get(0)?.path, "Filedata")
                request.startUpload()
            }
        }
    }

    // 向前加载更早的消息
    fun loadMessages() {
        // Direction 0 with startId as anchor asks for up to 20 messages before it; with no anchor
        // the server's latest page is returned.
        Domains.messageDomain.loadMessagesV2(
                if(startId==null||startId==-1L) null else startId,
                0,
                "COMPANION",
                if(otherId==-1L) null else otherId!!,
                20
        ).enqueue(object :AbsCallback<Pager<ChatMessage>>(){
            override fun onBusinessSuccess(model: Model<Pager<ChatMessage>>) {


                // An empty adapter means this is the first page, so the list is scrolled to the
                // end after the messages are inserted.
                if(v2Adapter.itemCount<1){
                    isScrollBottom=true
                }

                // After reversal the first element is treated as the oldest: for example, content
                // with ids 50 down to 31 becomes 31..50, startId becomes 31 and, on the first page
                // only, endId becomes 50.
                if (model.data!!.content.isNotEmpty()) {
                    val data=model.data!!.content.reversed()

                    // A non-empty page must carry companionCreator with an id, or the !! throws.
                    companionCreatorId=model.data?.companionCreator?.id!!
                    companionCreator=model.data?.companionCreator

                    // The group's member count is shown in parentheses beside the title.
                    memberNum.text= "(${model.data?.companionUserCount})"

                    startId=(data.first() as ChatMessage).id

                    if(isFirst){
                        endId=(data.last() as ChatMessage).id
                        isFirst=false
                    }

                    // Older messages are prepended, keeping oldest-first order in the adapter.
                    v2Adapter.addStart(data)

                    msgListView.isFocusableInTouchMode=false
                }

                // The refresh spinner is stopped even when the page was empty.
                swifeRefreshLayout.setRefreshing(false)

                if(isScrollBottom==true){
                    isScrollBottom=false
                    smoothMoveToPosition(msgListView, v2Adapter.itemCount)
                }


                // Every completed load also reports the chat's read status through setMsgStatus.
                setMsgStatus()
            }
        })
    }
    var isScrollBottom=false
    fun keyboardVerify() {
        if (window.getAttributes().softInputMode == 4) {
            // 软件盘向上弹时滑倒底部
            smoothMoveToPosition(msgListView, v2Adapter.itemCount)
        }
    }

    /**
     * Direction 1 asks for up to 20 messages after endId; the anchor is null while startId is
     * still -1, meaning nothing is loaded yet.
     */
    private fun loadNewMessages() {
        Domains.messageDomain.loadMessagesV2(
                if(startId==-1L) null else  endId,
                1,
                "COMPANION",
                if(otherId==-1L) null else otherId!!,
                20
        ).enqueue(object :AbsCallback<Pager<ChatMessage>>(){
            override fun onBusinessSuccess(model: Model<Pager<ChatMessage>>) {
                if (model.data!!.content.isNotEmpty()) {
                    val data=model.data!!.content.reversed().toMutableList()



                    // Drops returned messages whose id is already in the adapter, comparing every
                    // pair. For example, with ids up to 50 shown and a reply holding 49, 50 and
                    // 51, only 51 is appended and becomes endId.
                    val scheduleDeletions=ArrayList<ChatMessage>()

                    for(i in v2Adapter.mData){
                        for(j in data){
                            if(i.id==j.id){
                                scheduleDeletions.add(j)
                            }
                        }
                    }

                    for(i in scheduleDeletions){
                        data.remove(i)
                    }

                    // An all-duplicate reply leaves endId where it was.
                    if(data.size>0){
                        endId= data.last().id
                        if(startId==-1L){
                            startId=data.first().id
                        }
                    }


                    v2Adapter.addEnd(data as List<ChatMessage>)
                }
                // The scroll to the end and the status report happen even when nothing new
                // arrived.
                smoothMoveToPosition(msgListView, v2Adapter.itemCount)
                setMsgStatus()
            }
        })
    }
    /**
     * Sends the group id as both id arguments with type COMPANION; the reply is only logged.
     */
    fun setMsgStatus() {
        Domains.messageDomain.sentSet(otherId, otherId,"COMPANION").enqueue(object :AbsCallback<ChatMessage>() {
            override fun onBusinessSuccess(model: Model<ChatMessage>) {
                Log.i("MessageNoticeFragment", model.toString())
            }
        })
    }
    /**
     * The receiver is null when otherId is null or -1. The server's echo of the message is
     * appended with a TEXT label, the keyboard is hidden, and the list scrolls to the end.
     */
    private fun sendTextMessage(input:CharSequence) {
        Domains.messageDomain.sendTextV2(
                if(otherId==null||otherId==-1L) null else otherId,
                input.toString(),
                "COMPANION"
        ).enqueue(object :AbsCallback<ChatMessage>(){
            override fun onBusinessSuccess(model: Model<ChatMessage>) {
                model.data?.type=NameLabel("TEXT"," 消息")
                v2Adapter.addEnd(model.data)

                // A first message in an empty chat also becomes the older-page anchor.
                if(startId==-1L){
                    startId=model.data?.id
                }
                endId=model.data?.id

                KeyboardUtils.hideSoftInput(this@GroupChatActivity.input)

                smoothMoveToPosition(msgListView, v2Adapter.itemCount)
            }
        })
    }

    /**
     * 滑动的到制定位置
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // Chooses one of three cases by comparing the target with the first and last laid-out
        // children. A target above them uses smoothScrollToPosition. A visible target is scrolled
        // by its child's top so it lands at the top edge: with children at positions 10 to 17 and
        // target 14, child index 4 is used. A target below them scrolls toward it and records the
        // target. Callers pass itemCount, which is one past the last index.
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(
                mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1))
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }
    /**
     * Scrolls to the end only when the scroll listener last recorded the list resting at an end.
     */
    fun  recyclerViewScrollByPosition() {
        if (reCyclerViewPosition == 0) {
            smoothMoveToPosition(msgListView, v2Adapter.itemCount)
        }
    }

    /**
     * When scrolling stops with children present, records 0 in reCyclerViewPosition if the stored
     * last position is the final item or the stored first position is 0, and -1 otherwise.
     */
    fun addOnScrollListener() {
        msgListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView!!.layoutManager

                if (layoutManager is GridLayoutManager) {
                    layoutManager.findLastVisibleItemPosition()
                    layoutManager.findFirstVisibleItemPosition()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView!!.layoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount

                // 停止滑动时记录列表是否位于两端
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0) {
                    if (lastVisibleItemPosition == totalItemCount - 1) {
                        reCyclerViewPosition = 0
                    } else if (firstVisibleItemPosition == 0) {
                        reCyclerViewPosition = 0
                    } else {
                        reCyclerViewPosition = -1
                    }
                }
            }
        })
    }

    /**
     * Assigned in registerMessageReceiver and passed to unregisterReceiver in onDestroy.
     */
    private var messageReceiver: MessageReceiver? = null

    //收到消息广播时拉取新消息
    inner class MessageReceiver : BroadcastReceiver() {
        /**
         * Any broadcast matching the filter pulls messages newer than endId.
         */
        override fun onReceive(context: Context, intent: Intent) {
            loadNewMessages()
        }
    }

    fun registerMessageReceiver() {
        messageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = 1000
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(messageReceiver, filter)
    }

    /**
     * Replaces memberList only when the page is non-empty, so an empty reply keeps the previous
     * members; a null page or content makes the !! throw.
     */
    fun loadCompanionMember(
            companionId: Long,
            pageSize: Int) {

        Domains.companionsDomain.loadCompanionMember(
                companionId,
                pageSize
        ).enqueue(object : AbsCallback<Pager<GroupMemberModel>>() {
            override fun onBusinessSuccess(model: Model<Pager<GroupMemberModel>>) {
                if (model.data?.content!!.size > 0) {
                    memberList.clear()
                    memberList.addAll((model.data as Pager<GroupMemberModel>).content as Collection<GroupMemberModel>)
                }
            }
        })
    }

    /**
     * Does nothing while a popup is already showing or before an older-page load has supplied the
     * creator. Otherwise it builds a fresh grid whose first item is the creator. The creator's
     * view treats positions 0 and 1 as edit and dissolve, so for them member i sits at position
     * i+2, while for others grid positions map straight to items.
     */
    private fun initGroupMemberWindow(view: View) {
        if (popupWindow != null && popupWindow!!.isShowing) {
            return
        }

        if(companionCreator==null){
            return
        }
        val contentView = LayoutInflater.from(this@GroupChatActivity).inflate(
                R.layout.dialog_gridview_layout, null
        )
        // The popup is as tall as the screen minus 40dp, the status bar and the header view, so it
        // fills the area below the header.
        val deviceHeight = (ScreenUtils.getScreenHeight() - CommonUtils.dp2px(
                40
        ) - CommonUtils.getStatusHeight()
                - root!!.findViewById<View>(R.id.header_view).height)



        popupWindow = PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                deviceHeight,
                true
        )

        val gridView =
            contentView.findViewById<MyGridView>(R.id.group_memver_gv)

        val adapter = GroupMemberAdapter(
                this@GroupChatActivity,
                companionCreatorId
        )

        gridView.adapter = adapter

        var itemList: MutableList<GroupMemberModel> = ArrayList()


        // A missing nickname or avatar id falls back to an empty string so Bzuser always receives
        // non-null text.
        val createImg = Bzuser(
                companionCreator!!.id!!,
                if (TextUtils.isEmpty(
                                companionCreator!!.nickname
                        )
                ) "" else companionCreator!!.nickname,
                if (TextUtils.isEmpty(
                                companionCreator!!.avatarId
                        )
                ) "" else companionCreator!!.avatarId
        )

        itemList.add(GroupMemberModel(companionCreatorId, createImg, "", "", ""))

        // Delete buttons carry their grid position in the tag; the picked member is kept in
        // delMemberIndex and, after confirmation, removed on the server by user id.
        adapter.addDeleteListener(View.OnClickListener {
            delMemberIndex = adapter.getItem(
                    (it!!.tag.toString().toInt())
            )
            DialogUtils.showRemoveMemberDialog(
                    this@GroupChatActivity,
                    adapter.getItem((it.tag.toString().toInt())).bzuser.nickname,
                    "取消",
                    "确认", object : UnbindCallbackListener {
                override fun callUnbind() {
                    removeMember(otherId!!,adapter.getItem((it.tag.toString().toInt())).bzuser.id)
                }

                override fun cancel() {

                }
            })
        })

        gridView.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (companionCreatorId == Prefs.userId) {
                        //as creator operate
                        if (position == 0) {//creator edit member

                            // Flips the adapter into or out of remove mode and redraws so delete
                            // buttons appear or disappear.
                            if (adapter.getRemoveFlag() == false) {
                                adapter.setRemoveFlag(true)
                            } else {
                                adapter.setRemoveFlag(false)
                            }

                            adapter.notifyDataSetChanged()

                        } else if (position == 1) {//creator dissolve group chat

                            DialogUtils.showOperDialog(
                                    this@GroupChatActivity,
                                    "解散群聊代表删除本次约伴",
                                    "取消",
                                    "解散", object : UnbindCallbackListener{
                                        override fun callUnbind() {
                                            // Confirming dissolves the whole group; clearGroupChat
                                            // closes the screen on success.
                                            clearGroupChat(otherId)
                                        }

                                        override fun cancel() {

                                        }

                                    })
                        } else if (position + 1 == adapter.count && memberList.size + 2 > 18) { //member list
                            GroupMemberActivity.start(
                                    this@GroupChatActivity,
                                    otherId!!,
                                    companionCreatorId,adapter.getItem(0)

                            )

                        } else {
                            PersonalActivity.start(
                                    this@GroupChatActivity,
                                    adapter.getItem(position - 2).bzuser.id
                            )
                        }

                        //not as creator, to operate
                    } else if (position + 1 == adapter.count && memberList.size > 20) { //member lists
                        GroupMemberActivity.start(
                                this@GroupChatActivity,
                                otherId!!,
                                companionCreatorId,adapter.getItem(0)
                        )

                    } else {
                        PersonalActivity.start(
                                this@GroupChatActivity,
                                adapter.getItem(position).bzuser.id
                        )
                    }
                }

        // For the creator the list holds at most 18 entries including the creator, and the more
        // entry is enabled once memberList.size + 2 exceeds 18; for example, 17 members give 19,
        // so more is shown.
        if (companionCreatorId == Prefs.userId) {

            if (memberList.size + 2 > 18) {
                adapter.setEndShowMore(true)
            } else {
                adapter.setEndShowMore(false)
            }
            for (a in memberList) {
                // The creator is skipped here because it was already added first, so it never
                // appears twice.
                if (a.bzuser.id != companionCreatorId && itemList.size < 18) {
                    itemList.add(a)
                }
            }

            adapter.addDatas(itemList)

        } else {

            // For other users the more entry appears only above 20 members, and the list is capped
            // at 20 entries including the creator.
            if (memberList.size > 20) {
                adapter.setEndShowMore(true)
                for (a in memberList) {
                    if (a.bzuser.id != companionCreatorId && itemList.size < 20) {
                        itemList.add(a)
                    }
                }

                adapter.addDatas(itemList)

            } else {
                adapter.setEndShowMore(false)
                for (a in memberList) {
                    if (a.bzuser.id != companionCreatorId && itemList.size <= 20) {
                        itemList.add(a)
                    }
                }

                adapter.addDatas(itemList)
            }
        }
        popupWindow?.setTouchable(true)
        // Tapping the frame around the grid closes the popup.
        contentView.findViewById<View>(R.id.rl_frame).setOnClickListener {
            popupWindow?.dismiss()
        }

        popupWindow?.setBackgroundDrawable(BitmapDrawable())

        val location = IntArray(2)

        // The popup is placed at the anchor view's top-left corner in screen coordinates.
        view.getLocationOnScreen(location)

        popupWindow?.showAtLocation(
                view,
                Gravity.NO_GRAVITY,
                location[0], location[1]
        )

        popupWindow?.update()
    }


    /**
     * On success the member stored in delMemberIndex is dropped from memberList and the popup
     * closes, so the next opening rebuilds the grid without that member.
     */
    fun removeMember(
            companionId: Long,
            userId:Long) {

        Domains.companionsDomain.removeMember(
                companionId,
                userId
        ).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {

                    memberList.remove(delMemberIndex)

                    popupWindow?.dismiss()

            }
            // Failures are left to AbsCallback's default handling.
            override fun onBusinessException(code: String, message: String?) {
                super.onBusinessException(code, message)
            }
        })
    }


    fun clearGroupChat(companionId: Long?) {

        Domains.companionsDomain.clearCompanion(
                companionId
        ).enqueue(object : AbsCallback<Unit>() {
            // Dissolving the group ends this chat, so the screen finishes once the server
            // confirms.
            override fun onBusinessSuccess(model: Model<Unit>) {
                finish()
            }
        })
    }


}
