/*
 * Declares the contract between a group member screen and its presenter: the presenter loads a
 * companion group's members a page at a time, removes a member or clears the group chat by id, and
 * reports back through the view's count, success and fail callbacks. The view supplies the
 * companion id, the nullable creator entry and the grid adapter the presenter fills.
 */
package com.dw.artree.exhibition

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.cusview.MyGridView
import com.dw.artree.exhibition.Adapter.GroupMemberAdapter
import com.dw.artree.model.GroupMemberModel

interface GroupMemberContract {

    interface Presenter : BasePresenter{

        fun loadBookMember(companionId: Long, pageSize: Int)

        fun removeMember(companionId: Long, userId: Long)

        fun clearGroupChat(companionId: Long)
    }

    interface View : BaseView<Presenter> {

        val companionId: Long
        val creator: GroupMemberModel?
        var myGridViewAdapter: GroupMemberAdapter?

        val myGridView: MyGridView
        fun setGroupMemberCount(count: Long)

        fun removeMemberSuccess()

        fun removeMemberFail(msg: String?)

        fun clearGroupChatSuccess()

        fun clearGroupChatFail(msg: String?)
    }
}
