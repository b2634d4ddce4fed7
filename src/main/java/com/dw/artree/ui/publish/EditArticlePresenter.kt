/*
 * Handles picture uploads and the publish checks for the article editor, between the view and the
 * upload service. uploadPic copies the chosen pictures into tempPics and starts one multipart
 * request. uploadSBR's callbacks then upload the next picture by index, so pictures go strictly
 * one after another. Each successful response adds a URL to tempPicsIds. Once the last picture is
 * handled, the URLs from insertIndex on are inserted into the web view. publish and saveDraft read
 * the web content from the view and check the cover first.
 */
package com.dw.artree.ui.publish

import com.dw.artree.HttpConstant
import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.model.Article
import com.dw.artree.model.Pic
import com.luck.picture.lib.entity.LocalMedia
import flexjson.JSONDeserializer
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver
import java.io.FileNotFoundException
import java.net.MalformedURLException

class EditArticlePresenter(val view: EditArticleContract.View) : EditArticleContract.Presenter {
  override var draft: Article? = null
  override var takedCover: LocalMedia? = null
  override var contextHtml: String? = null
  override var uploadedContentPicId: String? = null
  override var uploadedCoverId: String? = null

  /**
   * Pictures of the batch now uploading; index points at the one in flight.
   */
  var tempPics: MutableList<LocalMedia> = mutableListOf()
  /**
   * Holds the uploaded pictures' URLs, not ids, collected across batches.
   */
  override var tempPicsIds: MutableList<String> = mutableListOf()

  var index = 0
  var picsCount = 0
  var isSaveData = false
  var insertIndex = 0

  override val uploadSBR: UploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
    override fun onCompleted(
      context: Context?,
      uploadInfo: UploadInfo,
      serverResponse: ServerResponse
    ) {

      view.uploadPicTip.dismiss()


      // 1.解析数据-上传成功
      val resBody = serverResponse.bodyAsString
      val responseBody = JSONObject.parseObject(resBody)
      // 服务器异常
      val isServiceSucess = responseBody.getString("code") == "0"
      if (!isServiceSucess) {
        ToastUtils.showShort("${responseBody.get("msg")}")
        return
      }


      // 取得图片Url，保存到列表中
      val model = JSONDeserializer<Any>()
          .use(null, Model::class.java)
          .use("data", Pic::class.java)
          .deserialize(resBody) as Model<*>

      val pic = model.data as Pic
      // pic.url!! throws if the response has no URL. This list keeps upload order, since only one
      // request runs at a time.
      tempPicsIds.add(pic.url!!)

      Log.d("xxx", "pic.id : " + pic.id)

      // Insertion waits until the last picture of the batch has been handled.
      // Only entries from insertIndex on are inserted. Earlier ones came from a previous batch.
      if (index >= tempPics.size - 1) {
        // For three pictures, index goes 0, 1, 2, and this loop runs only after the third
        // completes, since 2 >= 3 - 1.
        for ((i, s) in tempPicsIds.withIndex()) {
          if (i >= insertIndex) {
            view.insertPicToWebview(s)
          }
        }
      } else {
        // 继续上传下一张
        index++
        newUploadPic(index)
      }
    }

    override fun onError(
      context: Context?,
      uploadInfo: UploadInfo,
      serverResponse: ServerResponse?,
      exception: Exception?
    ) {
      view.uploadPicTip.dismiss()
      ToastUtils.showShort("${exception?.message}")
      // A failed picture adds no URL, but the batch still moves on. One error neither stops later
      // pictures from uploading nor keeps earlier ones from being inserted.
      if (index >= tempPics.size - 1) {
        tempPicsIds.drop(insertIndex).forEach { view.insertPicToWebview(it) }
      } else {
        index++
        newUploadPic(index)
      }
    }
  }

  override fun start() {

  }

  //拍照成功
  @Throws(FileNotFoundException::class, MalformedURLException::class)
  override fun takeSuccess() {
    view.uploadPicTip.show()
    uploadPic(0)
  }

  @Throws(FileNotFoundException::class, MalformedURLException::class)
  override fun uploadPic(mindex: Int) {
    // Takes its pictures from view.selectPicList and leaves insertIndex unchanged. The receiver
    // continues from mindex + 1 through newUploadPic.
    index = mindex
    tempPics.clear()
    tempPics.addAll(view.selectPicList)
    picsCount = view.selectPicList.size
    // The view must be an EditArticleCotentAct or this cast throws. The upload id is the picture's
    // index as text.
    val request = MultipartUploadRequest(
        view as EditArticleCotentAct,
        index.toString(),
        HttpConstant.BASE_URL + "v1/attach/img/upload_rich"
    )

    // 1.编辑Header
    DomainHolder.getSign().forEach { request.addHeader(it.first, it.second) }
    // 2.上传图片
    request.addFileToUpload(tempPics[index].path, "Filedata").startUpload()
  }

  override fun uploadPic(list: List<LocalMedia>) {
    index = 0
    // insertIndex is the count of URLs stored before this batch. For example, 3 stored
    // with a new list of 2 gives 3, so only the last two URLs are inserted.
    insertIndex = tempPicsIds.size
    tempPics.clear()
    tempPics.addAll(list)
    newUploadPic(index)
  }

  /**
   * Uploads tempPics[index] with the signed headers. The caller sets index first, and the result
   * comes back through uploadSBR.
   */
  private fun newUploadPic(index: Int) {
    val request = MultipartUploadRequest(
        view as EditArticleCotentAct,
        index.toString(),
        HttpConstant.BASE_URL + "v1/attach/img/upload_rich"
    )

    // 1.编辑Header
    DomainHolder.getSign().forEach { request.addHeader(it.first, it.second) }
    // 2.上传图片
    request.addFileToUpload(tempPics[index].path, "Filedata").startUpload()
  }

  //发布
  override fun publish() {
    contextHtml = view.webContent
    // Either a newly taken cover or an already uploaded cover id passes this check. Content is
    // checked only after the cover passes.
    if ((takedCover == null && uploadedCoverId == null)) {
      view.showInvalidInput("请选择文章封面")
    } else if (contextHtml.isNullOrEmpty() || contextHtml?.length == 11) {
      view.showInvalidInput("请输入文章内容")
    } else finalPublish()
  }

  //保存草稿
  override fun saveDraft() {
    // Without a taken cover nothing happens, even when uploadedCoverId is set.
    if (takedCover != null)  {
      isSaveData = true
      saveData()
    }
  }

  fun saveData() {
    view.uploadPicTip.setTitle("正在保存数据...")
    view.uploadPicTip.show()
    contextHtml = view.webContent

  }

  override fun finalPublish() {

  }

}
