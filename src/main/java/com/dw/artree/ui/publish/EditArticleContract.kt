/*
 * MVP contract for the article editor. The presenter uploads pictures, publishes or saves a draft,
 * and holds the draft, the uploaded picture ids, the chosen cover and the content HTML between
 * steps. The view opens the picture picker, inserts uploaded picture ids into the editor and
 * reports invalid input. It also supplies the upload tip dialog, the web content and the rich text
 * editor that the presenter works with.
 */
package com.dw.artree.ui.publish

import android.content.Context
import android.widget.ImageView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Article
import com.dw.artree.ui.richview.NewRichTextEditor
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import net.gotev.uploadservice.UploadServiceBroadcastReceiver
import java.io.FileNotFoundException
import java.net.MalformedURLException

interface EditArticleContract {
    interface Presenter : BasePresenter {
        /**
         * Kotlin callers are not forced to catch these, but Java callers must handle the declared
         * exceptions.
         */
        @Throws(FileNotFoundException::class, MalformedURLException::class)
        fun uploadPic(index: Int)
        /**
         * This overload takes already-picked media items instead of an index.
         */
        fun uploadPic(index: List<LocalMedia>)
        @Throws(FileNotFoundException::class, MalformedURLException::class)
        fun takeSuccess()
        fun publish()
        fun saveDraft()

        /**
         * Null when no draft is loaded.
         */
        var draft: Article?
        var tempPicsIds: MutableList<String>
        var uploadedCoverId: String?
        var uploadedContentPicId: String?
        var takedCover: LocalMedia?
        var contextHtml: String?

        val uploadSBR : UploadServiceBroadcastReceiver

        fun finalPublish()
    }

    interface View : BaseView<Presenter> {

        companion object{
            /**
             * A compile-time constant on the interface, reachable without an instance.
             */
            const val TAKE_TYPE_CONTENT = 2
        }
        var selectPicList: MutableList<LocalMedia>
        var mContext: Context?
        fun openTakeCoverUI(type: Int)
        /**
         * Takes a picture id rather than a file path.
         */
        fun insertPicToWebview(picId: String)
        fun showInvalidInput(msg: String)
        /**
         * A `val`, so the view supplies a single dialog that is reused for every upload.
         */
        val uploadPicTip: QMUITipDialog
        val webContent: String
        val insertPicIV: ImageView
        val richTextEditor: NewRichTextEditor?
    }
}
