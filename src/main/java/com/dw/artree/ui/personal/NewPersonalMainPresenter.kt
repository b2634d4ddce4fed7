/*
 * Drives a user's profile screen: start() loads the profile for userId into userInformation and
 * notifies the view, and the tab layout appears only once a profile is held. follow() and
 * shieldedUser() rely on that loaded profile, so they only make sense after start(). The avatar
 * and background uploads send the view's cropped media file as a multipart request with signature
 * headers.
 */
package com.dw.artree.ui.personal

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.HttpConstant
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.model.HomePlates
import com.dw.artree.model.User

import net.gotev.uploadservice.MultipartUploadRequest

/**
 * 个人主页
 */

class NewPersonalMainPresenter(private val view: NewPersonalContract.View) : NewPersonalContract.Presenter {
    var v: NewPersonalContract.View

    override
    var userInformation: User? = null
    override
    lateinit var homePlates: List<HomePlates>
    /**
     * Read lazily from the fragment arguments under PersonalActivity.ARG_UID; the view must be a
     * NewPersonalMainFragment with arguments set, otherwise the first access throws.
     */
    override val userId: Long by lazy {
        (view as NewPersonalMainFragment).arguments!!.getLong(PersonalActivity.ARG_UID)
    }

    init {
        v = view
    }

    override fun start() {
        loadUserInfomation()


    }

    override fun loadUserInfomation() {
        Domains.userDomain.loadUserInfomation(userId).enqueue(object : AbsCallback<User>() {
            override fun onBusinessSuccess(model: Model<User>) {

                val data = model.data
                // A response without data keeps the previous profile, and the view is not told.
                if (data != null) {
                    userInformation = data
                    view.loadUserInfomationSuccess()
                }

            }

            override fun onComplete() {

                // This checks the stored profile, so the tabs appear whenever any earlier load
                // succeeded.
                if (userInformation != null) {
                    view.showTabLayout()
                }
            }
        })
    }

    override fun follow() {
        if (userInformation == null)
            return
        // The request asks for the opposite of the current state, so isFollow true sends false
        // (unfollow). The local flag flips only after the server succeeds.
        Domains.userDomain.follow(userId, !userInformation!!.isFollow).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                userInformation!!.isFollow = !userInformation!!.isFollow
                view.followComplete()
            }
        })
    }

    override fun uploadBackground() {
        val request = MultipartUploadRequest((view as NewPersonalMainFragment).activity, "background", HttpConstant.BASE_URL + "v1/users/background")
        // Every pair from DomainHolder.getSign() becomes a request header.
        for ((first, second) in DomainHolder.getSign()) {
            request.addHeader(first, second)
        }
        // The view's localMedia must be set; its cutPath goes up under the form field "Filedata".
        request.addFileToUpload(view.localMedia!!.cutPath, "Filedata").startUpload()
    }

    override fun uploadAvatar() {
        val request = MultipartUploadRequest((view as NewPersonalMainFragment).activity, "avatar", HttpConstant.BASE_URL + "v1/users/avatar")
        for ((first, second) in DomainHolder.getSign()) {
            request.addHeader(first, second)
        }
        request.addFileToUpload(view.localMedia!!.cutPath, "Filedata").startUpload()
    }

    override fun shieldedUser() {
        if (userInformation == null)
            return
        Domains.commonDomain.addBlacklist(userId).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // The toast reads the loaded profile's nickname, so it needs userInformation to be
                // non-null.
                ToastUtils.showShort("成功添加【" + userInformation!!.nickname + "】到黑名单")
            }
        })
    }
}
