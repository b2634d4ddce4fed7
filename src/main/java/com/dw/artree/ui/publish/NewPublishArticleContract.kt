/*
 * Declares the contract between the article publishing screen and its presenter. The view supplies
 * the widgets, tip dialog, title and web content that the presenter reads. It also receives
 * callbacks such as showInvalidInput, publishSuccess and saveSuccess. The presenter holds the
 * draft, cover, content and upload-id state and exposes the broadcast receiver for upload results.
 * It drives loading, saving and publishing.
 */
package com.dw.artree.ui.publish

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.dw.artree.Events
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Article
import com.dw.artree.model.Exhibition
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface NewPublishArticleContract {
  interface View : BaseView<Presenter> {

    // 选择封面
    val coverIV: ImageView
    val coverTipTV: TextView


    // 插入图片
    val insertPicIV: ImageView

    //上传图片通用提示框
    val uploadPicTip: QMUITipDialog

    // 未选择状态下提示
    fun showInvalidInput(msg: String)

    // 发布成功
    fun publishSuccess()

    // 保存成功
    fun saveSuccess()

    // 加载草稿
    fun setDraftData()

    val topbar: QMUITopBar

    // 恢复上次编辑的内容
    fun restoreLastEdit()

    // 退出编辑
    fun exitEdit()

    // 拍摄封面/图片
    fun openTakeCoverUI(type: Int)

    fun openScanBarcodeUI()

    val tvContent: TextView

    val webContent: String

    val titleET: EditText

    var aricleContentEvent: Events.EditArticleEvent?

    val plateid: Long

    val itemMap: Map<Long, Exhibition>

    /**
     * Two distinct flags that tell a cover capture from a content picture.
     */
    companion object {
      // 当前状态是封面还是内容
      const val TAKE_TYPE_COVER: Int = 0x01
      const val TAKE_TYPE_CONTENT: Int = 0x02
    }
  }

  /**
   * Its mutable properties let the view and the presenter share cover, content and upload-id state
   * between calls.
   */
  interface Presenter : BasePresenter {
    // 上传结果广播接收器
    val uploadSBR: UploadServiceBroadcastReceiver

    var draft: Article?

    // 加载草稿
    fun loadDraft()

    // 封面
    var takedCover: LocalMedia?

    var contextHtml: String?

    var uploadedContentPicId: String?

    var uploadedCoverId: String?

    var takeType: Int

    fun takeSuccess(image: LocalMedia)

    // 保存草稿
    fun saveDraft()

    // 发布内容
    fun publish()

    fun finalPublish()

    var takedContentPic: LocalMedia?

    fun uploadPic(type: Int, isCotnentPic: Boolean)
  }
}
