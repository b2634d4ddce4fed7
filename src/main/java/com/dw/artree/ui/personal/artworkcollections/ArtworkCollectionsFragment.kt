/*
 * Shows a two-column grid of the user's artwork collections. The presenter fetches pages into the
 * adapter, and a refresh event resets paging and reloads. Tapping an item first stores it as the
 * adapter's selection, and then the clicked child view picks the action. The container view opens
 * that collection's artwork list. The add view opens the editor, but only for a certified user;
 * anyone else gets a prompt to complete real-name certification.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ScrollView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkCollection
import com.dw.artree.model.User
import com.dw.artree.ui.personal.CertRealNameFragment
import com.dw.artree.ui.personal.artworks.ArtworksActivity
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import kotlinx.android.synthetic.main.dialog_cert_before_work.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArtworkCollectionsFragment : BaseFragment(), ArtworkCollectionsContract.View {
    override val presenter: ArtworkCollectionsPresenter by lazy {
        ArtworkCollectionsPresenter(this)
    }

    override lateinit var root: View

    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    private val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override val adapter: ArtworkCollectionsAdapter by lazy { ArtworkCollectionsAdapter() }

    /**
     * Read lazily, so the argument is only fetched the first time openArtworkListUI needs it.
     */
    private val platesId: Long by lazy { arguments!!.getLong("PLATESID") }

    override fun onCreateView(): View {
        // root must be assigned before topbar and recyclerView are touched, because their lazy
        // initializers look up views inside it.
        root = context!!.inflate(R.layout.fragment_personal_artwork_collections)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("原创作品").typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        recyclerView.layoutManager = GridLayoutManager(activity, 2)

        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // The selection is recorded before the switch on the view id, because openEditUI and
        // openArtworkListUI both read adapter.selectedItem instead of taking the position.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (baseQuickAdapter.data[position] != null) {
                adapter.selectedItem = baseQuickAdapter.data[position] as ArtworkCollection
            } else {
                adapter.selectedItem = null
            }
            @Suppress("NON_EXHAUSTIVE_WHEN")
            when (view.id) {
                R.id.add_rl -> {
                    openEditUI()
                }
                R.id.container -> {
                    openArtworkListUI()
                }
            }
        }
        recyclerView.adapter = adapter
        return root
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so returning from the editor or the list screen re-runs the
        // presenter's start logic.
        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Sticky, so a refresh posted while this fragment was unregistered is still delivered when
     * onStart registers it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeRefreshEvent(event: Events.RefreshArtworkCollectionEvent) {
        // Resets the presenter's paging fields (hasNext true, page -1) before requesting a load,
        // so loading restarts instead of continuing from the last page.
        presenter.hasNext = true
        presenter.page = -1
        onLoadMoreRequested()
        // Removing the sticky event keeps the next onStart registration from triggering the same
        // reload again.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onLoadMoreRequested() {
        presenter.loadList()
    }

    override fun openArtworkListUI() {
        // Only reached from a container click, which has just set the selection.
        val selectedItem = adapter.selectedItem!!
        ArtworksActivity.start(
            context!!,
            selectedItem.id,
            selectedItem.name,
            presenter.userId,
            platesId,
            selectedItem.landmarkId,
            adapter.selectedItem?.coverId
        )
    }

    override fun openEditUI() {
        // Certification is read from the user JSON cached in Prefs, not from the server.
        val user = GsonBuilder().create().fromJson<User>(Prefs.user, User::class.java)
        if (user.cert.name == "CERTED") {
            // With no selection the editor gets id -1 and an empty cover string; otherwise it gets
            // the item's id and coverId.
            val id = adapter.selectedItem?.id ?: -1L
            if (adapter.selectedItem != null) {
                EditArtworkCollectionActivity.start(
                    context!!,
                    id,
                    adapter.selectedItem!!.coverId
                )
            } else {
                EditArtworkCollectionActivity.start(context!!, id, "")
            }
        } else {
            CertDialogBuilder(this)
                .setTitle("艺下君温馨提示")
                .show()
        }
    }

    inner class CertDialogBuilder(val fragment: BaseFragment) :QMUIDialog.AutoResizeDialogBuilder(fragment.context) {
        override fun setTitle(resId: Int): QMUIDialogBuilder<*> {
            return super.setTitle(resId)
        }

        /**
         * Any string title is replaced with an empty one, so the title passed at the call site is
         * never shown.
         */
        override fun setTitle(title: String?): QMUIDialogBuilder<*> {
            return super.setTitle("")
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            // The transparent window background lets the custom layout draw the whole dialog.
            dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            val view = fragment.context!!.inflate(R.layout.dialog_cert_before_work)

            view.txt_Dialog_cert_before_work.text = "上传作品需要完成实名认证,是否现在进行实名认证?"

            val confirmCertTv = view.confirm_cert_tv

            view.no_confirm_cert_tv.setOnClickListener {
                dialog.dismiss()
            }

            confirmCertTv.setOnClickListener {
                // The dialog is dismissed before the host fragment pushes the real-name
                // certification screen.
                dialog.dismiss()
                fragment.startFragment(CertRealNameFragment())
            }

            return view
        }
    }
}
