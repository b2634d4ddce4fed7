/*
 * Loads the message screen. start sends the system-notification request and the chat-message page
 * request at the same time, and each is handled by its own AbsCallback. Chat results go into
 * view.messageAdapter, replacing its data when page is 0 and appending otherwise. The hasNext
 * value from the returned Pager decides whether the next messageList call goes to the network or
 * only ends load-more. deleteMessage removes a row locally only after the server reports success.
 */
package com.dw.artree.ui.message

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.MessageCenter
import com.dw.artree.model.V2MessageContentModel
import retrofit2.Call

class V2MessagePresenter(var view: V2MessageContract.View) : V2MessageContract.Presenter {

    /**
     * Starts true so the first messageList call always sends a request; after that it mirrors the
     * hasNext of the last Pager received.
     */
    override var hasNext: Boolean = true
    /**
     * Compared with 0 to choose between replacing and appending the adapter data; nothing here
     * changes it.
     */
    override var page: Int = 0

    override fun start() {
        serviceMessage()
        messageList()
    }

    override fun messageList() {
        // When the server has reported no further pages, no request is made and the else branch
        // only stops the refresh spinner and ends load-more.
        if (hasNext) {
            Domains.messageDomain
                .loadChatMsg(page)
                .enqueue(object : AbsCallback<Pager<V2MessageContentModel>>() {
                    override fun onBusinessSuccess(model: Model<Pager<V2MessageContentModel>>) {
                        // A success with null data leaves hasNext and the adapter unchanged, but
                        // onComplete still resets the spinners.
                        val pager = model.data ?: return

                        hasNext = pager.hasNext
                        pager.content?.let {
                            if (page == 0) {
                                view.messageAdapter.setNewData(it)
                            } else {
                                view.messageAdapter.addData(it)
                            }
                        }
                    }

                    override fun onFailure(call: Call<Model<Pager<V2MessageContentModel>>>, t: Throwable) {
                        super.onFailure(call, t)
                    }

                    // Runs after both success and failure, so the refresh and load-more indicators
                    // are always reset.
                    override fun onComplete() {
                        super.onComplete()
                        view.swipe_layout.isRefreshing = false
                        view.messageAdapter!!.loadMoreComplete()
                    }
                })
        } else {
            view.swipe_layout?.isRefreshing = false
            // Tells the adapter that there is nothing more to load.
            view.messageAdapter!!.loadMoreEnd(false)
        }
    }

    override fun serviceMessage() {
        Domains.messageDomain
            .loadSystemNotifications()
            .enqueue(object : AbsCallback<MessageCenter>() {
                override fun onBusinessSuccess(model: Model<MessageCenter>) {
                    model.data?.also { view.setServiceMessage(it) }
                }

                override fun onFailure(call: Call<Model<MessageCenter>>, t: Throwable) {
                    super.onFailure(call, t)
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
    }

    override fun deleteMessage(id: Long, position: Int) {
        val item = view.messageAdapter.data.getOrNull(position)
        Domains.messageDomain
            .deleteMessage(id)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    // The row that was at position when the deletion was requested is looked up
                    // again, removed from the adapter's backing list and the whole list is redrawn.
                    val index = view.messageAdapter.data.indexOfFirst { it === item }
                    if (item == null || index < 0) return
                    view.messageAdapter.data.removeAt(index)
                    view.messageAdapter.notifyDataSetChanged()
                }
            })
    }
}
