/*
 * Sends the create, edit and name-suggestion requests for the companion form, reading every field
 * from the view at call time. Each create or update request first shows the view's loading dialog
 * and hides it in onComplete, so the dialog closes on both success and failure. Results go back
 * through createSuccess/createFail or updateSuccess/updateFail. Suggestion results are stored in
 * associateList before loadExhibitionSuccess is called.
 */
package com.dw.artree.exhibition

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Exhibition
import com.dw.artree.model.ResCreateCompanionsExhibitionModel

class CreateExhibitionPresenter(var view: CreateExhibitionContract.View) : CreateExhibitionContract.Presenter {
    /**
     * Starts empty and is swapped for a new list on each successful suggestion load.
     */
    override var associateList: List<Exhibition> = ArrayList()

    override fun start() {
    }

    override fun createExhibition() {
        view.loadingDialog.show()
        // Without a selected exhibition nothing is sent, and the loading dialog shown just above
        // is hidden again.
        view.selectedExhibition?.exhibition?.let {
            // The request carries the selected exhibition's id plus the view's current time,
            // person count, gender flag and description.
            Domains.companionsDomain.createExhibition(it.id, view.time, view.personCount, view.genderFlag, view.des)
                    .enqueue(object : AbsCallback<ResCreateCompanionsExhibitionModel>() {
                        override fun onBusinessSuccess(model: Model<ResCreateCompanionsExhibitionModel>) {
                            view.createSuccess(model)
                        }

                        // An error with no message is reported as an unknown error.
                        override fun onBusinessException(code: String, message: String?) {
                            // The base handler runs first, then the view is told of the failure.
                            super.onBusinessException(code, message)
                            view.createFail(message ?: "未知错误")
                        }

                        override fun onComplete() {
                            super.onComplete()
                            view.loadingDialog.hide()
                        }
                    })
        } ?: view.loadingDialog.hide()
    }

    override fun updateExhibition() {
        view.loadingDialog.show()
        // selectedItem must be set; the person count is sent as text here, unlike the Int passed
        // on create.
        Domains.companionsDomain.updateBookExhibition(view.selectedItem!!.id, view.time, view.personCount.toString(), view.genderFlag, view.des)
                .enqueue(object : AbsCallback<ResCreateCompanionsExhibitionModel>() {
                    override fun onBusinessSuccess(model: Model<ResCreateCompanionsExhibitionModel>) {
                        view.updateSuccess(model)
                    }


                    // Only the view is told; the base handler is not called on this path.
                    override fun onBusinessException(code: String, message: String?) {
                        view.updateFail(message ?: "未知错误")
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view.loadingDialog.hide()
                    }
                })
    }

    /**
     * Uses the same update request as updateExhibition, but takes the id from companionsItem,
     * which must be set.
     */
    override fun companionsUpdateExhibition() {
        view.loadingDialog.show()
        Domains.companionsDomain.updateBookExhibition(view.companionsItem!!.id, view.time, view.personCount.toString(), view.genderFlag, view.des)
                .enqueue(object : AbsCallback<ResCreateCompanionsExhibitionModel>() {
                    override fun onBusinessSuccess(model: Model<ResCreateCompanionsExhibitionModel>) {
                        view.updateSuccess(model)
                    }


                    override fun onBusinessException(code: String, message: String?) {
                        view.updateFail(message ?: "未知错误")
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view.loadingDialog.hide()
                    }
                })
    }

    /**
     * Unlike the other requests, this one shows no loading dialog.
     */
    override fun loadExhibition(name: String) {
        Domains.companionsDomain.exhibitionsAssociate(name)
                .enqueue(object : AbsCallback<List<Exhibition>>() {
                    override fun onComplete() {
                        super.onComplete()
                    }

                    override fun onBusinessException(code: String, message: String?) {
                        super.onBusinessException(code, message)
                    }

                    override fun onBusinessSuccess(model: Model<List<Exhibition>>) {
                        // Null data leaves associateList unchanged, but loadExhibitionSuccess is
                        // still called.
                        model.data?.let {
                            // The earlier suggestions are replaced, even by an empty result.
                            associateList = associateList.toMutableList().apply {
                                clear()
                                addAll(it)
                            }.toList()
                        }
                        view.loadExhibitionSuccess()
                    }

                })
    }

}
