/*
 * Shows the splash layout, asks the presenter for ad data when Prefs.isFirstLogin is false, and
 * after a short countdown hands control to presenter.start(). The timer is built in onCreateView,
 * started in onResume and cancelled in onDestroyView. Each show method launches an activity and
 * then finishes the host activity.
 */
package com.dw.artree.ui.launcher

import android.os.CountDownTimer
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.ui.login.LoginActivity
import com.dw.artree.ui.main.MainActivity

class SplashFragment : BaseFragment(), SplashContract.View {

    override lateinit var root: View

    override val presenter by lazy {
        SplashPresenter(this)
    }
    /**
     * Countdown length in seconds, read only when initView builds the timer: 2 gives a 2000 ms
     * timer with 1000 ms ticks.
     */
    var time = 2L
    var countDownTimer: CountDownTimer? = null

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_launch_splash)
        if (!Prefs.isFirstLogin) { // 如果不是第一次登录，就加载广告
            presenter.loadAdData()
        }
        initView()
        return root
    }

    fun initView(){
        countDownTimer = object : CountDownTimer(1000 * time, 1000){
            override fun onFinish() {
                presenter.start()
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        countDownTimer?.start()
    }

    override fun showGuideUI() {
        ActivityUtils.startActivity(GuideActivity::class.java)
        activity?.finish()
    }

    override fun showLoginUI() {
        ActivityUtils.startActivity(LoginActivity::class.java)
        activity?.finish()
    }

    override fun showMainUI() {
        ActivityUtils.startActivity(MainActivity::class.java)
        activity?.finish()
    }

    override fun showADUI() {
        if (context != null) {
            AdActivity.start(context!!)
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending countdown so that onFinish cannot call the presenter after the view is
        // gone.
        countDownTimer?.cancel()
    }
}
