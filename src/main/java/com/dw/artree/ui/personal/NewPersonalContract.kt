/*
 * Defines the view–presenter contract for the personal profile screen. The presenter loads and
 * holds the user and their home plates, and it uploads the avatar and background. It also follows
 * or shields the user, then reports back through the view callbacks. The view exposes widgets for
 * the presenter to fill and opens the related screens.
 */
package com.dw.artree.ui.personal

import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.widget.ImageView
import android.widget.TextView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomePlates
import com.dw.artree.model.User
import com.luck.picture.lib.entity.LocalMedia

import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface NewPersonalContract {
    companion object {
        /**
         * ARG_UID and ARG_TOPIC_COUNT are argument keys for passing the user id and topic count.
         */
        val PERCENTAGE_TO_ANIMATE_AVATAR: Int = 20
        val ARG_UID: String = "uid"
        val ARG_TOPIC_COUNT: String = "topicCount"
    }

    /**
     * The view also receives app bar offset changes, since it implements OnOffsetChangedListener.
     */
    interface View : BaseView<Presenter>, AppBarLayout.OnOffsetChangedListener {

        fun loadUserInfomationSuccess()
        fun showTabLayout()

        fun openSelectBackgroundUI()
        fun openSelectAvatarUI()
        fun openShareUI()
        fun openConfigUI()
        fun openFollowUI()

        fun openFanUI()

        fun openEditInfoUI()

        fun openArticleUI()

        fun openCertUI()

        fun followComplete()

        val avatar: ImageView

        val topbarShareIV: AppCompatImageView


        val fansCountTV: TextView

        val nicknameTV: TextView


        val followCountTV: TextView

        val uploadSBR: UploadServiceBroadcastReceiver

        val pager: ViewPager

        /**
         * picId and localMedia are mutable state that both sides can read and set, such as for a
         * chosen image.
         */
        var picId: String?

        var localMedia: LocalMedia?
    }

    interface Presenter : BasePresenter {

        fun uploadAvatar()

        fun uploadBackground()

        fun loadUserInfomation()

        fun follow()

        fun shieldedUser()

        /**
         * Returns null until user information has been set.
         */
        var userInformation: User?

        val userId: Long

        var homePlates: List<HomePlates>

    }
}
