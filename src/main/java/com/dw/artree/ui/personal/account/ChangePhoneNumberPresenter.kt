/*
 * Runs the phone-number change screen. It requests a verification code for the view's mobile and,
 * once that succeeds, starts a countdown that posts the remaining seconds through EventBus once a
 * second. It then submits the new number with the code, showing the view's loading dialog during
 * the request and reporting success or failure to the view. The countdown value lives in
 * mCurrentSecond and carries over between runs, while each countdown gets its own Timer.
 */
package com.dw.artree.ui.personal.account

import android.text.TextUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import java.util.Timer
import java.util.TimerTask
import kotlin.Unit
import org.greenrobot.eventbus.EventBus

class ChangePhoneNumberPresenter(var updateView: ChangePhoneNumberContract.View) : ChangePhoneNumberContract.Presenter {
    /**
     * The task runs at once and then every 1000 ms, posting the current second before decrementing
     * it. From 60 it posts 60, 59, …, 0, so 61 events in all. After 0 is posted the counter reads
     * -1, the task cancels itself and the counter resets to 60 for the next run. Events are posted
     * from the Timer's background thread.
     */
    override fun runCountdowned() {
        Timer().schedule(object : TimerTask() {
            override fun run() {
                EventBus.getDefault().post(Events.ChangePhoneCountdownEvent(mCurrentSecond--))
                if (mCurrentSecond == -1) {
                    cancel()
                    mCurrentSecond = 60
                }
            }
        }, 0, 1000)
    }

    override fun cancelRunCountdowned() {
    }

    private var mCurrentSecond: Int = 60
    var change : Events.ChangePhoneCountdownEvent? = null

    /**
     * An empty mobile stops here with no request sent, and the countdown starts only after the
     * server reports business success.
     */
    override fun acquireCaptcha() {
        if (updateView.mobile.isEmpty()) {
            updateView.showMobileEmpty()
            return
        }
        Domains.securityDomain.sentNewPhoneVerifyCode(updateView.mobile).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                runCountdowned()
                updateView.showCaptchaAcuired()
            }
        })
    }

    override fun changeNewPhone(captach:String) {
        updateView.loadingDialog.show()
        Domains.securityDomain.changeNewPhone(updateView.mobile,captach).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                updateView.loadingDialog.dismiss()
                updateView.changeSuccess()
            }

            override fun onBusinessException(code: String, message: String?) {
                updateView.loadingDialog.dismiss()
                // A business error with an empty message falls back to the error code so the view
                // is always told of the failure.
                if (!TextUtils.isEmpty(message)){
                    updateView.changeFail(message!!)
                } else {
                    updateView.changeFail(code)
                }
            }
        })

    }



    override fun start() {

    }
}
