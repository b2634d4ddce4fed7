/*
 * Fetches the profile of the user in Prefs.userId, stores it in userInformation, and then asks the
 * view to build its tabs.
 */
package com.dw.artree.ui.personal.mypublish

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.User

class MyPublishPresenter(var view: MyPublishContract.View): MyPublishContract.Presenter {

    override lateinit var userInformation: User

    override fun start() {
        loadTabData()
    }

    /**
     * 加载Tab分类的数据
     */
    override fun loadTabData(){
        Domains.userDomain.loadUserInfomation(Prefs.userId).enqueue(object : AbsCallback<User>() {
            override fun onBusinessSuccess(model: Model<User>) {
                // userInformation is lateinit, so the view can read it only after showTabLayout
                // has run.
                userInformation = model.data!!
                view.showTabLayout()
            }

        })

    }

}
