/*
 * Runs a background video publish as a chain of steps. A start command loads the draft's fields
 * and compresses the video, then uploads the compressed video, then the poster image, and finally
 * posts the video record. The shared field upType marks the current stage: each upload and publish
 * call sets it first, the single upload delegate reads it to tell a video response from a poster
 * response, and retries read it to resume at the failed step. Progress and results go out as
 * sticky PublishEvent posts. The service also shows membership, title and share dialogs over the
 * most recent activity when matching EventBus events arrive.
 */
package com.dw.artree.ui.publish.video

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.AppManager
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events.MessageServiceEvent
import com.dw.artree.Events.NotifyRefreshCompanionsListEvent
import com.dw.artree.Events.PublishEvent
import com.dw.artree.Events.PublishServiceEvent
import com.dw.artree.Events.RefreshEvent
import com.dw.artree.HttpConstant
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Androids
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.greendao.helper.DaoUtils
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.logicinter.DialogCallBackListener
import com.dw.artree.model.Pic
import com.dw.artree.model.SelectedExhibition
import com.dw.artree.model.SelectedReviewExhibition
import com.dw.artree.model.User
import com.dw.artree.model.Video
import com.dw.artree.ui.community.recommend.DialogPicAdapter
import com.dw.artree.ui.personal.member.MemberCenterActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.dw.utils.video_yasuo.VideoCompress
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import flexjson.JSONDeserializer

import java.io.File

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.sina.weibo.SinaWeibo

import retrofit2.Call

class PublishService : Service() {
    /**
     * Key of the draft being published. It is sent with every PublishEvent except COMPLETED, and
     * publish() deletes the draft row with this key after a successful post.
     */
    var id: Long = 0L
    var tagId: String? = null
    var location: String? = null
    /**
     * Stage marker: 0 means poster upload, 1 video upload, 2 record post, and -1 a failed
     * compression. It starts at 0, so a retry that comes before any start command goes to the
     * poster upload.
     */
    var upType: Int = 0
    /**
     * Built in onCreate and shared by both upload kinds, so only one upload should be in flight at
     * a time.
     */
    var uploadStatusDelegate: UploadStatusDelegate?=null
    /**
     * Evaluated when the service is constructed; the compressed video is written into this public
     * Downloads directory.
     */
    val outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
    var content:String?="" //内容
    var videoPath:String?="" //视频地址
    var videoPicPath:String?="" //视频海报地址
    var videoTime:Long?=0 //视频时长
    /**
     * Filled from the poster upload's response and needed by publish().
     */
    var videoPicId:String?="" //视频海报图片id
    /**
     * Filled from the video upload's response with the server file path; publish() sends this, not
     * the local videoPath.
     */
    var videosource:String?="" //视频文件路径
    var resolution:String?="" //分辨率
    /**
     * The default "1" only holds until getIntentData runs, which replaces it with the extra, or
     * with null if the extra is absent.
     */
    var plateid:String?="1" //板块id
    var lat: Double? = 0.0 //位置纬度
    var lng: Double? = 0.0 //位置经度
    /**
     * Gate for the review share dialog: false while one dialog is waiting on its 500 ms delay.
     */
    var reviewExhibition: Boolean = true

