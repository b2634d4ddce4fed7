/*
 * Defines the view and presenter pair for the detail-picture page. The view exposes the list, the
 * chosen local media, a progress dialog and an upload broadcast receiver for upload(), and the
 * presenter only adds delete().
 */
package com.dw.artree.ui.personal.artworks

import android.app.ProgressDialog
import android.support.v7.widget.RecyclerView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Pic
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

/**
 * 选择具体图片页-约定
 */
interface SelectDetailPicContract {

	interface View : BaseView<Presenter> {
		val topbar: QMUITopBar
		val adapter: SelectDetailPicAdapter
		val argPics: Array<Pic>
		val recyclerView: RecyclerView
		val selectPicList: MutableList<LocalMedia>
		/**
		 * Declared var so the view can assign a new dialog.
		 */
		var progressDLG: ProgressDialog
		val uploadSBR: UploadServiceBroadcastReceiver

		fun upload()

		fun openTakePhotoUI()
	}

	interface Presenter : BasePresenter {
		fun delete()
	}
}
