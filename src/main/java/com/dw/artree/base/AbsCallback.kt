/*
 * Base Retrofit callback for responses wrapped in Model. It broadcasts any positive badge count,
 * then routes by the body's code to success, a token retry or business-error handling. HTTP errors
 * go to a toast-and-log handler. Subclasses implement onBusinessSuccess and may override
 * onBusinessException and onComplete, which runs after each response or failure.
 */
package com.dw.artree.base

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.Prefs

import java.util.concurrent.locks.ReentrantLock

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class AbsCallback<T> : Callback<Model<T>> {
    override fun onResponse(call: Call<Model<T>>, response: Response<Model<T>>) {
        if (response.isSuccessful) {
            val body = response.body()

            // A successful HTTP response with an empty body throws here.
            val code = body!!.code
            val msg = body.msg
            val badge = body.badge

            // The badge broadcast goes out for every successful HTTP response, whatever its
            // business code.
            if (badge != null && badge > 0) {
                val intent = Intent("com.dw.artree.BADGE_RECEIVED_ACTION")
                intent.putExtra("MSG_BADGE_COUNT", badge)
                LocalBroadcastManager
                        .getInstance(Utils.getApp())
                        .sendBroadcast(intent)
            }

            when (code) {
                "0" -> {//成功
                    onBusinessSuccess(body)
                    onComplete()
                    return
                }
                "2001" -> {//token过期
                    // The clone is enqueued with this same callback, so onComplete runs now and
                    // again when the retry answers; another 2001 retries again.
                    resetToken(call)
                    onComplete()
                    return
                }
                else -> {

                }
            }

            // Codes other than 0 or 2001 land here and then fall through to onComplete below; a
            // null code throws.
            onBusinessException(code!!, msg)

        } else {//服务端异常
            val code = response.raw().code()
            val msg = response.raw().message()

            onServerException(code, msg)
        }

        onComplete()
    }

    /**
     * Transport failures are only logged; no toast is shown.
     */
    override fun onFailure(call: Call<Model<T>>, t: Throwable) {
        Log.e(TAG, "onFailure: error = $t")
        onComplete()
    }


    abstract fun onBusinessSuccess(model: Model<T>)

    open fun onBusinessException(code: String, message: String?) {

        ToastUtils.showShort(message ?: "未知错误")
        Log.e(TAG, "onBusinessException: code = $code , msg = $message")

    }

    private fun onServerException(code: Int, message: String) {
        ToastUtils.showShort("服务器出错，请联系管理员")

        Log.e(TAG, "onServerException: code = $code , error = $message")

    }

    open fun onComplete() {}


    ///返回错误代码2001时调用，重新请求一次
    fun resetToken(call: Call<Model<T>>) {
        //首次登录时不重新请求，直接结束
        if (!Prefs.isFirstLogin) {
            //复制call 并直接请求，在回调中递归处理
            call.clone().enqueue(this)
        }
    }

    companion object {
        private var TAG = "AbsCallback"
        var reseted = false
        val lock = ReentrantLock(true)//公平锁
    }
}
