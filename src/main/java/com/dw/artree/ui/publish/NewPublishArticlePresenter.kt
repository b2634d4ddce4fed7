/*
 * Runs an article publishing screen: choosing a cover or an inline picture, uploading it as a
 * multipart request, then publishing the article or saving it as a draft. publish() and
 * saveDraft() check the input and, when the cover still has to be sent, start an upload and
 * return. The upload result arrives in the uploadSBR receiver, which stores the returned cover id
 * and moves on to finalPublish() or saveData(). takeType and isSaveData are shared state: they
 * must be set before an upload starts, because the receiver reads them to decide where control
 * goes next. Inline pictures are uploaded as soon as they are taken, and the receiver keeps their
 * url.
 */
package com.dw.artree.ui.publish

import com.dw.artree.HttpConstant
import android.content.Context
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Article
import com.dw.artree.model.Pic
import com.luck.picture.lib.entity.LocalMedia

import flexjson.JSONDeserializer

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

class NewPublishArticlePresenter(private val view: NewPublishArticleContract.View) : NewPublishArticleContract.Presenter {
    override var draft: Article? = null
    override var takedCover: LocalMedia? = null
    override var takedContentPic: LocalMedia? = null
    override var uploadedCoverId: String? = null
    override var uploadedContentPicId: String? = null
    /**
     * 1 stands for the cover and 2 for a content picture; takeSuccess and the upload receiver both
     * branch on this value.
     */
    override var takeType = 1
    override var contextHtml: String? = null

    /**
     * Read by the receiver after a cover upload: true leads to saveData(), false leads to
     * finalPublish().
     */
    var isSaveData = false
    override fun start() {
    }

    /**
     * The cover is only previewed locally and is uploaded later, during publish or save; a content
     * picture is uploaded right away.
     */
    override fun takeSuccess(image: LocalMedia) {
        if (takeType == 1) {
            takedCover = image
            view.coverTipTV.visibility = View.GONE
            view.coverIV.visibility = View.VISIBLE
            GlideUtils.loadUrlImage(view.coverIV.context, image.path, view.coverIV)
        } else if (takeType == 2) {
            takedContentPic = image
            uploadPic(2, true)
        }
    }

    /**
     * type serves as the upload id and also picks the file to send: 1 sends the cover and any
     * other value sends the content picture. isCotnentPic picks the endpoint.
     */
    override fun uploadPic(type: Int, isCotnentPic: Boolean) {
        view.uploadPicTip.show()
        val url: String
        if (isCotnentPic) {
            url = HttpConstant.BASE_URL + "v1/attach/img/upload_rich"
        } else {
            url = HttpConstant.BASE_URL + "v1/attach/img/upload"
        }
        // The cast requires the view to be a NewPublishArticleFragment, since its activity is the
        // context for the request.
        val argument = MultipartUploadRequest((view as NewPublishArticleFragment).activity, type.toString(), url)
        //add headers
        DomainHolder.getSign().forEach {
            argument.addHeader(it.first, it.second)
        }
        argument
            .addFileToUpload(if (type == 1) takedCover?.path else takedContentPic?.path, "Filedata")
            .startUpload()
    }

    override fun publish() {
        // The cover rule passes with either a locally picked image or an id already stored in
        // uploadedCoverId.
        if (takedCover == null && uploadedCoverId.isNullOrEmpty()) {
            view.showInvalidInput("请选择文章封面")
            return
        }
        if (TextUtils.isEmpty(view.titleET.text.toString().trim())) {
            view.showInvalidInput("请输入文章标题")
            return
        }
        if (TextUtils.isEmpty(view.tvContent.text.toString().trim())) {
            view.showInvalidInput("请输入文章内容")
            return
        }
        // Resetting both fields routes the coming cover upload result to finalPublish() and not to
        // saveData().
        takeType = 1
        isSaveData = false
        contextHtml = if (view.aricleContentEvent != null) {
            view.aricleContentEvent?.content
        } else {
            view.tvContent.text.toString()
        }
        // Once a cover id is stored, the cover is not uploaded again.
        if (uploadedCoverId.isNullOrEmpty())
            uploadPic(1, false)
        else
            finalPublish()
    }

    override val uploadSBR = object : UploadServiceBroadcastReceiver() {
        override fun onError(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse?, exception: Exception?) {
            view.uploadPicTip.dismiss()
            ToastUtils.showShort("图片上传失败，请重试")
        }

        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            view.uploadPicTip.dismiss()
            val responseStr = serverResponse.bodyAsString
            val jsonObject = JSONObject.parseObject(responseStr)
            // The code is compared as a string, so only "0" counts as success; any other code
            // shows the server's msg field.
            if (!jsonObject.getString("code").equals("0")) {
                ToastUtils.showShort(jsonObject["msg"].toString())
            } else {
                // The data field is deserialized as Pic, which gives the id and url used below.
                val model = JSONDeserializer<Model<Pic>>().use(null, Model::class.java).use("data", Pic::class.java).deserialize(responseStr) as Model<Pic>
                val pic = model.data!!
                // The branch uses the presenter's current takeType, not anything carried by
                // uploadInfo.
                if (takeType == 1) {
                    uploadedCoverId = pic.id
                    if (!isSaveData)
                        finalPublish()
                    else
                        saveData()
                } else {
                    uploadedContentPicId = pic.url
                }
            }
        }
    }

    /**
     * Both uploadedCoverId and contextHtml must be non-null here; publish() and the receiver set
     * them before this call. The pin ids are joined with the default ", " separator, so keys 3 and
     * 7 become "3, 7".
     */
    override fun finalPublish() {
        Domains.articleDomain
            .publish(
                uploadedCoverId!!/*封面ID*/,
                view.plateid/*版块ID*/,
                view.titleET.text.toString()/*标题*/,
                view.itemMap.keys.joinToString { it.toString() }/*图钉ID*/,
                contextHtml!!
            ).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view.publishSuccess()
                }
            })
    }

    override fun loadDraft() {
        Domains.articleDomain.loadDraft().enqueue(object : AbsCallback<Article>() {
            override fun onBusinessSuccess(model: Model<Article>) {
                draft = model.data
                view.setDraftData()
            }
        })
    }

    /**
     * With a picked cover, the upload runs first and the receiver calls saveData() after it;
     * otherwise the draft is saved at once with whatever cover id is stored.
     */
    override fun saveDraft() {
        if (takedCover != null) {
            isSaveData = true
            takeType = 1
            uploadPic(1, false)
        } else {
            saveData()
        }
    }

    /**
     * Unlike finalPublish(), this passes uploadedCoverId and contextHtml even when they are null.
     */
    fun saveData() {
        view.uploadPicTip.setTitle("正在保存数据...")
        view.uploadPicTip.show()
        if (view.aricleContentEvent != null) {
            contextHtml = view.aricleContentEvent?.content
        }

        Domains.articleDomain
            .saveDraft(
                uploadedCoverId,/*封面ID*/
                view.titleET.text.toString()/*标题*/,
                contextHtml,
                view.itemMap.keys.joinToString { it.toString() }/*图钉ID*/
            )
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    // The local cover is remembered in Prefs only after the server confirms the
                    // save.
                    Prefs.articleCover = takedCover
                    view.saveSuccess()
                }

                // The progress tip is hidden in onComplete, separately from the success handler.
                override fun onComplete() {
                    super.onComplete()
                    view.uploadPicTip.hide()
                }
            })
    }
}
