/*
 * Sends an edit of an existing artwork, built from every field the view exposes. Publish only runs
 * when the view holds a detail to edit. On success the view is told that publishing is complete,
 * and when the call ends the progress tip is dismissed.
 */
package com.dw.artree.ui.message

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Artwork
import com.dw.artree.model.User
import com.google.gson.GsonBuilder

class UpdateArtworkPresenter(
    private val view: UpdateArtworkContract.View
) : UpdateArtworkContract.Presenter {
    /**
     * Nothing is loaded at start; all work waits for publish.
     */
    override fun start() {
    }

    override fun publish() {

        view.detail?.let {
            // Parses the stored user JSON with Gson and marks the work as the user's own only when
            // its real name exactly matches the entered author.
            val isSelf =  GsonBuilder().create().fromJson(Prefs.user, User::class.java).realname == view.author

            Domains.artworkDomain.updateArtwork(
                id = it.id,
                landmarkId = view.argLandmarkId.takeIf { id -> id != -1L },
                collectionId = view.argArtCollectionId.takeIf { id -> id != -1L },
                mainPicId = view.picId,
                pics = view.selectedPics.joinToString { it.id!! },
                name = view.name,
                authorName = view.author,
                categoryId = view.selectedCategory?.id,
                w = view.width,
                l = view.length,
                h = view.height,
                sell = view.sell,
                price = view.price,
                creatingYear = view.createYear,
                editionCount = view.editCount,
                editionNo = view.editNo,
                hasCert = view.hasCert,
                certNo = view.certNo,
                intro = view.intro,
                mine = isSelf,
                sameId = null,
                artists = null

            ).enqueue(object: AbsCallback<Artwork>() {
                // Handed off to the view, which decides what follows a successful save.
                override fun onBusinessSuccess(model: Model<Artwork>) {
                    view.publishComplete()
                }

                // Dismisses the progress tip once the request ends.
                override fun onComplete() {
                    view.publishTip.dismiss()
                }
            })
        }
    }

}
