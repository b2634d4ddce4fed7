/*
 * Sets out the contract for an edit-artwork screen. The view holds every form field, selection and
 * widget, and the presenter's publish reads them to send an update. Size values are whole
 * centimetres. The detail being edited and the uploaded main picture id must be in place before
 * publish runs.
 */
package com.dw.artree.ui.message

import android.support.v7.widget.SwitchCompat
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.Category
import com.dw.artree.model.Pic
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface UpdateArtworkContract {

    interface View : BaseView<Presenter> {

        /**
         * Each picture's id is joined into the update request, so every entry needs a non-null id.
         */
        var selectedPics : Array<Pic>
        var width : Int // 宽，单位厘米
        var length : Int // 长，单位厘米
        var height : Int // 高，单位厘米
        var image : LocalMedia? // 封面图

        val name : String // 作品名称
        val introET : EditText
        val intro : String // 简介
        val priceLL : LinearLayout
        val priceET : EditText
        val detailPicLL : LinearLayout
        val certNoLL : LinearLayout
        val sizeTV : TextView
        val selectSizeLL : RelativeLayout
        val nameET : EditText
        val editNoET : EditText
        val editCountET : EditText
        val createYearET : EditText
        val authorET : EditText
        val hasCertSwitch : SwitchCompat // 是否有证书
        val sellSwitch : SwitchCompat // 是否允许出售
        val picCountTV : TextView
        val certNoET : EditText
        val categoryTV : TextView
        val selectCategoriesLL : LinearLayout
        val mainPicIV: ImageView
        val topbar : QMUITopBar
        /**
         * Dismissed by the presenter when the update request ends.
         */
        val publishTip: QMUITipDialog
        /**
         * Receives broadcasts from the background upload service that upload relies on.
         */
        val uploadSBR : UploadServiceBroadcastReceiver

        /**
         * The presenter treats -1 as having no landmark and sends null instead, and it does the
         * same for the collection id below.
         */
        val argLandmarkId : Long
        val argArtCollectionId : Long
        /**
         * When this is null, publish sends nothing.
         */
        var detail : ArtworkReviewDetail?
        var picId : String

        // 现在是否有证书
        val hasCert : Boolean
        /**
         * Null sends no category id.
         */
        val selectedCategory : Category?

        fun openTakePhotoUI()
        fun openSelectDetailPicUI()
        fun openSelectCategoriesUI()
        fun openSelectSizeUI()

        /**
         * Compared with the stored user's real name to decide whether the artwork counts as the
         * user's own.
         */
        val author : String
        val certNo : String
        val price : Int
        val sell : String
        /**
         * Nullable, so a year that is left out can be sent as null.
         */
        val createYear : Int?
        val editNo : Int
        val editCount : Int
        fun publishComplete()
        /**
         * Expected to upload the cover image and set picId before publish is called.
         */
        fun upload()
    }

    interface Presenter : com.dw.artree.base.BasePresenter {
        fun publish()
    }

}
