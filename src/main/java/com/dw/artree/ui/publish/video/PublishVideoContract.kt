/*
 * Defines the contract between the video publish screen and its presenter. The View side exposes
 * the screen's widgets and the draft's state as properties the presenter reads and writes:
 * location, cover and video paths, returned upload ids, and the chosen category and tag. It also
 * offers actions that open pickers or close the screen. The Presenter side keeps the loaded
 * categories, runs the picture and video uploads and the publish call, and exposes the receiver
 * for upload results. loadCategoriesComplete is the View's hook for when categories have loaded.
 */
package com.dw.artree.ui.publish.video

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.location.LocationClient
import com.baidu.mapapi.model.LatLng
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ArticleSearchModel
import com.dw.artree.model.Category
import com.dw.artree.model.Tag
import com.qmuiteam.qmui.widget.QMUITopBar

import io.github.rockerhieu.emojicon.EmojiconEditText

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface PublishVideoContract {
    interface View : BaseView<Presenter> {

        var locationClient: LocationClient
        var lat:Double
        var lng:Double
        var location:String?
        var city:String?
        var latlng: LatLng?
        var picIds: List<String>
        var videoPicId:String
        var videoPicPath:String
        var videoPath:String
        var videosource:String
        var resolution:String
        var videoTime:Long
        var category:Category?
        fun setupPicsAdapter()
        val contextET: EmojiconEditText
        val topbar: QMUITopBar
        val topbarCancelTV: ImageView
        val topbarPublishTV: TextView
        val selectPicIV: LinearLayout
        val editType: String
        val selectTagIV: LinearLayout
        val selectActivityIV: LinearLayout
        val locationIconIV: ImageView
        val locationTV: TextView
        val deleteLocationIV: ImageView
        val plateid:Long
        /**
         * Maps an id to its ArticleSearchModel; the remove listener drops entries by model.id.
         */
        val itemMap:Map<Long,ArticleSearchModel>

        fun openKeyboardFace()
        fun openSelectPicUI()
        fun openSelectSortUI()
        fun openSelectTagUI()
        fun openSelectAtUI()
        fun openSelectLocationUI()
        fun closeUI()
        fun exitEdit()

        var tag: Tag?
        val tagTV: TextView
        fun disableLocation()
        fun startLocating()
        fun showPublishTip()
        fun dissmissPublishTip()
        fun prePublish()
        fun loadCategoriesComplete()
    }

    interface Presenter : BasePresenter {

        var categories: MutableList<Category>
        fun uploadPics(index: Int)
        fun uploadVideos(index: Int)
        fun publish()
        fun loadCategories()
        val uploadSBR: UploadServiceBroadcastReceiver
    }
}
