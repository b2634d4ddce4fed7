/*
 * Finishes the verification chain: it stores the new access and refresh tokens from the reply,
 * then resumes the landmark submission through the fragment's commit.
 */
package com.dw.artree.ui.found.landmarkedit

import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.LoginInfo

class CertRealNameTokenCallback(private val outer: CertRealNameCallback) : AbsCallback<LoginInfo>() {

    override fun onBusinessSuccess(model: Model<LoginInfo>) {
        val loginInfo = model.data!!
        Prefs.accessToken = loginInfo.accessToken
        Prefs.refreshToken = loginInfo.refreshToken
        outer.fragment.commit()
    }
}
