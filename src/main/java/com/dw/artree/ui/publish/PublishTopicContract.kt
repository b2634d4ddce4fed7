/*
 * Declares the contract between the topic-composing screen and its presenter. The View exposes its
 * widgets and the screen actions. It also holds the draft state: category, pictures and their ids,
 * tag, plate id, location and coordinates, edit type, and linked exhibitions in itemMap. The
 * Presenter handles category loading, picture upload and publishing, and holds the loaded
 * categories.
 */
package com.dw.artree.ui.publish

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.location.LocationClient
import com.baidu.mapapi.model.LatLng
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Category
import com.dw.artree.model.Exhibition
import com.dw.artree.model.HomePlates
import com.dw.artree.model.Pic
import com.dw.artree.model.Tag
import com.dw.library.ExpandableHeightGridView
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import io.github.rockerhieu.emojicon.EmojiconEditText
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface PublishTopicContract {

    interface View: BaseView<Presenter> {

        val topbar: QMUITopBar

        val topbarCancelTV: ImageView

        val topbarPublishTV: TextView

        val contextET: EmojiconEditText

        val selectPicIV: LinearLayout

        val picsEHGV: ExpandableHeightGridView

        val selectActivityIV: LinearLayout

        val selectTagIV: LinearLayout

        val tagTV: TextView

        val locationTV: TextView

        val deleteLocationIV: ImageView

        val locationIconIV: ImageView

        /**
         * Linked exhibitions keyed by exhibition id; adding one whose id is already present
         * replaces the earlier entry.
         */
        val itemMap: MutableMap<Long, Exhibition>

        fun loadCategoriesComplete()

        fun exitEdit()

        fun setupPicsAdapter()

        fun openSelectPicUI()

        fun openSelectLocationUI()

        fun openSelectSortUI()

        fun openSelectTagUI()

        fun openKeyboardFace()

        fun showPublishTip()

        fun dissmissPublishTip()

        fun platesSuccess(plates: List<HomePlates>)

        fun prePublish()

        fun openSelectAtUI()

        /**
         * Null until a category is chosen.
         */
        var category: Category?

        var pics: MutableList<LocalMedia?>

        var tag: Tag?

        var plateid: Long

        var location: String?

        var articleSearchModel: Exhibition?

        var picList: MutableList<Pic>

        var picIds: MutableList<String>

        var editType: String

        var locationClient: LocationClient

        var latlng: LatLng?

        var lat: Double

        var lng: Double

        var city: String?

        fun closeUI()

        fun startLocating()

        fun disableLocation()
    }

    interface Presenter: BasePresenter {

        /**
         * Upload-service receiver that gets the broadcast progress, error and completion events of
         * uploads.
         */
        val uploadSBR: UploadServiceBroadcastReceiver

        fun loadCategories()

        fun uploadPics(index: Int)

        fun publish()

        var categories: MutableList<Category>
    }
}
