/*
 * Carries out the group member contract by sending asynchronous requests through
 * Domains.companionsDomain and handling only business-level results in AbsCallback subclasses.
 * Loading puts the current user's entry first, passes the list to the view's grid adapter and
 * reports the total count. Clearing reports only success, and removing reports success and
 * business failures. The presenter keeps the view it was built with and no other state.
 */
package com.dw.artree.exhibition

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.GroupMemberModel

class GroupMemberPresenter(view: GroupMemberContract.View) : GroupMemberContract.Presenter {

    val view: GroupMemberContract.View

    init {
        this.view = view
    }

    override fun start() {

    }

    override fun loadBookMember(companionId: Long, pageSize: Int) {

        // The result replaces what the adapter holds, so a reload after a removal shows each
        // member once.
        Domains.companionsDomain.loadCompanionMember(companionId, pageSize).enqueue(object : AbsCallback<Pager<GroupMemberModel>>() {
            override fun onBusinessSuccess(model: Model<Pager<GroupMemberModel>>) {

                // When the page or its total is null, only the count is set to 0 and the adapter
                // is left as it was.
                if (model.getData()?.getTotalElements() != null) {
                    val content = model.getData()?.getContent()
                    var creatorModel: GroupMemberModel? = null
                    if (content != null) {
                        for (m in content) {
                            // The current user's entry is found by comparing bzuser ids with
                            // Prefs.userId. If several entries match, the last one wins.
                            if (m.bzuser.id == Prefs.userId) {
                                creatorModel = m
                            }
                        }
                    }
                    // Put the current user's entry at the front of the list
                    val datas = content?.toMutableList()
                    datas?.remove(creatorModel)
                    // This requires the current user to appear in the returned content, because
                    // the non-null assertion throws if no entry matched. For example, content [A,
                    // B, C] with B as the current user becomes [B, A, C].
                    datas?.add(0, creatorModel!!)
                    view.myGridViewAdapter?.dataList?.clear()
                    view.myGridViewAdapter?.addDatas(datas!!)
                    // The reported count is the server's total, not the size of this page, so it
                    // can exceed the number of items shown.
                    view.setGroupMemberCount(model.getData()?.getTotalElements()?.toLong()!!)
                } else {
                    view.setGroupMemberCount(0)
                }
            }
        })
    }

    override fun removeMember(companionId: Long, userId: Long) {
        // Success lets the view reload the members. Business exceptions reach the view after the
        // base callback has handled them.
        Domains.companionsDomain.removeMember(companionId, userId).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.removeMemberSuccess()
            }

            override fun onBusinessException(code: String, message: String?) {
                super.onBusinessException(code, message)

                view.removeMemberFail(message)

            }
        })
    }

    override fun clearGroupChat(companionId: Long) {
        // Only success is forwarded to the view. Failures get only whatever handling AbsCallback
        // itself gives them.
        Domains.companionsDomain.clearCompanion(companionId).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.clearGroupChatSuccess()
            }
        })
    }


}
