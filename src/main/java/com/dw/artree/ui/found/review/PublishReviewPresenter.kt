/*
 * Publishes a review built from the view's state. uploadPics starts one multipart upload for each
 * non-null selected picture and signs each one with headers from DomainHolder. publish then posts
 * the text and the joined picture ids. Exhibition reviews go to their endpoint along with a sticky
 * refresh event, and landmark reviews go with ratings and location. On success it hides the
 * publishing tip and closes the screen.
 */
package com.dw.artree.ui.found.review

import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.model.Category
import com.dw.artree.model.Exhibition
import com.dw.artree.model.SelectedReviewExhibition

import net.gotev.uploadservice.MultipartUploadRequest

import org.greenrobot.eventbus.EventBus

class PublishReviewPresenter(private val view: PublishReviewContract.View) : PublishReviewContract.Presenter {

    override var categories: List<Category> = ArrayList()

    override fun uploadPics() {
        for ((index, media) in view.selectPicList.withIndex()) {
            media?.let {
                // The upload id is "pic" plus the position in selectPicList, so the third entry
                // becomes pic2 even when earlier entries were null. The view is cast to
                // PublishReviewFragment to get its activity as the context.
                MultipartUploadRequest((view as PublishReviewFragment).activity, "pic" + index, HttpConstant.BASE_URL + "v1/attach/img/upload")
                    .let {
                        DomainHolder.getSign().forEach { header ->
                            it.addHeader(header.first, header.second)
                        }
                        // The file goes in a part named Filedata.
                        it.addFileToUpload(media.path, "Filedata")
                    }.startUpload()
            }
        }
    }

    override fun publish() {
        if(view.argType != 0) {
            // joinToString with its default separator gives ids like "a, b", joined by a comma and
            // a space.
            Domains.exhibitionDomain.postReview(view.argId, view.contextET.text.toString(), view.picIds.joinToString { it }).enqueue(object: AbsCallback<Exhibition>(){
                override fun onBusinessSuccess(model: Model<Exhibition>) {
                    // The event is posted sticky, so a subscriber that registers after the post
                    // still receives the new review.
                    EventBus.getDefault().postSticky(
                        Events.NotifyRefreshReviewListEvent(
                            SelectedReviewExhibition(
                                view.argId,
                                null,
                                view.contextET.text.toString(),
                                view.picList
                            )
                        )
                    )
                    view.dissmissPublishTip()
                    view.closeUI()
                }
            })
        }else{
            // The ratings are passed in postReview's argument order: surroundings, service,
            // expirence, traffic, facilities, followed by the location name, lng and lat.
            Domains.landmarkDomain.postReview(view.argId, view.contextET.text.toString(), view.picIds.joinToString { it }, view.surroundings,view.service, view.expirence, view.traffic, view.facilities, view.location, view.lng, view.lat).enqueue(object: AbsCallback<Unit>(){
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view.dissmissPublishTip()
                    view.closeUI()
                }
            })
        }
    }

    override fun start() {

    }
}
