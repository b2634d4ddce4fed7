/*
 * Defines the two sides of the personal home page. The view supplies the user id, the picked media
 * and an upload receiver, and it is told when loading or following completes. The presenter holds
 * the loaded UserDetail and runs the detail, follow, upload and blacklist actions.
 */
package com.dw.artree.ui.personal

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.UserDetail
import com.luck.picture.lib.entity.LocalMedia

import java.io.FileNotFoundException
import java.net.MalformedURLException

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface PersonalHomePageContract {


    interface View : BaseView<Presenter> {
        val userId: Long

        val uploadSBR: UploadServiceBroadcastReceiver

        var localMedia: LocalMedia?

        fun loadDetailComplete()

        fun followComplete()
    }

    interface Presenter : BasePresenter {

        var userDetail: UserDetail

        fun loadDetail()

        fun follow()

        @Throws(FileNotFoundException::class, MalformedURLException::class)
        fun uploadBackground()

        fun uploadAvatar()

        fun shieldedUser()

    }

}
