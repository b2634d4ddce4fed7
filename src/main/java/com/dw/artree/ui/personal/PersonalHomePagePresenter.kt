/*
 * Implements the home page presenter on top of the user and common domain calls. start triggers
 * loadDetail, whose success stores userDetail and notifies the view. follow and shieldedUser read
 * that field, so they need a successful load first or the lateinit access throws. The two upload
 * methods build multipart requests with the signing headers and send the view's cropped localMedia
 * file.
 */
package com.dw.artree.ui.personal

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.HttpConstant
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.model.UserDetail

import java.io.FileNotFoundException
import java.net.MalformedURLException

import net.gotev.uploadservice.MultipartUploadRequest

class PersonalHomePagePresenter(private val view: PersonalHomePageContract.View) : PersonalHomePageContract.Presenter {



    /**
     * Set only by a successful loadDetail; reading it earlier throws.
     */
    override lateinit var userDetail: UserDetail

    override fun start() {
        loadDetail()
    }

    override fun loadDetail() {
        Domains.userDomain.loadUserDetail(view.userId).enqueue(object : AbsCallback<UserDetail>() {
            public override fun onBusinessSuccess(model: Model<UserDetail>) {
                userDetail = model.data!!
                view.loadDetailComplete()
            }
        })
    }

    /**
     * Sends the opposite of the current follow state, so isFollow true sends false. The local flag
     * flips only after the server reports success, and then the view is notified.
     */
    override fun follow() {
        Domains.userDomain.follow(view.userId, !userDetail.isFollow)
                .enqueue(object : AbsCallback<Unit>() {
                    public override fun onBusinessSuccess(model: Model<Unit>) {
                        userDetail.isFollow = !userDetail.isFollow
                        view.followComplete()
                    }
                })
    }

    @Throws(FileNotFoundException::class, MalformedURLException::class)
    override fun uploadBackground() {
        // The view must be a PersonalHomePageFragment, since its activity is the upload request's
        // context.
        val context = (view as PersonalHomePageFragment).activity
        val request = MultipartUploadRequest(context, "background", HttpConstant.BASE_URL + "v1/users/background")
        // Each name and value pair from getSign becomes one request header.
        for (sign in DomainHolder.getSign()) {
            request.addHeader(sign.first, sign.second)
        }
        // localMedia must be set by the view before this call; its cropped file goes in the
        // "Filedata" form field.
        request.addFileToUpload(view.localMedia!!.cutPath, "Filedata").startUpload()
    }

    /**
     * Works like uploadBackground, but with the avatar upload id and endpoint.
     */
    override fun uploadAvatar() {
        val context = (view as PersonalHomePageFragment).activity
        val request = MultipartUploadRequest(context, "avatar", HttpConstant.BASE_URL + "v1/users/avatar")
        for (sign in DomainHolder.getSign()) {
            request.addHeader(sign.first, sign.second)
        }
        request.addFileToUpload(view.localMedia!!.cutPath, "Filedata").startUpload()
    }

    override fun shieldedUser() {
        Domains.commonDomain.addBlacklist(view.userId).enqueue(object : AbsCallback<Unit>() {
            public override fun onBusinessSuccess(model: Model<Unit>) {
                ToastUtils.showShort("成功添加【${userDetail.nickname}】到黑名单")
            }
        })
    }

}
