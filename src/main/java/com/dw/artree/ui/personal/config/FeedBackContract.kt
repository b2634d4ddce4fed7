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
        fun getSelectPicList(): List<LocalMedia?>
        fun getPicIds(): MutableList<String>
        fun getSelectClassify(): String
        fun getContactET(): EditText
        fun getContentET(): EditText
        fun dissmissPublishTip()
        fun setSelectClassify(selectClassify: String)
        fun setSelectPicList(selectPicList: List<LocalMedia?>)
        fun setPicIds(picIds: List<String>)
    }

    interface Presenter : BasePresenter {
        var feedBackClassify: List<FeedBackClassify>
        fun loadFeedBackClassify()
        fun publish()
        fun uploadPics(index: Int)
        fun getUploadSBR(): UploadServiceBroadcastReceiver
    }

}
