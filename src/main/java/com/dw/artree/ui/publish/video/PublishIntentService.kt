/*
 * Runs a video publish in the background from Intent extras. The video is compressed, the
 * compressed file is uploaded, then the cover picture is uploaded, and finally the post is created
 * with the returned values. State passes between steps through the service's mutable fields:
 * getIntentData fills them, and each callback adds or replaces one (videoPath, videosource,
 * videoPicId). A single broadcast receiver handles both multipart uploads and uses upType, set
 * just before each upload starts, to pick the next step. A failed compression or a response code
 * other than "0" ends the chain after a toast.
 */
package com.dw.artree.ui.publish.video

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.model.Pic
import com.dw.artree.model.Video
import com.dw.utils.video_yasuo.VideoCompress

import flexjson.JSONDeserializer

import java.io.File

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus

class  PublishIntentService: IntentService("PublishIntentService") {
    /**
     * Compressed output is written under the public Downloads directory.
     */
    val outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
    }

    /**
     * The !! throws on a null intent; extras are read first because every later step works from
     * the fields they fill.
     */
    override fun onHandleIntent(intent: Intent?) {
        getIntentData(intent!!)
        videoCompress(videoPath)
    }

    var content = ""
    var videoPath = ""
    var videoPicPath = ""
    var videoPicId = ""
    var videosource = ""
    var resolution = ""
    var videoTime = 0L
    var lat = 0.0
    var lng = 0.0
    var location :String? = null
    var tagId : Long? = null
    var plateid = 0L

    /**
     * Numeric extras fall back to 0 or 0.0 when absent; videoPicId and videosource are not read
     * here and are filled later from upload responses.
     */
    fun getIntentData(intent: Intent){
        content = intent.getStringExtra("content")
        videoPath = intent.getStringExtra("videoPath")
        videoPicPath = intent.getStringExtra("videoPicPath")
        videoTime = intent.getLongExtra("videoTime", 0)
        resolution = intent.getStringExtra("resolution")
        plateid = intent.getLongExtra("plateid", 0)
        tagId = intent.getLongExtra("tagId", 0)
        lat = intent.getDoubleExtra("lat", 0.0)
        lng = intent.getDoubleExtra("lng", 0.0)
        location = intent.getStringExtra("location")
    }

    /**
     * The compressed copy always goes to the same fixed file name, so each run overwrites the
     * previous output.
     */
    fun videoCompress(path:String){
        val destPath: String = outputDir + File.separator + "VID_artree_compress.mp4"
        VideoCompress.compressVideoMedium(path, destPath, object : VideoCompress.CompressListener {
            override fun onSuccess() {
                ToastUtils.showShort("成功")
                // Later steps upload the compressed file, not the original, because videoPath is
                // replaced here before uploadVideos reads it.
                this@PublishIntentService.videoPath = destPath
                uploadVideos(0)
            }

            override fun onFail() {
                // On failure nothing is uploaded and no post is created.
                ToastUtils.showShort("失败")
            }

            override fun onProgress(percent: Float) {

            }

            override fun onStart() {
                ToastUtils.showShort("开始")
            }
        })
    }

    /**
     * The body is parsed with fastjson only to check its code; on success the same body is
     * deserialized again with flexjson into a Model of Pic or Video, depending on upType.
     */
    val uploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            val body = serverResponse.bodyAsString
            Log.i("upic---", body)
            val json: JSONObject = JSONObject.parseObject(body)
            // Any code other than "0", for example "1", shows the server's msg and stops the chain
            // with no further upload.
            if (json.getString("code") != "0") {
                ToastUtils.showShort(json["msg"].toString())
            }else{
                // upType 1 means the video has just finished, so its filePath is kept as
                // videosource and the cover upload starts; upType 0 means the cover has finished,
                // so its id is kept and the post is created.
                when (upType){
                    0->{
                        val d: Model<Pic> = JSONDeserializer<Any>()
                                .use(null, Model::class.java)
                                .use("data", Pic::class.java
                                ).deserialize(body) as Model<Pic>
                        val pic = d.data!!
                        Log.i("upic---", pic.toString())
                        videoPicId = pic.id!!
                        publish()
                    }
                    1->{
                        val d: Model<Video> = JSONDeserializer<Any>()
                                .use(null, Model::class.java)
                                .use("data", Video::class.java
                                ).deserialize(body) as Model<Video>

                        val video = d.data!!
                        Log.i("upic---", video.toString())
                        videosource = video.filePath!!
                        uploadPics(0)
                    }
                }
            }
        }
    }

    /**
     * One field works for both uploads because the cover upload starts only after the video upload
     * completes, so a single upload is pending at a time.
     */
    var upType = 0

    /**
     * The index is used only as the upload id string; the signed headers from DomainHolder are
     * added before the file goes into the Filedata field.
     */
    fun uploadPics(index: Int){
        upType = 0
        val request = MultipartUploadRequest(this, index.toString(), HttpConstant.BASE_URL + "v1/attach/img/upload")
                .setDelegate(uploadServiceBroadcastReceiver)

        DomainHolder.getSign().forEach {
            request.addHeader(it.first, it.second)
        }
        request.addFileToUpload(
                videoPicPath,
                "Filedata")
        request.startUpload()
    }

    fun uploadVideos(index: Int){
        // Set before startUpload so the completion callback sees 1 and takes the video branch.
        upType = 1
        val request = MultipartUploadRequest(this, index.toString(), HttpConstant.BASE_URL + "v1/upload/video")
                .setDelegate(uploadServiceBroadcastReceiver)

        DomainHolder.getSign().forEach {
            request.addHeader(it.first, it.second)
        }
        request.addFileToUpload(
                videoPath,
                "Filedata")
        request.startUpload()
    }

    /**
     * Sends the gathered fields; on business success it shows the review notice and posts a
     * RefreshEvent so listeners reload.
     */
    fun publish(){
        Domains.videoDomain.postCreateVideo(content, videoPicId, videoTime,
                lat, lng,location,plateid,null,videosource,resolution).enqueue(object : AbsCallback<Unit>(){
            override fun onBusinessSuccess(model: Model<Unit>) {
                ToastUtils.showShort("您的视频在审核中\n请耐心等待")
                EventBus.getDefault().post(Events.RefreshEvent())
            }

            override fun onComplete() {
            }
        })
    }

    override fun onDestroy() {
        ToastUtils.showShort("销毁-->")
        super.onDestroy()
    }
}
