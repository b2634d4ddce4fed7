/*
 * Decides which screen follows the splash and fetches launch ads to show there. loadAdData fills
 * adList asynchronously. start routes at once and runDelayed routes after a delay, both in the
 * same order: the guide on first run, login until the first login, then an ad if one has been
 * loaded, otherwise the main screen. Routing reads adList when it runs, so an ad is shown only if
 * the request finished first.
 */
package com.dw.artree.ui.launcher

import android.os.Handler

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Ceremony
import com.google.gson.GsonBuilder

class SplashPresenter:SplashContract.Presenter{

    /**
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread; second = 3 gives a 3000 ms delay.
     */
    override fun runDelayed(second:Int) {
        // 设置跳转事件
        Handler().postDelayed({
            if(Prefs.isFirstRun){
                splashView.showGuideUI()
            }else if(Prefs.isFirstLogin){
                splashView.showLoginUI()
            }else{
                if (adList == null || adList!!.isEmpty()){
                    splashView.showMainUI()
                }else{
                    //展示广告图，从网上获取的广告列表
                    val mCeermony = adList!![0]
                    // Only the first ad is used; it is written as Gson JSON into Prefs.ceremony
                    // before showADUI is called.
                    val mProductJson = GsonBuilder().create().toJson(mCeermony,Ceremony::class.java)
                    Prefs.ceremony = mProductJson
                    splashView.showADUI()
                }
            }

        }, second * 1000L)
    }

    fun runJump() {
        if(Prefs.isFirstRun){
            splashView.showGuideUI()
        }else if(Prefs.isFirstLogin){
            splashView.showLoginUI()
        }else{
            if (adList == null || adList!!.isEmpty()){
                splashView.showMainUI()
            }else{
                //展示广告图，从网上获取的广告列表
                val mCeermony = adList!![0]
                val mProductJson = GsonBuilder().create().toJson(mCeermony,Ceremony::class.java)
                Prefs.ceremony = mProductJson
                splashView.showADUI()
            }
        }
    }
    override fun start() {
        runJump()
    }

    private lateinit var splashView:SplashContract.View

    //启动广告列表
    var adList:List<Ceremony>? = null

    constructor(view:SplashContract.View){
        this.splashView = view
    }

    /**
     * A response with a null page or an empty list leaves adList as it was; the local adList
     * inside the callback shadows the field, hence the qualified this.
     */
    override fun loadAdData(){
        //从网络加载启动广告
        val callback = object:AbsCallback<Pager<Ceremony>>(){
            override fun onBusinessSuccess(model: Model<Pager<Ceremony>>) {
                val page = model.data
                if(page != null){
                    val adList = page.content
                    if(adList != null && adList.size > 0){
                        this@SplashPresenter.adList = adList
                    }
                }
            }
            override fun onComplete() {
                super.onComplete()
            }
        }
        Domains.recommendDomain.loadCeremony("LAUNCHAD",0).enqueue(callback)
    }
}
