/*
 * Pairs the member center view and presenter. The presenter holds a nullable, writable memberInfo
 * and a loadData fetch, and the view receives results through loadDataSuccess.
 */
package com.dw.artree.ui.personal.member

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.MemberInfoBean

interface MemberCenterContract {
    interface View : BaseView<Presenter> {
        fun loadDataSuccess(memberInfo: MemberInfoBean)
    }

    interface Presenter : BasePresenter {
        var memberInfo: MemberInfoBean?

        fun loadData()
    }
}
