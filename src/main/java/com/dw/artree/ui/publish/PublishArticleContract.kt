/*
 * Declares the two sides of the article-publishing screen. The presenter holds the editing state:
 * the draft article, the ids of the uploaded cover and content pictures, and the content HTML. It
 * offers draft save and load, the two publish steps, picture upload, and the receiver for
 * upload-service broadcasts. The view exposes the editor widgets and the callbacks the presenter
 * drives.
 */
package com.dw.artree.ui.publish

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dw.artree.Events
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Article
import com.dw.artree.ui.richview.NewRichTextEditor
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface PublishArticleContract {
    interface Presenter : BasePresenter {
        var draft: Article?
        var uploadedCoverId: String?

        var uploadedContentPicId: String?
        var contextHtml: String?

        fun saveDraft()

        fun loadDraft()

        fun publish()

        fun finalPublish()

        var takeType: Int

        /**
         * The Int type can come from the View companion's TAKE_TYPE constants; isCotnentPic is
         * passed separately from type.
         */
        fun uploadPic(type: Int, isCotnentPic: Boolean)

        fun getUploadSBR(): UploadServiceBroadcastReceiver
    }

    interface View : BaseView<Presenter> {
        val topbar: QMUITopBar
        val coverIV: ImageView
        val coverTipTV: TextView
        val titleET: EditText
        val richTextEditor: NewRichTextEditor?
        val webContent: String
        val insertPicIV: ImageView
        var aricleContentEvent: Events.EditArticleEvent?

        val uploadPicTip: QMUITipDialog

        fun restoreLastEdit()

        fun openTakeCoverUI(type: Int)

        fun setDraftData()

        fun showInvalidInput(msg: String)
        fun saveSuccess()

        fun exitEdit()

        fun publishSuccess()

        fun insertPicToWebview()

        fun openScanBarcodeUI()

        /**
         * These are two distinct Int codes, fit for the Int type parameters of openTakeCoverUI and
         * uploadPic and for takeType.
         */
        companion object {
            const val TAKE_TYPE_COVER = 1
            const val TAKE_TYPE_CONTENT = 2
        }
    }
}
