/*
 * Implements the presenter with asynchronous calls on Domains.userDomain, and each call reacts
 * only in onBusinessSuccess. start fetches the detail for Prefs.userId, stores it in info and asks
 * the view to render. saveInfo sends one field, and for a nickname it also updates the view,
 * rewrites the cached User JSON in Prefs and posts a RefreshEvent. The category saves send the ids
 * the view currently holds.
 */
package com.dw.artree.ui.personal.editinfo

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.User
import com.dw.artree.model.UserDetail
import com.google.gson.GsonBuilder

import org.greenrobot.eventbus.EventBus

class EditInfoPresenter(private val view: EditInfoContract.View) : EditInfoContract.Presenter {
    override lateinit var info: UserDetail

    override fun start() {
        loadInfo()
    }

    override fun loadInfo() {
        val api = Domains.userDomain.loadUserDetail(Prefs.userId)
        api.enqueue(object : AbsCallback<UserDetail>() {
            override fun onBusinessSuccess(model: Model<UserDetail>) {
                info = model.data!!
                view.setUIData()
            }
        })
    }

    override fun saveInfo(name: String, value: String?) {
        val call = Domains.userDomain.saveInfo(name, value)
        call.enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                when (name) {
                    "nickname" -> {
                        view.nicknameTV.setText(value)
                        view.nickname = value
                        // The cached user JSON is parsed, only its nickname is changed, and it is
                        // stored back. This keeps Prefs.user in step with the server, and the
                        // RefreshEvent then notifies EventBus subscribers.
                        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                        user.nickname = view.nickname!!
                        Prefs.user = GsonBuilder().create().toJson(user)
                        EventBus.getDefault().post(Events.RefreshEvent())
                    }
                }
            }
        })
    }

    override fun saveLikeCategories() {
        // With joinToString's default separator, ids 3 and 7 become "3, 7". A null list sends
        // null.
        val ids = view.likeCategories?.map { it.id.toString() }?.joinToString()
        val call = Domains.userDomain.saveLikeCategories(ids)
        call.enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
            }
        })
    }

    override fun saveSkillCategories() {
        val ids = view.skillCategories?.map { it.id.toString() }?.joinToString()
        val call = Domains.userDomain.saveSkillCategories(ids)
        call.enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
            }
        })
    }
}
