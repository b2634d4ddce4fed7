/*
 * Runs a screen that creates or edits an artwork collection, using the id extra from the hosting
 * activity's intent, where a missing extra (-1) means create mode. In edit mode, start fetches the
 * collection into artworkCollection and then calls the view's loadComplete. createOrModify checks
 * the typed name and then sends either a create or a modify request, and either one sends the view
 * back when it succeeds. delete first asks for confirmation in a dialog, then sends the delete
 * request and reports deleteComplete.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.support.v4.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.ArtworkCollection
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class EditArtworkCollectionPresenter(private val view: EditArtworkCollectionContract.View) : EditArtworkCollectionContract.Presenter {

    /**
     * Read once, on first access, so the view must be an EditArtworkCollectionFragment that is
     * already attached to its activity when isCreate or id is first used.
     */
    override val id: Long by lazy {
        (view as EditArtworkCollectionFragment).activity!!.intent.getLongExtra("id", -1)
    }

    override val isCreate: Boolean by lazy { id == -1L }


    override var artworkCollection: ArtworkCollection? = null

    override fun start() {
        if (!isCreate) load()
    }

    override fun load() {
        Domains.artworkCollectionDomain
            .load(id)
            .enqueue(object : AbsCallback<ArtworkCollection>() {
                override fun onBusinessSuccess(model: Model<ArtworkCollection>) {
                    artworkCollection = model.data!!
                    view.loadComplete()
                }
            })
    }


    override fun createOrModify() {
        // An empty name shows a toast and sends no request.
        if (view.name.isEmpty()) {
            ToastUtils.showShort("请输入作品集名称")
            return
        }

        if (isCreate) create()
        else modify()
    }

    override fun create() {
        Domains.artworkCollectionDomain
            .create(view.name, view.visible)
            .enqueue(object : AbsCallback<ArtworkCollection>() {
                override fun onBusinessSuccess(model: Model<ArtworkCollection>) {
                    view.back()
                }
            })
    }

    override fun modify() {
        Domains.artworkCollectionDomain
            .modify(id, view.name, view.visible, view.coverUrl)
            .enqueue(object : AbsCallback<Unit>() {
                // Create needs no local update because this callback only leaves the screen.
                override fun onBusinessSuccess(model: Model<Unit>) {
                    // Only the local name is updated after a modify. Visibility and cover are not
                    // copied back. Nothing is updated locally if load has not filled artworkCollection.
                    artworkCollection?.name = view.name
                    view.back()
                }
            })
    }

    override fun delete() {
        // The view is cast to Fragment only to get a context for the dialog.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context)
            .setTitle("删除")
            .setMessage("确定删除该作品集吗？")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                Domains.artworkCollectionDomain
                    .delete(id)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            // The dialog closes only when the delete succeeds, so on a failed
                            // request it stays open.
                            dialog.dismiss()
                            view.deleteComplete()
                        }
                    })
            }
            .show()
    }
}
