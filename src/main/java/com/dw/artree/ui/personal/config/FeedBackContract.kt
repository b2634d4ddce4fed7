/*
 * Defines the contract for the feedback screen. The view holds the chosen pictures, the uploaded
 * picture ids, the chosen category name and the input fields. The presenter loads categories,
 * uploads pictures one at a time and publishes.
 */
package com.dw.artree.ui.personal.config

import android.widget.EditText
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.FeedBackClassify
import com.luck.picture.lib.entity.LocalMedia
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface FeedBackContract {
    interface View : BaseView<Presenter> {

        fun loadViewSuccess()
        var selectPicList: MutableList<LocalMedia?>
        /**
         * Filled by the presenter as each upload completes, and later joined into the publish
         * request.
         */
        var picIds: MutableList<String>
        var selectClassify: String
        val contactET: EditText
        val contentET: EditText
        fun dissmissPublishTip()
    }

    interface Presenter : BasePresenter {
        var feedBackClassify: List<FeedBackClassify>
        fun loadFeedBackClassify()
        fun publish()
        fun uploadPics(index: Int)
        fun getUploadSBR(): UploadServiceBroadcastReceiver
    }

}
