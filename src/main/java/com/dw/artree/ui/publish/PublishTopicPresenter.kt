/*
 * Drives the topic publishing screen: it loads plates and categories into the view, uploads the
 * chosen pictures one at a time, and then posts either an exhibition review or a plain topic.
 * Uploads form a chain, in which uploadPics starts one multipart request and uploadSBR's
 * onCompleted stores the returned picture, then either uploads the next index or calls publish.
 * The shared index field tracks the chain's position and is reset to 0 at both ends. Every ending
 * path dismisses the view's publish tip, and success also closes the UI.
 */
package com.dw.artree.ui.publish

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.model.Category
import com.dw.artree.model.Exhibition
import com.dw.artree.model.HomePlates
import com.dw.artree.model.Pic
import com.dw.artree.model.SelectedReviewExhibition
import flexjson.JSONDeserializer
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver
import org.greenrobot.eventbus.EventBus

class PublishTopicPresenter(val view: PublishTopicContract.View) : PublishTopicContract.Presenter {

    /**
     * Only plates load here; categories load only when loadCategories is called separately.
     */
    override fun start() {
        loadPlates()
    }


    override var categories: MutableList<Category> = mutableListOf<Category>()

    /**
     * Appends to categories without clearing, so a second call adds the same items again; the view
     * is told only on business success.
     */
    override fun loadCategories() {
        Domains.topicDomain.loadCategories()
            .enqueue(object : AbsCallback<List<Category>>() {
                override fun onBusinessSuccess(model: Model<List<Category>>) {
                    categories.addAll(model.data!! as MutableList<Category>)
                    view.loadCategoriesComplete()
                }
            })
    }

    /**
     * The upload id is the position as text, and the request carries the sign headers from
     * DomainHolder. Calling with 0 restarts the chain's index; later positions come from the
     * receiver after the previous upload finishes. The view must be a PublishTopicFragment,
     * because its activity is taken through a cast.
     */
    override fun uploadPics(index: Int) {
        picsCount = view.pics.size
        if (index == 0) {
            this.index = index
        }
        val request = MultipartUploadRequest((view as PublishTopicFragment).activity, "$index", HttpConstant.BASE_URL + "v1/attach/img/upload")
            .apply {
                for (pair in DomainHolder.getSign()) {
                    addHeader(pair.first, pair.second)
                }
            }
        // Only start the upload when there is a picture at this position
        view.pics[index]?.let {
            request.addFileToUpload(it.path, "Filedata")
                .startUpload()
        }
    }


    override val uploadSBR = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            val responseString = serverResponse.getBodyAsString()
            Log.i("upic---", responseString)
            val jsonobject = JSONObject.parseObject(responseString)
            // A code other than "0" ends the chain: the server's msg is toasted and nothing more
            // is uploaded or published.
            if (!jsonobject.getString("code")
                    .equals("0")
            ) {
                ToastUtils.showShort("${jsonobject.get("msg")}")
                view.dissmissPublishTip()
            } else {
                val model = JSONDeserializer<Model<Pic>>().use(null, Model::class.java)
                    .use("data", Pic::class.java)
                    .deserialize(responseString)
                val pic = model.data!!
                Log.i("upic---", pic.toString())
                view.picList.add(pic)
                view.picIds.add(pic.id!!)
                // The chain stops one short of pics.size. With four slots in pics, uploads at
                // indices 0, 1 and 2 bring picIds to 3, and the third completion calls publish
                // instead of uploading index 3.
                if (view.picIds.size == view.pics.size - 1) {
                    index = 0
                    publish()
                } else {
                    uploadPics(++index)
                }

            }


        }

        // A transport failure also ends the chain, and ids already in picIds stay there.
        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: java.lang.Exception?) {
            super.onError(context, uploadInfo, serverResponse, exception)
            view.dissmissPublishTip()
        }
    }

    var picsCount = 0
    /**
     * Position of the picture currently being uploaded; the receiver increments it before starting
     * each next upload.
     */
    var index = 0

    override fun publish() {

        val title = view.contextET.text.toString()
        val type = view.editType
        // Review types go to the exhibition endpoint with the first key of itemMap, which must not
        // be empty because first() throws on an empty set. Picture ids are joined with the default
        // ", " separator, so ids 12 and 15 become "12, 15".
        if (type.contains("EXHIBITIONEVA") || type.contains("EVALUATION")) {
            Domains.exhibitionDomain.postReview(view.itemMap.keys.first(),
                title, view.picIds.joinToString { V -> V }, view.plateid, view.tag?.id)
                .enqueue(object : AbsCallback<Exhibition>() {

                    override fun onBusinessSuccess(model: Model<Exhibition>) {
                        view.dissmissPublishTip()
                        // The refresh event is sticky, so a review list that subscribes later
                        // still receives it. Without articleSearchModel no event is sent, but the
                        // UI still closes.
                        view.articleSearchModel?.let {
                            EventBus.getDefault()
                                .postSticky(
                                    Events.NotifyRefreshReviewListEvent(
                                        SelectedReviewExhibition(
                                            model.data?.id,
                                            it,
                                            title,
                                            view.picList
                                        )
                                    )
                                )
                        }
                        view.closeUI()
                    }

                    override fun onBusinessException(code: String, message: String?) {
                        super.onBusinessException(code, message)
                        view.dissmissPublishTip()
                    }

                    // onComplete dismisses the tip again after success or failure, so dismissing
                    // must tolerate being called more than once.
                    override fun onComplete() {
                        super.onComplete()
                        view.dissmissPublishTip()
                    }

                })

        } else {
            Domains.topicDomain.publish(
                title, view.picIds.joinToString { v -> v }, view.plateid, view.tag?.id, view.category?.id,
                view.location, view.lat, view.lng
            )
                .enqueue(object : AbsCallback<Unit>() {

                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // Topics post a non-sticky RefreshEvent, which reaches only subscribers
                        // registered at that moment.
                        EventBus.getDefault().post(Events.RefreshEvent())
                        view.dissmissPublishTip()
                        view.closeUI()
                    }

                    override fun onBusinessException(code: String, message: String?) {
                        super.onBusinessException(code, message)
                        view.dissmissPublishTip()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view.dissmissPublishTip()
                    }

                })
        }

    }

    fun loadPlates() {
        Domains.recommendDomain.getHomePlatesMix()
            .enqueue(object : AbsCallback<List<HomePlates>>() {
                override fun onBusinessSuccess(model: Model<List<HomePlates>>) {
                    // Null data is ignored, so platesSuccess is only ever called with a list, cast
                    // to HomePlates items.
                    model.data.let {
                        if (it != null) {
                            view.platesSuccess(it as MutableList<HomePlates>)
                        }
                    }

                }

                override fun onComplete() {
                    super.onComplete()

                }

            })
    }
}
