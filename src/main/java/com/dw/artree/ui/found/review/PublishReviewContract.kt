/*
 * Contract for the screen that writes a review, either of an exhibition or of a landmark depending
 * on argType. The view holds the text editor, the selected and uploaded pictures, an optional
 * location and five integer ratings. The presenter uploads the chosen pictures and then posts the
 * review from that state. Publish sends picIds, not selectPicList, so each picture counts only
 * once its id is in that list.
 */
package com.dw.artree.ui.found.review

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.location.LocationClient
import com.baidu.mapapi.model.LatLng
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Category
import com.dw.artree.model.Pic
import com.dw.library.ExpandableHeightGridView
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar

import io.github.rockerhieu.emojicon.EmojiconEditText

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface PublishReviewContract {

    interface View : BaseView<PublishReviewContract.Presenter> {

        val topbar: QMUITopBar

        val selectPicIV: LinearLayout

        val locationLL: LinearLayout

        val locationIconIV: ImageView

        val locationTV: TextView

        val deleteLocationIV: ImageView

        val contextET: EmojiconEditText

        val picsEHGV: ExpandableHeightGridView

        val ratingLL: LinearLayout

        val expirenceTV: TextView

        val trafficTV: TextView

        val surroundingsTV: TextView

        val serviceTV: TextView

        val facilitiesTV: TextView

        /**
         * Receives upload-service broadcasts, such as those for the uploads the presenter starts.
         */
        val uploadSBR: UploadServiceBroadcastReceiver

        /**
         * Entries may be null. uploadPics skips them but still counts their position in the upload
         * id.
         */
        var selectPicList: MutableList<LocalMedia?>

        var picIds: MutableList<String>

        var picList: MutableList<Pic>

        var locationClient: LocationClient

        /**
         * The location name, sent together with lng and lat only for landmark reviews.
         */
        var location: String?

        var city: String?

        var lng: Double

        var lat:Double

        var latlng:LatLng?

        var expirence:Int

        var traffic:Int

        var service:Int

        var surroundings:Int

        var facilities:Int

        fun openSelectPicUI()

        fun setupPicsAdapter()

        fun openSelectLocationUI()

        fun disableLocation()

        fun openSelectTagUI()

        fun openSelectAtUI()

        fun showPublishTip()

        fun dissmissPublishTip()

        fun closeUI()

        val argId: Long

        /**
         * A value of 0 selects a landmark review and any other value an exhibition review, with
         * argId as the id of the item reviewed.
         */
        val argType: Int

        fun prePublish()

        fun startLocating()

        fun exitEdit()
    }

    interface Presenter : BasePresenter {

        var categories: List<Category>

        fun uploadPics()

        fun publish()


    }
}
