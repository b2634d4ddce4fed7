/*
 * Shows a stored advertisement with a five-second skip countdown, then moves on to MainActivity.
 * onCreateView inflates the layout, builds the timer and the click listeners, and then parses the
 * saved Ceremony JSON. If a Ceremony is present, setAdSuccess loads its picture and starts the
 * timer; otherwise the fragment leaves at once. Every exit starts MainActivity and finishes the
 * host activity, and tapping the picture also opens the ad's target page.
 */
package com.dw.artree.ui.launcher

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.lookPicUrl
import com.dw.artree.model.Ceremony
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.google.gson.GsonBuilder

class AdFragment : BaseFragment() {

    lateinit var root: View
    var time = 5L
    var countDownTimer: CountDownTimer? = null
    var ceremony: Ceremony? = null

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_ad)
        initView()
        initListener()
        // This runs after initView, because setAdSuccess casts countDownTimer to non-null and
        // would throw if the timer were not built yet.
        ceremony = GsonBuilder().create().fromJson(Prefs.ceremony, Ceremony::class.java)
        if (ceremony != null)
            setAdSuccess(ceremony!!)
        else
            toMain()
        return root
    }

    fun initView() {
        // mutate keeps the alpha change, 20 out of 255, from altering other views that share this
        // background drawable.
        tv_down_time.background.mutate().alpha = 20
        // With time = 5 the total is 5 × 1000 = 5000 ms, ticking every 1000 ms, so onFinish
        // navigates after about five seconds.
        countDownTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onFinish() {
                tv_down_time.text = "跳过广告"
                toMain()
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_down_time.text = "跳过广告"
            }

        }
    }

    fun toMain() {
        ActivityUtils.startActivity(MainActivity::class.java)
        activity!!.finish()
    }

    fun initListener() {
        iv_ad.setOnClickListener {
            if (ceremony != null) {
                // Starting MainActivity first puts the web page on top of it, so leaving the page
                // returns to the main screen.
                ActivityUtils.startActivity(MainActivity::class.java)
                WebPageActivity.start(context, ceremony!!.target, Prefs.accessToken!!)
                activity!!.finish()
            }
        }
        tv_down_time.setOnClickListener {
            toMain()
        }
    }


    /**
     * These lazy lookups read root, so they must not be touched before onCreateView assigns it.
     */
    val iv_ad: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_ad) }

    val tv_down_time: TextView by lazy { root.findViewById<TextView>(R.id.tv_down_time) }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops a pending onFinish from calling toMain after the view is gone.
        if (countDownTimer != null)
            (countDownTimer as CountDownTimer).cancel()
    }

    fun setAdSuccess(data: Ceremony) {
        ceremony = data
        GlideUtils.loadUrlImage(context, lookPicUrl(data.picId), iv_ad)
        (countDownTimer as CountDownTimer).start()
    }
}