    /**
     * Retry request. Removing the sticky event first stops it from being delivered again on a
     * later register. The branch resumes at the stage stored in upType, so a finished step is not
     * repeated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventService(event: PublishServiceEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        when (event.type) {
            "VIDEO" -> {
                if (upType == 1) {
                    uploadVideos(0)
                } else if (upType == 0) {
                    uploadPics(0)
                } else if (upType == 2) {
                    publish()
                } else {
                    // Any stage outside 0–2, such as the -1 set after a failed compression, starts
                    // over from compression of videoPath.
                    videoCompress(videoPath!!)
                }
            }
        }
    }

    /**
     * Shows a membership or title dialog only when every string the dialog needs is non-empty;
     * other message types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventJMessage(event: MessageServiceEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        when (event.messageBean.type) {
            "MEMBERSHIP" -> {
                if (!event.messageBean.msg.isNullOrEmpty()) {
                    memberDialog(event.messageBean.msg!!)
                }
            }
            "USERTITLE" -> {
                if (!event.messageBean.titleName.isNullOrEmpty() && !event.messageBean.titleId.isNullOrEmpty() && !event.messageBean.level.isNullOrEmpty()) {
                    designationDialog(event.messageBean.titleName!!, event.messageBean.titleId!!, event.messageBean.level!!)
                }
            }
        }
    }

    /**
     * 约伴列表刷新后延时展示约伴分享弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventJMessage(event: NotifyRefreshCompanionsListEvent) {
        // Handler() binds to the main looper here because the subscriber runs in ThreadMode.MAIN,
        // so the dialog is built on the UI thread 500 ms later.
        Handler().postDelayed({
            showShareCompanionDialog(event.selectedExhibition)
        }, 500)
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun onEventJMessage(event: SelectedReviewExhibition) {
        EventBus.getDefault().removeStickyEvent(event)
        // Events that arrive while a dialog is pending are dropped. For example, two events 200 ms
        // apart show one dialog, because the flag is reset only inside the delayed block.
        if (reviewExhibition){
            reviewExhibition = false
            Handler().postDelayed({
                showShareActivityDialog(event)
                reviewExhibition = true
            }, 500)
        }
    }

    override fun onCreate(){
        super.onCreate()
        // Registration has to happen before sticky events can reach the subscribers above;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)
        uploadStatusDelegate=object :UploadStatusDelegate{
            override fun onProgress(context: Context?, uploadInfo: UploadInfo?) {

            }

            // Errors, cancellations and non-zero response codes all post the same sticky ERROR
            // with the draft id, and upType stays at the failed stage for a retry.
            override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
                EventBus.getDefault().postSticky(PublishEvent("VIDEO","ERROR",id))
            }

            // A response with a code other than "0" shows a toast and posts an ERROR event, so
            // the publish leaves isUping.
            override fun onCompleted(context: Context?, uploadInfo: UploadInfo,serverResponse: ServerResponse) {
                val jsonStr = serverResponse.bodyAsString
                Log.i("upic---", jsonStr)
                // Parsed with fastjson only to read code and msg. The typed body is deserialized
                // again below.
                val result= JSONObject.parseObject(jsonStr)
               if (!result.getString("code").equals("0")){
                   ToastUtils.showShort(result["msg"].toString())
                   EventBus.getDefault().postSticky(PublishEvent("VIDEO","ERROR",id))
               }else{
                   // upType tells which request finished, because the same delegate serves both
                   // uploads.
                   if(upType == 0) {
                       // The flexjson deserializer maps the root to Model and its "data" field to
                       // the concrete payload class.
                       val resultR = JSONDeserializer<Model<Pic>>().use(null, Model::class.java).use("data", Pic::class.java).deserialize(jsonStr)
                       val pic = resultR.data!!
                       Log.i("upic---", pic.toString())
                       videoPicId = pic.id!!
                       // The poster id is the last value publish() needs, so the poster upload
                       // leads straight into the record post.
                       publish()

                   }else if(upType == 1) {
                       val resultR = JSONDeserializer<Model<Video>>().use(null, Model::class.java).use("data", Video::class.java).deserialize(jsonStr)
                       val video = resultR.data!!
                       Log.i("upic---", video.toString())
                       videosource = video.filePath!!
                       // After the video succeeds, the chain goes on to the poster upload, which
                       // sets upType to 0.
                       uploadPics(0)

                   }
               }

            }

            override fun onCancelled(context: Context?, uploadInfo: UploadInfo?) {
                EventBus.getDefault().postSticky(PublishEvent("VIDEO","ERROR",id))
            }

        }


    }
    /**
     * Retry prompt over the most recent activity. The confirm button resumes at the stage in
     * upType, in the same way as the PublishServiceEvent handler.
     */
    fun messageShow(){
        val activity = AppManager.getAppManager().lastActivity()
        DialogUtils.messageDialog(activity, "上传失败", "取消", "重新上传", object : DialogCallBackListener{
            override fun sure(dialag: QMUIDialog) {
                if (upType == 1) {
                    uploadVideos(0)
                } else if (upType == 0) {
                    uploadPics(0)
                } else if (upType == 2) {
                    publish()
                } else {
                    videoCompress(videoPath!!)
                }
                dialag.dismiss()
            }

            override fun cancel(dialag: QMUIDialog) {
                // Cancelling reports CANCEL with the draft id and leaves upType unchanged.
                EventBus.getDefault().postSticky(PublishEvent("VIDEO","CANCEL",id))
                dialag.dismiss()
            }

        })
    }

