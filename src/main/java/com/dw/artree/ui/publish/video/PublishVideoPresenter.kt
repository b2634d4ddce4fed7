/*
 * Publishes a video in a fixed chain: uploadPics sends the cover image, the broadcast receiver
 * handles that response and starts uploadVideos, and the receiver then handles the video response
 * and calls publish. upType is the shared state that tells the receiver which upload just
 * finished, so each upload method sets it before starting. The two uploads therefore have to run
 * one after the other, cover first. loadCategories is separate and only fills the category list
 * for the view.
 */
package com.dw.artree.ui.publish.video

import android.content.Context
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.DomainHolder
import com.dw.artree.HttpConstant
import com.dw.artree.base.Model
import com.dw.artree.model.Category
import com.dw.artree.model.Pic
import com.dw.artree.model.Video
import android.support.v4.app.Fragment

import flexjson.JSONDeserializer

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus

class PublishVideoPresenter(private val view: PublishVideoContract.View) : PublishVideoContract.Presenter {

    override var categories: MutableList<Category> = arrayListOf()
    var index = 0
    var picsCount = 0
    var upType = 0 //0视频封面 1视频
    override fun loadCategories() {
        Domains.topicDomain.loadCategories().enqueue(object : AbsCallback<List<Category>>() {
            override fun onBusinessSuccess(model: Model<List<Category>>) {
                // Appends rather than replaces, so a second call adds the categories again. data!!
                // throws if the response carries no data.
                categories.addAll(model.data!!)
                view.loadCategoriesComplete()
            }
        })
    }

    /**
     * Gets completion callbacks for both multipart uploads and decides the next step from upType.
     */
    override val uploadSBR = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            Log.i("upic---",serverResponse.bodyAsString)
            val jsonObject = JSONObject.parseObject(serverResponse.bodyAsString)
            // The server's "code" field is compared as a string; any value other than "0" only
            // shows the server's "msg" text, and the chain stops there.
            if(jsonObject.getString("code") == "0"){
                if (upType == 0 ){
                    // flexjson is told to treat the root as Model and the "data" path as Pic, so
                    // the generic payload comes back typed.
                    val data: Pic = JSONDeserializer<Model<Pic>>().use(null, Model::class.java).use("data", Pic::class.java).deserialize(serverResponse.bodyAsString).data!!
                    Log.i("upic---",data.toString())
                    view.videoPicId = data.id!!
                    // The cover id is stored on the view before the video upload starts, because
                    // publish later reads it from there. The video upload gets upload id "0".
                    uploadVideos(0)
                } else if (upType == 1 ){
                    val data: Video = JSONDeserializer<Model<Video>>().use(null, Model::class.java).use("data", Video::class.java).deserialize(serverResponse.bodyAsString).data!!
                    Log.i("upic---",data.toString())
                    // The returned filePath becomes the videosource sent with publish.
                    view.videosource = data.filePath!!
                    publish()
                }
            }else{
                ToastUtils.showShort("${jsonObject.get("msg")}")
            }

        }
    }

    override fun uploadPics(index: Int) {
        upType = 0
        // The upload id is the index as a string. The view must be a PublishVideoFragment, or this
        // cast throws.
        var request = MultipartUploadRequest((view as Fragment).activity as Context, index.toString(), HttpConstant.BASE_URL + "v1/attach/img/upload")
        // Adds every signing header pair from DomainHolder to the request.
        DomainHolder.getSign().forEach {
            request.addHeader(it.first ,it.second )
        }
        // The file goes under the multipart field name "Filedata".
        request.addFileToUpload(view.videoPicPath, "Filedata")
        request.startUpload()
    }

    override fun uploadVideos(index: Int) {
        upType = 1
        var request = MultipartUploadRequest((view as Fragment).activity as Context, index.toString(), HttpConstant.BASE_URL + "v1/upload/video")
        DomainHolder.getSign().forEach {
            request.addHeader(it.first ,it.second )
        }
        request.addFileToUpload(view.videoPath, "Filedata")
        request.startUpload()
    }



    override fun publish() {

        // Sends the text, cover id, duration, position, place, plate id and the uploaded video
        // path. A null is passed in the eighth argument.
        Domains.videoDomain.postCreateVideo(view.contextET.text.toString(),
                view.videoPicId,
                view.videoTime,
                view.lat,
                view.lng,
                view.location,
                view.plateid,
                null,
                view.videosource,view.resolution
        )
                .enqueue(object : AbsCallback<Unit>() {
                    // On success the presenter hides the tip, tells subscribers to refresh and
                    // closes the screen.
                    override fun onBusinessSuccess(model: Model<Unit>) {

                        view.dissmissPublishTip()
                        ToastUtils.showShort("您的视频在审核中\n请耐心等待")
                        EventBus.getDefault().post(Events.RefreshEvent())
                        view.closeUI()

                    }

                    // dissmissPublishTip is also called in onBusinessSuccess, so the view gets it
                    // twice when both callbacks run.
                    override fun onComplete() {
                        view.dissmissPublishTip()
                    }
                })
    }


    override fun start() {

    }
}
