/*
 * Defines the contract between the personal profile screen and its presenter. The View exposes the
 * screen's widgets, navigation callbacks and an upload broadcast receiver. It also receives app
 * bar offset changes directly. The Presenter holds the profile's user id and its loaded User. It
 * performs loading, following, shielding and avatar or background uploads, reporting back through
 * callbacks such as loadUserInfomationSuccess and followComplete.
 */
package com.dw.artree.ui.personal

import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.User
import com.qmuiteam.qmui.widget.QMUIAppBarLayout
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import de.hdodenhof.circleimageview.CircleImageView

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface PersonalContract {

    companion object {
        val ARG_UID = "uid"
        val ARG_TOPIC_COUNT = "topicCount"
        val PERCENTAGE_TO_ANIMATE_AVATAR = 20
    }

    /**
     * Extending AppBarLayout.OnOffsetChangedListener lets the view be registered as the app bar's
     * scroll listener without a separate listener object.
     */
    interface View : BaseView<Presenter>, AppBarLayout.OnOffsetChangedListener {
        fun loadUserInfomationSuccess()

        /**
         * Declared var, so whoever holds the view can both read and replace it.
         */
        var picId: String?

        fun followComplete()

        fun openEditInfoUI()

        fun openArticleUI()

        fun openShareUI()

        fun openConfigUI()

        fun openSelectBackgroundUI()

        fun openSelectAvatarUI()

        fun openFanUI()

        fun openFollowUI()

        fun openCertUI()

        val appbarLayout: QMUIAppBarLayout

        val topbar: QMUITopBar

        val mainPic: ImageView

        val avatarCIV: CircleImageView

        val nicknameTV: TextView

        val topbarAvatarCIV: CircleImageView

        val topbarNicknameTV: TextView

        val topbarShareIV: AppCompatImageView

        val topbarConfigIV: AppCompatImageView

        val editInfoBTN: QMUIRoundButton

        val fanRL: RelativeLayout

        val fansCountTV: TextView

        val followRL: RelativeLayout

        val followCountTV: TextView

        val followTV: TextView

        val topbarMessage: TextView

        val pager: ViewPager

        val tabs: QMUITabSegment

        /**
         * An UploadServiceBroadcastReceiver gets the upload status broadcasts sent by the upload
         * service library, so the view can react to avatar and background uploads.
         */
        val uploadSBR: UploadServiceBroadcastReceiver
    }

    interface Presenter : BasePresenter {

        val userId: Long

        /**
         * Declared var, so the loaded User can be replaced after loading.
         */
        var userInformation: User

        fun loadUserInfomation()

        fun follow()

        fun shieldedUser()

        fun uploadAvatar()

        fun uploadBackground()
    }

}
