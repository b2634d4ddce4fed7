/*
 * Carries out follow and like for the topic currently selected in the view's TopicsAdapter. It
 * calls the user and topic domains and tells the adapter only after the server reports success. An
 * item must be selected before either action is called.
 */
package com.dw.artree.ui.personal

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model

class TopicTagPresenter internal constructor(private val view: TopicTagContract.View) : TopicTagContract.Presenter {


    override fun loadCategories() {

    }

    override fun refreshTopics() {

    }

    override fun loadMoreTopics() {

    }

    override fun follow() {
        // If the author is already followed, no request is sent.
        if (!view.adapter.selectedItem!!.author.isFollow) {
            Domains.userDomain.follow(
                    view.adapter.selectedItem!!.author.id!!, true
            ).enqueue(object : AbsCallback<Unit>() {
                public override fun onBusinessSuccess(model: Model<Unit>) {
                    view.adapter.followComplete()
                }
            })
        }
    }

    override fun like() {
        // Sends the opposite of the current isLike, so one call toggles the state: a liked topic
        // is unliked, and an unliked one is liked.
        Domains.topicDomain.like(view.adapter.selectedItem!!.id!!,
                !view.adapter.selectedItem!!.isLike).enqueue(object : AbsCallback<Unit>() {
            public override fun onBusinessSuccess(model: Model<Unit>) {
                view.adapter.likeComplete()
            }
        })
    }

    override fun start() {
        TODO("not implemented")
    }

    override fun delete() {
    }

}
