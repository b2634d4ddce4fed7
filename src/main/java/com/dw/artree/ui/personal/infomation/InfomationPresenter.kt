/*
 * Loads one user's detail record for the information screen and keeps it for the view. The user id
 * comes lazily from the fragment's arguments. The detail arrives asynchronously, and the view
 * should read userDetail only after loadDetailComplete is called.
 */
package com.dw.artree.ui.personal.infomation

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.UserDetail
import com.dw.artree.ui.personal.PersonalContract

class InfomationPresenter(
        private val view: InfomationContract.View
) : InfomationContract.Presenter {

    /**
     * Lazy, so the arguments are read on first use rather than in the constructor. The view must
     * be an InfomationFragment whose arguments hold ARG_UID.
     */
    private val userIdValue: Long by lazy {
        (view as InfomationFragment).arguments!!.getLong(PersonalContract.ARG_UID)
    }
    /**
     * Unset until the first successful load, so reading userDetail before then throws.
     */
    private lateinit var userDetailValue: UserDetail


    override fun start() {
        loadDetail()
    }

    override fun loadDetail() {
        Domains.userDomain.loadUserDetail(userId).enqueue(object : AbsCallback<UserDetail>(){
            override fun onBusinessSuccess(model: Model<UserDetail>) {
                // Stored before the view is notified, so the view's callback can already read
                // userDetail.
                userDetail = model.data!!
                view.loadDetailComplete()
            }
        })
    }

    override var userDetail: UserDetail
        get() = this.userDetailValue
        set(value){ this.userDetailValue = value }


    override val userId: Long
        get() = this.userIdValue
}
