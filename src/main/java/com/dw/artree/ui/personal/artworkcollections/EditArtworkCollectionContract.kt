/*
 * Declares both sides of the collection editing screen. The view exposes its widgets and the
 * entered name, visibility and cover. The presenter exposes the collection id, the loaded
 * collection and the load, create, modify and delete actions. The view's completion callbacks
 * report how those actions end.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ArtworkCollection
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.honorato.multistatetogglebutton.MultiStateToggleButton

interface EditArtworkCollectionContract {
    interface View : BaseView<Presenter> {

        val name: String

        val topbar: QMUITopBar
        val collectionsTop: ImageView
        val nameET: EditText
        /**
         * Nullable, unlike coverUrl, so callers must handle a missing cover id.
         */
        val coverId: String?
        var coverUrl: String

        val visibleMSTB: MultiStateToggleButton
        val visible: String

        val changeLayout: RelativeLayout

        val deleteTV: TextView
        val saveTV: TextView
        val publishTip: QMUITipDialog

        fun loadComplete()

        fun openSelectBackgroundUI()

        fun back()
        fun deleteComplete()


        fun upload()
    }

    interface Presenter : BasePresenter {

        val isCreate: Boolean
        fun load()

        fun create()
        fun modify()

        fun delete()

        fun createOrModify()

        val id: Long
        val artworkCollection: ArtworkCollection?
    }
}
