/*
 * Runs the SMS code flow for the current number: acquireCaptcha requests a code and, on success,
 * starts a one-second Timer, and verfiyPhone submits the typed code. Countdown ticks reach the
 * view only through EventBus, and the timer task and stopCountDowned share the one mCurrentSecond
 * field.
 */
package com.dw.artree.ui.personal.account

import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

class UpdatePhonePresenter(private val updateView: UpdatePhoneContract.View) : UpdatePhoneContract.Presenter {

    override fun start() {
    }

    /**
     * The next second to post; 60 is its start value and also the value it is reset to when a run
     * ends.
     */
    private var mCurrentSecond: Int = 60

    override fun runCountdowned() {
        // The first tick fires at once (delay 0) and then every 1000 ms on the Timer's background
        // thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() = synchronized(this@UpdatePhonePresenter) {
                // The post-decrement posts the current value and then lowers it, so the ticks are
                // 60, 59 down to 0, after which the field reads -1.
                EventBus.getDefault().post(Events.UpdateCountdownEvent(mCurrentSecond--))

                // Once 0 has been posted the field is -1, so the task cancels its timer and restores
                // 60 for the next request; stopCountDowned skips straight here by setting the
                // field to 0.
                if (mCurrentSecond == -1) {
                    timer.cancel()
                    mCurrentSecond = 60
                }
            }
        }, 0, 1000)
    }

    override fun stopCountDowned() {
        synchronized(this) {
            mCurrentSecond = 0
        }
    }

    override fun acquireCaptcha() {
        when {
            // An empty mobile ends the request here, with no network call.
            updateView.mobile.isEmpty() -> updateView.showMobileEmpty()
            else -> {
                Domains.securityDomain.getOldPhoneVerifyCode().enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        runCountdowned()
                        updateView.showCaptchaAcuired()
                    }
                })
            }
        }
    }

    override fun verfiyPhone(captach: String) {
        // Shown before the request is sent; both the success callback and onComplete hide it
        // again.
        updateView.loadingDialog.show()
        Domains.securityDomain.verifyPhoneNumber(captach).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
               updateView.verifySuccess()
                updateView.loadingDialog.hide()
            }

            override fun onComplete() {
                updateView.loadingDialog.hide()
                super.onComplete()
            }
        })
    }
}
