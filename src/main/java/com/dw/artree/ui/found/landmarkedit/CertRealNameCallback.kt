/*
 * Handles the server's reply to a real-name verification started by LandmarkCertFragment. A zero
 * result code writes the verified name and ID number into the stored user JSON, then asks for a
 * new access token. The token callback then continues into the landmark submission.
 */
package com.dw.artree.ui.found.landmarkedit

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.CertRealName
import com.dw.artree.model.NameLabel
import com.dw.artree.model.User
import com.google.gson.GsonBuilder

class CertRealNameCallback(val fragment: LandmarkCertFragment) : AbsCallback<CertRealName>() {
    override fun onComplete() {
        // Dismisses the verifying dialog whether the request succeeded or failed.
        fragment.tipDialog.dismiss()
    }

    override fun onBusinessSuccess(model: Model<CertRealName>) {
        if ("0" == model.code) {
            val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            user.cert = NameLabel("CERTED", "已认证")
            user.realname = fragment.nameET.text.toString()
            user.idcard = fragment.idcardET.text.toString()
            Prefs.user = GsonBuilder().create().toJson(user, User::class.java)
            // The landmark is submitted only from the token callback, so submission waits until
            // both the stored user and the tokens have been updated.
            Domains.securityDomain.requestAccessToken(Prefs.refreshToken!!).enqueue(CertRealNameTokenCallback(this))
        } else {
            ToastUtils.showShort("实名认证失败")
        }
    }

    override fun onBusinessException(code: String, message: String?) {
        DialogUtils.showCertDialog(fragment, message!!)
    }
}
