/*
 * Shows the works of one collection in a two-column grid, with paging, a detail screen, deletion
 * and uploading. The uid, plate, landmark and collection values come from the hosting activity's
 * intent, so they are only readable once the fragment is attached. The presenter is built with
 * this fragment as its view; it is started on every resume and on each RefreshEvent, and paged
 * through loadList when the adapter asks for more. Uploading goes through EventBus: the upload
 * button posts a sticky CheckArtworkStorageEvent, and a returning OpenCheckArtworkStorageUIEvent
 * opens the picker menu. A picked image comes back through onActivityResult and is passed to the
 * edit screen.
 */
package com.dw.artree.ui.personal.artworks

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.logicinter.WebCallbackListener
import com.dw.artree.model.Artwork
import com.dw.artree.ui.common.OnSafeClickListener
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.personal.artworkcollections.EditArtworkCollectionActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

@SuppressLint("ValidFragment")
class ArtworksFragment(val converId: String?) : BaseFragment(), ArtworksContract.View {

    /**
     * Falls back to -1 when the extra is missing. It is compared with Prefs.userId to decide
     * whether the owner-only controls (upload, edit) are shown.
     */
    override val argUid by lazy {
        activity!!.intent.getLongExtra("uid", -1)
    }

    override val platesId by lazy {
        activity!!.intent.getLongExtra("PLATESID", -1)
    }

    override val argLandmarkId by lazy {
        activity!!.intent.getLongExtra("landmarkId", -1)
    }

    /**
     * Created when the fragment is constructed, with this fragment passed in as its view.
     */
    override val presenter = ArtworksPresenter(this)

    /**
     * Set in onCreateView, so none of the lazy view lookups below may be touched before then.
     */
    override lateinit var root: View

    override val topbar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    override val uploadTV by lazy {
        root.findViewById<TextView>(R.id.upload_tv)
    }

