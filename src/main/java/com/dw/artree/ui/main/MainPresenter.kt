/*
 * Fetches startup data for the main screen through the common and user domains, handling each
 * request in its own AbsCallback. Only the version result reaches the view. Push tags, the service
 * phone and fetch ids are written into the stored user, JpushUtils, KeyConstants or CommonUtils
 * instead. Each load is independent and can be called in any order, and start does nothing.
 */
package com.dw.artree.ui.main

import com.dw.artree.CommonUtils
import com.dw.artree.Domains
import com.dw.artree.JpushUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.JpushTagsModel
import com.dw.artree.model.ServicePhoneData
import com.dw.artree.model.Version
import com.dw.utils.KeyConstants

class MainPresenter(val mainView: MainContract.View) : MainContract.Presenter {

    override fun loadVersion() {
        Domains.commonDomain
            .loadVersion()
            .enqueue(object : AbsCallback<Version>() {
                override fun onBusinessSuccess(model: Model<Version>) {
                    // A success without data shows no dialog.
                    model.data?.let {
                        mainView.showVersionUpdateDialog(it)
                    }
                }
            })
    }

    override fun loadJpushTags() {
        Domains.commonDomain
            .loadJpushTags()
            .enqueue(object : AbsCallback<JpushTagsModel>() {
                override fun onBusinessSuccess(model: Model<JpushTagsModel>) {
                    val user = CommonUtils.getUser()
                    // A success without tags throws here, before the stored user is touched.
                    val tags = model.data?.tags ?: throw NullPointerException()
                    user.tags = tags
                    CommonUtils.setUser(user)
                    // Existing tags are cleared first so the registered set matches the server
                    // list, and toSet drops any duplicate tags.
                    JpushUtils.setTagsNull()
                    JpushUtils.addTags(user.tags.toSet())
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
    }

    override fun loadServicePhone() {
        Domains.commonDomain
            .loadServicePhone()
            .enqueue(object : AbsCallback<ServicePhoneData>() {
                override fun onBusinessSuccess(model: Model<ServicePhoneData>) {
                    model.data?.let {
                        // Null data leaves the previous service phone in place.
                        KeyConstants.SERVICE_PHONE = it.servicePhone!!
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
    }

    override fun loadFetchids() {
        Domains.userDomain
            .loadFetchids()
            .enqueue(object : AbsCallback<ArrayList<Long>>() {
                override fun onBusinessSuccess(model: Model<ArrayList<Long>>) {
                    model.data?.let {
                        // The list is stored as an array, and null data leaves the stored ids
                        // unchanged.
                        CommonUtils.setFetchids(it.toTypedArray())
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
    }


    override fun start() {

    }
}
