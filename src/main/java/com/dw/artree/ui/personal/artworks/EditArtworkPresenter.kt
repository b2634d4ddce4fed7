/*
 * Publishes an artwork by reading every form value from the view and passing them to the artwork
 * domain's publish request, and loads the art-style categories into the view. The view must be
 * fully filled in before publish is called, because each argument is read from it at that moment.
 * On a successful publish the view's publishComplete runs, and the view's publishTip is dismissed
 * in onComplete. loadCategory hands the returned list to the view as its category.
 */
package com.dw.artree.ui.personal.artworks

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Artwork
import com.dw.artree.model.Category
import com.dw.artree.model.ArtStyleCategory
import com.dw.artree.model.User
import com.google.gson.GsonBuilder

class EditArtworkPresenter(internal val view: EditArtworkContract.View) : EditArtworkContract.Presenter {

    override fun start() {}

    /**
     * 发表作品
     */
    override fun publish() {
        // True only when the author typed into the form equals the realname of the user parsed
        // from the JSON stored in Prefs.user.
        val isAuthorSelf = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                .realname == view.author

        // An id of -1 means no landmark or art collection and is sent as null. Selected picture
        // ids are joined with joinToString's default ", " separator, and any null id throws.
        Domains.artworkDomain.publishArtwork(
                if (view.argLandmarkId== -1L) null else view.argLandmarkId,
                if (view.argArtCollectionId== -1L) null else view.argArtCollectionId,
                view.picId,
                view.selectedPics.joinToString { it.id!! },
                view.name,
                view.author,
                view.categoryId,
                view.artstyleId,
                view.width,
                view.length,
                view.height,
                view.sell,
                view.price,
                view.createYear,
                view.editCount,
                view.editNo,
                view.hasCert,
                view.certNo,
                view.intro,
                isAuthorSelf,
                null,
                null,
                view.platesId).enqueue(object : AbsCallback<Artwork>() {

            override fun onBusinessSuccess(model: Model<Artwork>) {
                view.publishComplete()
            }

            override fun onComplete() {
                // Dismissed in onComplete rather than onBusinessSuccess, so closing the tip is
                // tied to the request ending, not to success.
                view.publishTip.dismiss()
            }
        })
    }

    /**
     * 加载类别
     */
    override fun loadCategory() {
        Domains.artworkDomain.loadCategoryStyles().enqueue(object : AbsCallback<List<ArtStyleCategory>>() {

            override fun onBusinessSuccess(model: Model<List<ArtStyleCategory>>) {
                // The response data is cast to the category list and replaces the view's category
                // as a whole.
                val list = model.data as List<ArtStyleCategory>
                view.category = list
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }
}
