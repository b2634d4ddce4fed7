/*
 * Saves an edited post's text through the topic domain, choosing the endpoint by the view's detype
 * and reporting the outcome back to the view.
 */
package com.dw.artree.ui.publish

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import retrofit2.Call

class TopicEditPresenter(val view: TopicEditContract.View) : TopicEditContract.Presenter{
    override fun start() {
    }

    override fun editPublish() {
        // A null or zero id ends the call silently, so neither success nor failure is reported.
        if(view.id==null || view.id == 0L){
            return
        }
        // Null or empty content also returns silently, but content made only of spaces passes this
        // check.
        if(view.content?.isEmpty()==true  || view.content == null){
            return
        }
        // Only "topic" and "evaluation" send a request; any other detype, including null, does
        // nothing. For example, "evaluation" calls exhibition_resave with the same id and text.
        when(view.detype){
            "topic"->{
                Domains.topicDomain.resave(view.id!!,view.content!!).enqueue(object: AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.editPublishSuccess()
                    }

                    // Network failures run the base handling first and then report failure, while
                    // business errors report failure without calling the base method.
                    override fun onFailure(call: Call<Model<Unit>>, t: Throwable) {
                        super.onFailure(call, t)
                        view.editPublishFail()
                    }

                    override fun onBusinessException(code: String, message: String?) {
                        view.editPublishFail()
                    }

                })
            }
            "evaluation"->{
                Domains.topicDomain.exhibition_resave(view.id!!,view.content!!).enqueue(object: AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.editPublishSuccess()
                    }

                    override fun onFailure(call: Call<Model<Unit>>, t: Throwable) {
                        super.onFailure(call, t)
                        view.editPublishFail()
                    }

                    override fun onBusinessException(code: String, message: String?) {
                        view.editPublishFail()
                    }

                })
            }
        }
    }
}
