/*
 * Defines the view–presenter contract for editing a landmark. The view exposes its id, the current
 * landmark, an upload receiver and its widgets. The presenter replaces landmark with loaded data
 * and calls back into the view's show methods.
 */
package com.dw.artree.ui.found.landmarkedit

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Landmark
import com.qmuiteam.qmui.widget.QMUITopBar
import com.rengwuxian.materialedittext.MaterialEditText

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface LandmarkEditContract {
    interface View : BaseView<Presenter> {
        /**
         * An id of -1 marks a new landmark; the presenter loads data only for other values.
         */
        val id: Long
        /**
         * Mutable so the presenter can replace it with server data before calling showUIData.
         */
        var landmark: Landmark
        val uploadSBR: UploadServiceBroadcastReceiver

        val topbar: QMUITopBar
        val openTimeTV: TextView
        val closeTimeTV: TextView
        val weekLL: LinearLayout

        val confirmEditTV: TextView
        val nameET: MaterialEditText
        val telET: MaterialEditText
        val descriptionET: MaterialEditText
        val selectPicIV: ImageView
        val picIV: ImageView

        val locationTV: TextView

        fun showUIData()

        fun checkConfim()

        fun showInvalidName()

        fun openSelectLocationUI()

        fun openSelectPicPopupMenuUI()

        fun next()

        fun upload()
    }

    interface Presenter : BasePresenter {
        fun loadById()

        fun checkName()
    }
}
