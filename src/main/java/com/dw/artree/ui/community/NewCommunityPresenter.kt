/*
 * On start, asks the member service for today's sign state and mirrors it in two places:
 * Prefs.isSign as the string "1" or "0", and the view's iv_check icon. The request is enqueued, so
 * both updates happen later in the callback, not inside start.
 */
package com.dw.artree.ui.community

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.SignBean

class NewCommunityPresenter(private val view: NewCommunityContract.View): NewCommunityContract.Presenter{

    override fun start(){
        loadDailysign()
    }

    fun loadDailysign(){
        Domains.memberDoMain.loadDailysign()
                .enqueue(object : AbsCallback<SignBean>(){
                    override fun onBusinessSuccess(model: Model<SignBean>) {
                        // A null data body leaves both the stored flag and the icon unchanged.
                        model.data?.run {
                            // The flag and the icon are always set together, so the stored value
                            // matches what the icon shows.
                            if (todaySigned){
                                Prefs.isSign = "1"
                                view.iv_check.setImageResource(R.mipmap.icon_check_ed)

                            }else{
                                Prefs.isSign = "0"
                                view.iv_check.setImageResource(R.mipmap.icon_check)
                            }
                        }
                    }
                })
    }



}
