/*
 * Sends feedback in steps. start loads the categories, and uploadPics sends one selected picture
 * as a multipart request. The receiver returned by getUploadSBR handles each upload result: it
 * stores the returned id in the view, then uploads the next picture or calls publish. The caller
 * must register that receiver, or the chain stops after the first upload. The index field is
 * shared between uploadPics and the receiver, so the receiver alone moves it forward.
 */
package com.dw.artree.ui.personal.config

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.HttpConstant
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.model.FeedBackClassify
import com.dw.artree.model.Pic
import flexjson.JSONDeserializer
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

class FeedBackPresenter (var view: FeedBackContract.View): FeedBackContract.Presenter {

    lateinit override var  feedBackClassify : List<FeedBackClassify>

    /**
     * Zero means no category matched, and publish then returns without sending anything.
     */
    private var categoryId = 0L

    private var index = 0
    private var picsCount = 0

    override fun start() {
        loadFeedBackClassify()
    }

    override fun loadFeedBackClassify() {
        Domains.commonDomain.loadFeedBackClassify().enqueue(object : AbsCallback<List<FeedBackClassify>>(){
            override fun onBusinessSuccess(model: Model<List<FeedBackClassify>>) {
                this@FeedBackPresenter.feedBackClassify = model.data!!
                view.loadViewSuccess()
            }

        })
    }

    override fun uploadPics(index: Int) {
        picsCount = view.selectPicList.size
        // The stored index is reset only when a new chain starts. Later calls come from the
        // receiver, which has already incremented it.
        if (index == 0) this@FeedBackPresenter.index = index
        // The index string serves as the upload id, and the signed headers from DomainHolder are
        // added to every request.
        val uploadRequest = MultipartUploadRequest((view as ConfigFeedBackFragment).activity, index.toString(), HttpConstant.BASE_URL + "v1/attach/img/upload")
        for (it in DomainHolder.getSign()) {
            uploadRequest.addHeader(it.first, it.second)
        }
        uploadRequest
                .addFileToUpload(view.selectPicList[index]!!.path, "Filedata")
                .startUpload()
    }

    override fun publish() {
        // If several categories share the chosen name, the last one wins. If none match,
        // categoryId keeps its earlier value.
        feedBackClassify.forEach {
            if(it.name == view.selectClassify){
                categoryId = it.id
            }
        }
        if (categoryId == 0L) {
            return
        } else {
            // joinToString uses the default separator, so the ids "a" and "b" are sent as "a, b".
            Domains.commonDomain.postFeedBack(categoryId, view.contactET.text.toString().trim(), view.contentET.text.toString().trim(), view.picIds.joinToString(transform = { it })).enqueue(object : AbsCallback<Unit>(){
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view.dissmissPublishTip()
                }

            })
        }
    }

    override fun getUploadSBR(): UploadServiceBroadcastReceiver = mUploadReceiver

    private val mUploadReceiver = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            val json = serverResponse.bodyAsString
            Log.i("upic---", json)
            val jsonO = JSONObject.parseObject(json)
            val code = jsonO.getString("code")
            // A code other than "0" shows the server message and ends the chain without uploading
            // further pictures.
            if (!code.equals("0")) {
                ToastUtils.showShort(jsonO.get("msg").toString())
                return;
            }
            val model : Model<Pic?>? = JSONDeserializer<Model<Pic?>>().use(null, Model::class.java)
                    .use("data", Pic::class.java)
                    .deserialize(json)
            val pic = model!!.data!!
            Log.i("upic---", pic.toString())
            view.picIds.add(pic.id!!)
            // With 4 entries in selectPicList, publish runs once the third id arrives. Before
            // that, index is incremented and the next picture is uploaded.
            if (view.picIds.size == (view.selectPicList.size - 1)) {
                index = 0
                publish()
            } else {
                index++
                uploadPics(index)
            }
        }

        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            Log.e("upic---", serverResponse?.bodyAsString ?: "", exception)
            // An error ends the chain and resets index. Ids already collected stay in picIds.
            index = 0
            ToastUtils.showShort(exception?.message ?: serverResponse?.bodyAsString ?: "")
        }

    }
}