    override val recyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }

    override val adapter = RecyclerViewGridAdapter()

    /**
     * Only assigned in onActivityResult, right before openEditArtworkUI reads it. Opening the edit
     * screen any earlier would throw.
     */
    override lateinit var image: LocalMedia
    val themeId by lazy { R.style.picture_white_style }
    var file: File? = null


    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_personal_artworks)

        initTopbar()

        // Only the owner of the collection sees the upload button.
        uploadTV.visibility = if (Prefs.userId == argUid) View.VISIBLE else View.GONE

        recyclerView.layoutManager = LinearLayoutManager(activity)

        // This grid replaces the linear manager set just above, so the list is laid out as two
        // vertical columns.
        var mGridLayoutManager = GridLayoutManager(context, 2)
        mGridLayoutManager!!.reverseLayout = false
        // Every item gets 5 px on its left, right and bottom, so two neighbouring cards end up 10
        // px apart.
        recyclerView!!.addItemDecoration(SpacesItemDecoration(5))
        mGridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mGridLayoutManager

        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // selectedItem is set before the branch runs, so both the detail and the delete paths act
        // on the tapped artwork.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            this.adapter.selectedItem = adapter.data[position] as Artwork
            when (view.id) {
                R.id.container -> {//详情
                    openDetailUI()
                }
                // Asks for confirmation first. Only the destructive action calls presenter.delete,
                // after the dialog is dismissed.
                R.id.remove_iv -> {
                    QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("删除作品")
                        .setMessage("确定要删除该作品吗？")
                        .addAction("取消") { dialog, index -> dialog.dismiss() }
                        .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                            dialog.dismiss()
                            presenter.delete()
                        }
                        .show()
                }
            }
        }
        recyclerView.adapter = adapter

        uploadTV.setOnClickListener {
            // Posted sticky, so a subscriber that registers later still receives it. The answer
            // comes back as OpenCheckArtworkStorageUIEvent.
            EventBus.getDefault().postSticky(Events.CheckArtworkStorageEvent())
        }

        // Registered last because sticky subscribers are called immediately on register, and they
        // use topbar and the other views built above.
        EventBus.getDefault().register(this)
        return root
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventOpenPicUI(openUI: Events.OpenCheckArtworkStorageUIEvent) {
        // The sticky event is cleared so that a later registration does not reopen the picker
        // menu.
        EventBus.getDefault().removeStickyEvent(openUI)

        openTakePhotoUI()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including when returning from the detail or edit screens.
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.start()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshCoverEvent(event: Events.ArtCollectionsCover) {
        // Stores the cover id in the activity's intent for later readers; nothing in this class
        // reads it back.
        activity!!.intent.putExtra("COVER_ID", event.coverId)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshArtworkCollectionEvent) {
        // This sticky event is never removed here, so any later registration also receives the
        // latest collection name.
        topbar.setTitle(event.data.name)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeDeleteEvent(event: Events.DeleteArtworkCollectionEvent) {
        // Leaves the screen once the collection is gone. The event is then cleared so it cannot
        // pop another subscriber.
        popBackStack()
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun initTopbar() {
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        topbar.setTitle(activity!!.intent.getStringExtra("collection_name"))
        // The edit button is added unless IS_HINT_EDIT is true, and even then it is shown only to
        // the owner.
        if (!activity!!.intent.getBooleanExtra("IS_HINT_EDIT", false)) {
            topbar.addRightTextButton("编辑", R.id.topbar_save).apply {
                visibility = if (Prefs.userId == argUid) View.VISIBLE else View.GONE
                setOnClickListener(object : OnSafeClickListener() {
                    override fun onSafeClick() {
                        openEditArtworkCollectionUI()
                    }
                })
            }
        }
        // The default upload label is replaced only by a non-empty UPLOAD_TXT.
        if (activity!!.intent.getStringExtra("UPLOAD_TXT") != null) {
            if (activity!!.intent.getStringExtra("UPLOAD_TXT").length > 0) {
                uploadTV.text = activity!!.intent.getStringExtra("UPLOAD_TXT")
            }
        }
    }

    override fun onLoadMoreRequested() {
        presenter.loadList()
    }

    override fun openEditArtworkCollectionUI() {
        EditArtworkCollectionActivity.start(context!!, presenter.collectionId, converId)
    }

    override fun openEditArtworkUI() {
        EditArtworkFragment.start(activity as BaseFragmentActivity, image, presenter.collectionId, argLandmarkId, platesId)
    }

    override fun openTakePhotoUI() {
        file = null
        // The menu offers web code, camera and gallery. Camera and gallery both use
        // CHOOSE_REQUEST, so onActivityResult handles them in one branch.
        DialogUtils.showUploadWorkMenuDialog(this, object : WebCallbackListener {
            override fun web() {
                openWebBarcodeUI()
            }

            override fun camera() {
                PictureSelector.create(this@ArtworksFragment)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(themeId)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }

            override fun photo() {
                PictureSelector.create(this@ArtworksFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(themeId)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. For an empty selection nothing happens; otherwise only
        // the first item is used.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    //成功选取图片
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size > 0) {
                        image = selectList[0]
                        openEditArtworkUI()
                    }
                }
            }
        }
    }

    fun openWebBarcodeUI() {
        // The web upload screen receives the collection id that the presenter holds.
        ArtworksWebcodeFragment.start(activity as BaseFragmentActivity, this.presenter.collectionId)
    }

    override fun openDetailUI() {
        // Relies on the click listener having set selectedItem already; a null value would throw
        // here.
        ArtworkDetailActivity.start(context!!, adapter.selectedItem!!.id)
    }

    inner class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            // Only adapter position 0 gets a top inset. In the two-column grid, item 0 has 5 px
            // above it, while item 1 in the same row has none.
            if (parent.getChildPosition(view) == 0)
                outRect.top = space
        }
    }
}