    fun designationDialog(title: String, titleId: String, designationLevel: String) {
        val activity = AppManager.getAppManager().lastActivity()
        DialogUtils.designationDialog(activity, title, designationLevel, object : BtnCallbackListener {
            override fun confirm(which: Int) {
                // Only button index 0 applies the title. titleId must be a decimal number string,
                // because toLong() throws otherwise.
                if (which == 0) {
                    toUseDesignation(titleId.toLong())
                }
            }

            override fun cancel() {
            }
        })
    }

    /**
     * The confirm button opens the member center; both buttons close the dialog.
     */
    fun memberDialog(message: String) {
        val activity = AppManager.getAppManager().lastActivity()
        DialogUtils.memberDialog(activity, message, object : DialogCallBackListener {
            override fun cancel(dialag: QMUIDialog) {
                dialag.dismiss()
            }

            override fun sure(dialag: QMUIDialog) {
                MemberCenterActivity.start()
                dialag.dismiss()
            }

        })
    }



    /**
     * Each start command overwrites every draft field and begins a new compression. A null intent,
     * as on a system restart, starts nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            getIntentData(intent)
            // If the intent has no videoPath extra, the field becomes null and no upload chain
            // starts.
            videoPath?.let {
                videoCompress(it)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Missing long and double extras default to 0 or 0.0. Missing string extras become null and
     * replace the field defaults.
     */
    fun getIntentData(intent: Intent) {
        id = intent.getLongExtra("id", 0)
        content = intent.getStringExtra("content")
        videoPath = intent.getStringExtra("videoPath")
        videoPicPath = intent.getStringExtra("videoPicPath")
        videoTime = intent.getLongExtra("videoTime", 0)
        resolution = intent.getStringExtra("resolution")
        plateid = intent.getStringExtra("plateId")
        tagId = intent.getStringExtra("tagId")
        lat = intent.getDoubleExtra("lat", 0.0)
        lng = intent.getDoubleExtra("lng", 0.0)
        location = intent.getStringExtra("location")
    }

    /**
     * 压缩视频后上传
     */
    fun videoCompress(path: String) {
        // Every compression writes to the same fixed file name, so a new run overwrites the
        // previous compressed output.
        val filePath = "$outputDir${File.separator}VID_artree_compress.mp4"
        VideoCompress.compressVideoMedium(path, filePath, object : VideoCompress.CompressListener {
            override fun onStart() {
                // isUping is reported when compression starts, before any network work.
                EventBus.getDefault().postSticky(PublishEvent("VIDEO", "isUping", id))
            }

            override fun onSuccess() {
                // Once compression succeeds, videoPath points at the compressed file, so later
                // video uploads send that file.
                this@PublishService.videoPath = filePath
                uploadVideos(0)
            }

            override fun onFail() {
                // -1 falls outside the 0–2 stages, so a retry compresses again.
                upType = -1
                EventBus.getDefault().postSticky(PublishEvent("VIDEO", "ERROR", id))
            }

            override fun onProgress(percent: Float) {
            }
        })
    }

