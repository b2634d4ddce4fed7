/*
 * Fetches the member info once when started and hands it to the view. The request is queued
 * asynchronously, and the result is cached in memberInfo before loadDataSuccess is called.
 */
package com.dw.artree.ui.personal.member

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.MemberInfoBean

class MemberCenterPresenter(val view: MemberCenterContract.View) : MemberCenterContract.Presenter {
    override var memberInfo: MemberInfoBean? = null

    override fun start() {
        loadData()
    }

    override fun loadData() {
        Domains.memberDoMain.loadMemberInfo().enqueue(object : AbsCallback<MemberInfoBean>() {
            override fun onBusinessSuccess(model: Model<MemberInfoBean>) {
                // A successful response with null data is ignored, so the view is never called
                // back.
                model.data?.let {
                    memberInfo = it
                    view.loadDataSuccess(memberInfo!!)
                }
            }
        })
    }

}
