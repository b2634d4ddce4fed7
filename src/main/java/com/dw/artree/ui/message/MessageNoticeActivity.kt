/*
 * Shows a paged list of system notices and loads more pages as the list needs them. Both onResume
 * and onLoadMoreRequested call loadListData. That method requests the next page number from the
 * message domain, then either replaces the adapter's items (page 0) or appends to them. The page
 * counter and hasNext flag carry state between these calls. The inner NoticeAdapter binds each
 * Notice, using its target type's name to choose which of two bubble layouts is visible and
 * whether a tap opens an audit screen, a profile or an artwork.
 */
package com.dw.artree.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.percent.PercentRelativeLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daasuu.bl.BubbleLayout
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.formatDate
import com.dw.artree.inflate
import com.dw.artree.model.Notice
import com.dw.artree.ui.audit.AuditArtistFragment
import com.dw.artree.ui.audit.AuditExhibitionFragment
import com.dw.artree.ui.audit.AuditStaffFragment
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * Provides onLoadMoreRequested, which fetches the page after the last one requested.
 */
class MessageNoticeActivity : BaseFragmentActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Lazily found inside rootView, so it must not be read before addRootGroupView has run in
     * onCreate; the same holds for recyclerView.
     */
    val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val recyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }
    lateinit var root:View
    /**
     * Built when the activity is constructed, which is possible because NoticeAdapter is an inner
     * class bound to this activity.
     */
    val adapter = NoticeAdapter()

    /**
     * Index of the last loaded page; starting at -1 makes the first page + 1 in loadListData
     * request page 0.
     */
    private var page = -1
    /**
     * Updated from each response's Pager.hasNext; once false, loadListData sends no more requests
     * and only signals the end of data.
     */
    private var hasNext = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.fragment_messages_interact)

        topbar.apply {
            addLeftBackImageButton().setOnClickListener { finish() }
            title = "系统消息"
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MessageNoticeActivity)
            // Stores the notice at the tapped position in selectedItem before checking which child
            // view was clicked.
            this@MessageNoticeActivity.adapter.setOnItemChildClickListener{ adapter, view, position ->
                this@MessageNoticeActivity.adapter.selectedItem = adapter.data[position] as Notice
                when(view.id){

                }
            }
            // Inside apply, `adapter` would mean the RecyclerView's own property, so the qualified
            // reference is needed to attach the activity's NoticeAdapter.
            this.adapter = this@MessageNoticeActivity.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and restarts from page 0, so returning to this screen replaces
        // the list with fresh data instead of appending the next page.
        page = -1
        hasNext = true
        loadListData()
    }

    override fun onLoadMoreRequested() {
        loadListData()
    }

    fun loadListData() {
        if (hasNext) {
            // page advances first thing in the success callback, so there it holds the index just
            // loaded, and a failed page is asked for again. From -1 the first call sends 0. A
            // response for a page that is no longer the next one (made stale by a resume) is dropped.
            val next = page + 1
            Domains.messageDomain.loadNotices(next).enqueue(object : AbsCallback<Pager<Notice>>() {
                override fun onBusinessSuccess(model: Model<Pager<Notice>>) {
                    if (next != page + 1) return
                    page = next

                    // The payload is cast to Pager without a type check, and the !! means a
                    // business success without data throws here.
                    hasNext = (model.data!! as Pager<*>).hasNext

                    // Only page 0 replaces the list; every later page is appended after the items
                    // already shown.
                    if(page == 0){
                        adapter.setNewData(model.data!!.content)
                    }else{
                        adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    // Clears the adapter's loading state. If the list is still empty afterwards,
                    // an empty-state layout is set as the footer.
                    adapter.loadMoreComplete()
                    if(adapter.data.isEmpty()){
                        this@MessageNoticeActivity?.apply {
                            adapter.setFooterView(inflate(this, R.layout.view_empty1))
                        }
                    } else {
                        adapter.removeAllFooterView()
                    }
                }
            })
        } else {
            // Passing false keeps the adapter's end-of-list view shown instead of hiding it.
            adapter.loadMoreEnd(false)
        }
    }

    /**
     * Starts with an empty list by default; the items come from setNewData and addData in
     * loadListData.
     */
    inner class NoticeAdapter(notices: MutableList<Notice> = ArrayList())
        : BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.item_message_notice, notices) {

        /**
         * Set by the item-child click listener in onCreate; it holds the most recently tapped
         * notice.
         */
        var selectedItem: Notice? = null

        /**
         * The views are looked up once per bind. Each branch below then sets their visibility and
         * click handlers for this notice.
         */
        override fun convert(helper: BaseViewHolder, item: Notice) {

            val content_bl =  helper.getView<BubbleLayout>(R.id.content_bl)
            val pic_bl =  helper.getView<BubbleLayout>(R.id.pic_bl)
            val item_layout =  helper.getView<PercentRelativeLayout>(R.id.item_layout)
            val post_time_tv =  helper.getView<TextView>(R.id.post_time_tv)
            val content = helper.getView<TextView>(R.id.content)
            val content1 = helper.getView<TextView>(R.id.content1_tv)
            val pic_item = helper.getView<ImageView>(R.id.pic_item)
            content_bl.setOnClickListener(null)
            item_layout.setOnClickListener(null)

            with(helper) {
                // The pattern yields year, month and day without zero padding, each followed by
                // its Chinese unit character.
                post_time_tv.text = formatDate(item.createdDate, "yyyy年M月d日")
                content.text = item.content
                // Both text views get the same text because the branches below show only one of
                // the two bubbles for a given notice.
                content1.text = item.content
                // A notice with no target type falls to the else branch, which shows only the text
                // bubble.
                if (item.targetType != null) {
                    // Matches on the name string. Pending requests (the plain _EDIT and _REQUEST
                    // names, plus FOLLOW_USER) make the text bubble open a screen for target.id.
                    // The _PASS results for edits show the picture layout with its image hidden.
                    when (item.targetType!!.name) {
                        "ACTIVITY_EDIT" -> {
                            pic_bl.visibility = View.GONE
                            content_bl.visibility = View.VISIBLE
                            content_bl.setOnClickListener {
                                // The kind string "ACTIVITY" lets the same audit fragment handle
                                // activities; EXHIBITION_EDIT passes "EXHIBITION" to it instead.
                                AuditExhibitionFragment.start(this@MessageNoticeActivity, "ACTIVITY", item.target!!.id!!)
                            }
                        }
                        "ACTIVITY_EDIT_PASS" -> {
                            content_bl.visibility = View.GONE
                            pic_bl.visibility = View.VISIBLE
                            item_layout.visibility = View.VISIBLE
                            // The picture bubble and its layout are shown, but the image view is
                            // hidden because this result has no picture to load.
                            pic_item.visibility = View.GONE
                        }
                        "ACTIVITY_EDIT_REFUSED" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "ARTIST_REQUEST" -> {
                            pic_bl.visibility = View.GONE
                            content_bl.visibility = View.VISIBLE
                            content_bl.setOnClickListener {
                                AuditArtistFragment.start(this@MessageNoticeActivity, item.target!!.id!!)
                            }
                        }
                        "ARTIST_REQUEST_PASS" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "ARTIST_REQUEST_REFUSED" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "ARTWORK_CERT" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "ARTWORK_REQUEST_PASS" -> {
                            content_bl.visibility = View.GONE
                            pic_bl.visibility = View.VISIBLE
                            item_layout.visibility = View.VISIBLE
                            // Only this result makes the picture layout clickable; a tap opens the
                            // artwork detail for the target's id.
                            item_layout.setOnClickListener {
                                ArtworkDetailActivity.start(this@MessageNoticeActivity, item.target!!.id!!)
                            }
                            // The image is loaded by the pic's id only when the target has a pic;
                            // otherwise pic_item is left empty.
                            pic_item.visibility = View.VISIBLE
                            pic_item.setImageDrawable(null)
                            item.target!!.pic?.apply {
                                GlideUtils.loadImage(mContext,this.id,pic_item)
                            }
                        }
                        "ARTWORK_REQUEST_REFUSED" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "EXHIBITION_EDIT" -> {
                            pic_bl.visibility = View.GONE
                            content_bl.visibility = View.VISIBLE
                            content_bl.setOnClickListener {
                                AuditExhibitionFragment.start(this@MessageNoticeActivity, "EXHIBITION", item.target!!.id!!)
                            }
                        }
                        "EXHIBITION_EDIT_PASS" -> {
                            content_bl.visibility = View.GONE
                            pic_bl.visibility = View.VISIBLE
                            item_layout.visibility = View.VISIBLE
                            pic_item.visibility = View.GONE
                        }
                        "EXHIBITION_EDIT_REFUSED" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "FOLLOW_USER" -> {
                            pic_bl.visibility = View.GONE
                            content_bl.visibility = View.VISIBLE
                            content_bl.setOnClickListener {
                                // Opens the personal page of the user given by the target's id.
                                PersonalActivity.start(this@MessageNoticeActivity,item.target!!.id!!)
                            }
                        }
                        "LANDMARK_EDIT" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "LANDMARK_EDIT_PASS" -> {
                            content_bl.visibility = View.GONE
                            pic_bl.visibility = View.VISIBLE
                            item_layout.visibility = View.VISIBLE
                            pic_item.visibility = View.GONE
                        }
                        "LANDMARK_EDIT_REFUSED" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "LOCK_USER" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "STAFF_REQUEST" -> {
                            pic_bl.visibility = View.GONE
                            content_bl.visibility = View.VISIBLE
                            content_bl.setOnClickListener {
                                // Opens the staff audit screen for the target's id, matching the
                                // artist request branch above.
                                AuditStaffFragment.start(this@MessageNoticeActivity, item.target!!.id!!)
                            }
                        }
                        "STAFF_REQUEST_PASS" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "STAFF_REQUEST_REFUSED" -> {
                            content_bl.visibility = View.VISIBLE
                            pic_bl.visibility = View.GONE
                        }
                        "URL" -> {

                        }
                        else -> {}
                    }
                } else {
                    content_bl.visibility = View.VISIBLE
                    pic_bl.visibility = View.GONE
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The back key finishes the activity, and the event is still passed on to the
            // superclass afterwards.
            KeyEvent.KEYCODE_BACK -> finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Can be started from any Context. FLAG_ACTIVITY_NEW_TASK lets a non-activity context,
         * such as the application context, launch it.
         */
        fun startMessageNoticeAct(context: Context) {
            val intent = Intent(context, MessageNoticeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