    /**
     * index becomes the upload ID of the multipart request; the callers shown always pass 0.
     */
    fun uploadPics(index: Int) {
        // upType has to be set before startUpload so that onCompleted reads the poster response as
        // stage 0.
        upType = 0
        val uri= MultipartUploadRequest(this@PublishService, index.toString(),
                HttpConstant.BASE_URL + "v1/attach/img/upload")
                .setDelegate(uploadStatusDelegate)
        // Every signing header pair from DomainHolder is attached to the request.
        for (header in DomainHolder.getSign()){
            uri.addHeader(header.first, header.second)
        }
        // The poster file is sent under the form field name "Filedata".
        uri.addFileToUpload(videoPicPath, "Filedata")
               .startUpload()
    }

    fun uploadVideos(index: Int) {
        // Set before the network check, so a retry after NotWiFi resumes at the video upload.
        upType = 1
        // When Prefs.isUpData is "0", the video is uploaded only over Wi-Fi. Any other value
        // uploads on any connection through the else branch.
        if (Prefs.isUpData == "0") {
            if (Androids.isWifiConnected(this)) {
                val uri= MultipartUploadRequest(this@PublishService, index.toString(),
                        HttpConstant.BASE_URL + "v1/upload/video")
                        .setDelegate(uploadStatusDelegate)
                for (header in DomainHolder.getSign()){
                    uri.addHeader(header.first, header.second)
                }
                uri.addFileToUpload(videoPath, "Filedata")
                       .startUpload()
            } else {
                // No upload starts here. NotWiFi is posted and both Prefs flags are reset to "0",
                // so no delegate callback will follow.
                EventBus.getDefault().postSticky(PublishEvent("VIDEO", "NotWiFi", id))
                Prefs.isUpData = "0"
                Prefs.isUping = "0"
            }
        } else {
            // Same request as the Wi-Fi branch: the compressed file at videoPath goes out under
            // "Filedata".
            val uri= MultipartUploadRequest(this@PublishService, index.toString(),
                    HttpConstant.BASE_URL + "v1/upload/video")
                    .setDelegate(uploadStatusDelegate)
            for (header in DomainHolder.getSign()){
                uri.addHeader(header.first, header.second)
            }
            uri.addFileToUpload(videoPath, "Filedata")
                    .startUpload()
        }
    }

    fun publish() {
        // Marks the post stage, so a failed post is retried by calling publish() again without
        // uploading anything.
        upType = 2
        // All fields come from the intent and the two upload responses. plateid is parsed as a
        // Long, so it must hold a number.
        Domains.videoDomain.postCreateVideo(content!!, videoPicId!!,
                videoTime!!, lat, lng, location, plateid!!.toLong(), tagId, videosource!!, resolution!!)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        ToastUtils.showShort("发布成功")
                        EventBus.getDefault().post(RefreshEvent()) //刷新列表
                        // Deletes the local draft only after the server accepts the post, so a
                        // failed post leaves the draft in place.
                        DaoUtils.daoSession().publishVideoBeanDao.deleteByKey(id) //删除草稿视频
                        // COMPLETED carries no id, unlike the error events.
                        EventBus.getDefault().postSticky(PublishEvent("VIDEO", "COMPLETED", null))
                    }

                    override fun onFailure(call: Call<Model<Unit>>, t: Throwable) {
                        // Network failures and business errors both post ERROR with the draft id,
                        // and upType stays 2.
                        EventBus.getDefault().postSticky(PublishEvent("VIDEO", "ERROR", id)) //拿到数据失败
                    }

