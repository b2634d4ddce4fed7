/*
 * Declares the view and presenter contract for editing an exhibition or exhibit set. The view
 * exposes launch arguments, form widgets, the upload dialog and confirm-button toggles. The
 * presenter holds form state such as the cover file, picture id, description, landmark and chosen
 * media. The view forwards user events (picture picked, date tapped, input changed, landmark
 * chosen, commit) to presenter methods, and the presenter answers through view callbacks like
 * loadByIdSuccess, enableConfirm and disableConfirm.
 */
package com.dw.artree.ui.found.exhibitionedit

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.rengwuxian.materialedittext.MaterialEditText

import java.io.File

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

/**
 * 发现创建展览的contract
 */
interface ExhibitionEditContract {
    interface View : BaseView<Presenter> {
        /**
         * 顶部栏
         */
        val topbar: QMUITopBar
        fun initTopbar()

        /**
         * entry传来的数据
         */
        var argCityId: Long
        /**
         * The city id has a setter, so it can be replaced after launch instead of keeping the
         * value passed in.
         */
        val argIsAdding: Boolean
        val argIsExhibition: Boolean
        val argId: Long
        /**
         * 填写展览内容的视图
         */
        val picTV: TextView
        val nameET: MaterialEditText
        val descriptionET: MaterialEditText
        val landmarkET: MaterialEditText
        val startDayTV: TextView
        val endDayTV: TextView
        val priceET: MaterialEditText
        val picIV: ImageView
        val selectPicIV: ImageView
        val selectLandmarkTV: TextView
        val selectDescriptionTV: TextView
        val confirmCommitTV: TextView
        val uploadDialog: QMUITipDialog
        fun disableConfirm()
        fun enableConfirm()

        fun initContent()

        fun openSelectLandmarkUI()

        fun openSelectDescriptionUI()

        fun loadByIdSuccess()
    }

    interface Presenter : BasePresenter {

        /**
         * 上传展览的封面
         */
        fun getFile(): File?

        fun setFile(file: File?)

        fun getPicId(): String?

        fun setPicId(picId: String?)

        fun getUploadSBR(): UploadServiceBroadcastReceiver

        /**
         * Name, dates and price are non-null strings, while description, picture id, file,
         * landmark id and media are nullable.
         */
        fun getName(): String

        fun getDescription(): String?
        fun setDescription(description: String?)

        fun getStartDay(): String

        fun getEndDay(): String

        fun getPrice(): String

        fun getLandmarkId(): Long?

        fun setLandmarkId(landmarkId: Long?)

        fun getLocalMedia(): LocalMedia?
        fun setLocalMedia(localMedia: LocalMedia?)

        /**
         * 根据展览集id 加载展览集信息
         */
        fun loadById()

        /**
         * 从相册选择图片
         */
        fun onSelectPicSuccess(media: LocalMedia)

        /**
         * 提交展览集信息
         */
        fun onCommitEdit()

        /**
         * Takes the target text view so one method serves both the start and end date fields.
         */
        fun onSelectDate(activity: Activity, dateTV: TextView)

        fun onInputChanged()

        fun onSelectLandmark()
    }
}