                    override fun onBusinessException(code: String, msg: String?) {
                        EventBus.getDefault().postSticky(PublishEvent("VIDEO", "ERROR", id)) //业务错误
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * The parameter id shadows the draft id field. On success a RefreshEvent is posted; failures
     * produce no event here.
     */
    fun toUseDesignation(id: Long) {
        Domains.memberDoMain.loadUsedDesignations(id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                EventBus.getDefault().post(RefreshEvent())
            }
        })
    }

    /**
     * 展示约伴分享弹窗
     */
    private fun showShareCompanionDialog(selectedExhibition: SelectedExhibition) {
        // Nothing is shown when the event has no exhibition.
        val exhibition = selectedExhibition.exhibition ?: return
        // Inflated with the application context and no parent, and then handed to the dialog
        // builder along with the current activity.
        val view = LayoutInflater.from(ArtreeApplicationContext.context).inflate(R.layout.dialog_share_companion, null)
        val ivBlurCover = view.findViewById<ImageView>(R.id.iv_bg)
        val ivCover = view.findViewById<ImageView>(R.id.iv_cover)
        val tvActivityName = view.findViewById<TextView>(R.id.tv_title)
        val tvActivityTime = view.findViewById<TextView>(R.id.tv_activity_time)
        val tvOpenTime = view.findViewById<TextView>(R.id.tv_open_time)
        val tvActivityAddress = view.findViewById<TextView>(R.id.tv_activity_address)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val tvFrom = view.findViewById<TextView>(R.id.tv_unit)
        val tvCompanionCount = view.findViewById<TextView>(R.id.tv_companion_count)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvTime = view.findViewById<TextView>(R.id.tv_date)
        val tvTitle = view.findViewById<TextView>(R.id.tv_nickname)
        val llSaveImage = view.findViewById<LinearLayout>(R.id.ll_save_view)
        // The nickname comes from the user JSON stored in Prefs, parsed with Gson each time the
        // dialog opens.
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        tvTitle.text = "${user.nickname} 邀你一起约伴啦~"
        tvContent.text = selectedExhibition.desc
        tvTime.text = selectedExhibition.date

        GlideUtils.loadBlurImage(ArtreeApplicationContext.context, exhibition.mainPicId, ivBlurCover, 1, 50)
        GlideUtils.loadImage(ArtreeApplicationContext.context, exhibition.mainPicId, ivCover)
        tvActivityName.text = exhibition.name
        // Hyphens in the start and end days become dots. A null day prints as "null" through the
        // safe call in the template.
        tvActivityTime.text = "活动时间:${exhibition.startDay?.replace("-", ".")} - ${exhibition.endDay?.replace("-", ".")}"
        tvOpenTime.text = "开放时间:${exhibition.landmark.friendlyOpenDay}"
        tvActivityAddress.text = "活动地点:${exhibition.landmark.name}"
        tvCompanionCount.text = "共${exhibition.companionCount}个约伴"
        // toInt() truncates the prices, so 30.5 and 30.9 both become 30 and fall into the
        // equal-price branch below.
        val priceLow = exhibition.lowestPrice.toInt()
        val priceHeight = exhibition.highestPrice.toInt()
        // highestPrice is checked first. A highest price of 0 shows "免费" and hides the unit,
        // whatever the lowest price is. Equal prices, such as 50 and 50, show "50 元起". A range
        // such as 20 and 80 shows "20 ~ 80 元".
        when {
            priceHeight == 0 -> {
                tvPrice.text = "免费"
                tvFrom.visibility = View.GONE
            }
            priceLow == priceHeight -> {
                tvPrice.text = "${priceLow}"
                tvFrom.text = "元起"
            }
            else -> {
                tvPrice.text = "$priceLow ~ $priceHeight"
                tvFrom.text = "元"
            }
        }

        // The dialog attaches to whichever activity AppManager reports last, not to any activity
        // tied to the event.
        val activity = AppManager.getAppManager().lastActivity()
        val sharePlatformDialog = DialogUtils.SharePlatformDialogBuilder(
                activity,
                view)
        /** 取消分享  */
        view.findViewById<View>(R.id.tv_delete).setOnClickListener { sharePlatformDialog.dismiss() }
        /** 分享到微信  */
        view.findViewById<View>(R.id.tv_wechat).setOnClickListener {
            /** 执行分享  */
            CommonUtils.viewSaveToImage(llSaveImage)
            // viewSaveToImage renders llSaveImage to an image first, and its path is then read
            // from CommonUtils. If no path is available, the share is skipped.
            val mFilePath = CommonUtils.imagePath
            if (mFilePath != null) {
                ShareUtils.oneKeyShare(ArtreeApplicationContext.context, mFilePath,
                        Wechat.NAME)
            }
            // The dialog closes on every share button, whether or not the share started.
            sharePlatformDialog.dismiss()
        }
        /** 分享到朋友圈  */
        view.findViewById<View>(R.id.tv_circle).setOnClickListener {
            /** 执行分享  */
            CommonUtils.viewSaveToImage(llSaveImage)
            val mFilePath = CommonUtils.imagePath
            if (mFilePath != null) {
                ShareUtils.oneKeyShare(ArtreeApplicationContext.context, mFilePath,
                        WechatMoments.NAME)
            }
            sharePlatformDialog.dismiss()
        }
        /** 分享到qq  */
        view.findViewById<View>(R.id.tv_qq).setOnClickListener {
            /** 执行分享  */
            CommonUtils.viewSaveToImage(llSaveImage)
            val mFilePath = CommonUtils.imagePath
            if (mFilePath != null) {
                ShareUtils.oneKeyShare(ArtreeApplicationContext.context, mFilePath,
                        QQ.NAME)
            }
            sharePlatformDialog.dismiss()
        }
        /** 分享到微博  */
        view.findViewById<View>(R.id.tv_sina).setOnClickListener {
            /** 执行分享  */
            CommonUtils.viewSaveToImage(llSaveImage)
            val mFilePath = CommonUtils.imagePath
            if (mFilePath != null) {
                ShareUtils.oneKeyShare(ArtreeApplicationContext.context, mFilePath,
                        SinaWeibo.NAME)
            }
            sharePlatformDialog.dismiss()
        }
        sharePlatformDialog.show()
    }

    /**
     * 评论后推荐分享活动
     */
    private fun showShareActivityDialog(selectedReviewExhibition: SelectedReviewExhibition) {
        // Works like the companion share dialog, but shows the user's review text and up to three
        // of its pictures instead of the companion date and description.
        val exhibition = selectedReviewExhibition.exhibition ?: return
        val view = LayoutInflater.from(ArtreeApplicationContext.context).inflate(R.layout.dialog_share_activity_comment, null)
        val ivBlurCover = view.findViewById<ImageView>(R.id.iv_bg)
        val ivCover = view.findViewById<ImageView>(R.id.iv_cover)
        val tvActivityName = view.findViewById<TextView>(R.id.tv_title)
        val tvActivityTime = view.findViewById<TextView>(R.id.tv_activity_time)
        val tvOpenTime = view.findViewById<TextView>(R.id.tv_open_time)
        val tvActivityAddress = view.findViewById<TextView>(R.id.tv_activity_address)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val tvFrom = view.findViewById<TextView>(R.id.tv_unit)
        val tvCompanionCount = view.findViewById<TextView>(R.id.tv_companion_count)
        val tvComment = view.findViewById<TextView>(R.id.tv_content)
        val tvTitle = view.findViewById<TextView>(R.id.tv_name)
        val rvPics = view.findViewById<RecyclerView>(R.id.rv_pics)
        val llSaveImage = view.findViewById<LinearLayout>(R.id.ll_save_view)
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        // With no pictures the grid gets no layout manager or adapter and stays empty.
        if (selectedReviewExhibition.pics != null) {
            rvPics.layoutManager = GridLayoutManager(rvPics.context, 3)
            // take(3) keeps at most three pictures, one row in the three-column grid.
            val adapter = DialogPicAdapter(selectedReviewExhibition.pics!!.take(3))
            // Item child clicks are consumed by an empty listener, so tapping a picture does
            // nothing.
            adapter.setOnItemChildClickListener { _, _, _ -> }
            rvPics.adapter = adapter
        }
        tvTitle.text = "${user.nickname} 的活动笔记"
        tvComment.text = selectedReviewExhibition.content

        GlideUtils.loadBlurImage(ArtreeApplicationContext.context, exhibition.mainPicId, ivBlurCover, 1, 50)
        GlideUtils.loadImage(ArtreeApplicationContext.context, exhibition.mainPicId, ivCover)
        tvActivityName.text = exhibition.name
        tvActivityTime.text = "活动时间:${exhibition.startDay?.replace("-", ".")} - ${exhibition.endDay?.replace("-", ".")}"
        tvOpenTime.text = "开放时间:${exhibition.landmark.friendlyOpenDay}"
        tvActivityAddress.text = "活动地点:${exhibition.landmark.name}"
        tvCompanionCount.text = "共${exhibition.companionCount}个约伴"
        // Same truncation and price branches as the companion dialog. For example, a lowest price
        // of 0 and a highest price of 120 show "0 ~ 120 元".
        val priceLow = exhibition.lowestPrice.toInt()
        val priceHeight = exhibition.highestPrice.toInt()
        when {
            priceHeight == 0 -> {
                tvPrice.text = "免费"
                tvFrom.visibility = View.GONE
            }
            priceLow == priceHeight -> {
                tvPrice.text = "${priceLow}"
                tvFrom.text = "元起"
            }
            else -> {
                tvPrice.text = "$priceLow ~ $priceHeight"
                tvFrom.text = "元"
            }
        }

        val activity = AppManager.getAppManager().lastActivity()
        val sharePlatformDialog = DialogUtils.SharePlatformDialogBuilder(
                activity,
                view)
        /** 取消分享  */
        view.findViewById<View>(R.id.tv_delete).setOnClickListener { sharePlatformDialog.dismiss() }
        /** 分享到微信  */
        view.findViewById<View>(R.id.tv_wechat).setOnClickListener {
            /** 执行分享  */
            CommonUtils.viewSaveToImage(llSaveImage)
            // The rendered image of llSaveImage, which includes the pictures and review text, is
            // what gets shared.
            val mFilePath = CommonUtils.imagePath
            if (mFilePath != null) {
                ShareUtils.oneKeyShare(ArtreeApplicationContext.context, mFilePath,
                        Wechat.NAME)
            }
            sharePlatformDialog.dismiss()
        }
        /** 分享到朋友圈  */
        view.findViewById<View>(R.id.tv_circle).setOnClickListener {
            /** 执行分享  */
            CommonUtils.viewSaveToImage(llSaveImage)
            val mFilePath = CommonUtils.imagePath
            if (mFilePath != null) {
                ShareUtils.oneKeyShare(ArtreeApplicationContext.context, mFilePath,
                        WechatMoments.NAME)
            }
            sharePlatformDialog.dismiss()
        }
        /** 分享到qq  */
        view.findViewById<View>(R.id.tv_qq).setOnClickListener {
            /** 执行分享  */
            CommonUtils.viewSaveToImage(llSaveImage)
            val mFilePath = CommonUtils.imagePath
            if (mFilePath != null) {
                ShareUtils.oneKeyShare(ArtreeApplicationContext.context, mFilePath,
                        QQ.NAME)
            }
            sharePlatformDialog.dismiss()
        }
        /** 分享到微博  */
        view.findViewById<View>(R.id.tv_sina).setOnClickListener {
            /** 执行分享  */
            CommonUtils.viewSaveToImage(llSaveImage)
            val mFilePath = CommonUtils.imagePath
            if (mFilePath != null) {
                ShareUtils.oneKeyShare(ArtreeApplicationContext.context, mFilePath,
                        SinaWeibo.NAME)
            }
            sharePlatformDialog.dismiss()
        }
        sharePlatformDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in onCreate, so EventBus no longer holds or calls this destroyed
        // service.
        EventBus.getDefault().unregister(this)
    }
}
