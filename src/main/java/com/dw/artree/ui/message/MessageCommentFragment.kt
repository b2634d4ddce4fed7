/*
 * Shows a paged list of comments other users left on the current user's content, fetched from
 * messageDomain, with swipe-to-refresh and scroll-to-end loading wired through the adapter.
 * onCreateView builds the views, the row click handling and the reply panel, then starts the first
 * load. loadListData is the only path that fetches rows. Its page and hasNext fields are reset by
 * onRefresh, by a successful reply and by an EventBus RefreshEvent before each reload. Tapping a
 * row's reply button stores that row in adapter.selectedItem, and the post button reads it to
 * choose which domain receives the reply, so a reply always targets the last row whose reply
 * button was tapped.
 */
package com.dw.artree.ui.message

import android.graphics.Typeface
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.color
import com.dw.artree.model.Comment
import com.dw.artree.model.Interact
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.landmarkreviewdetail.LandmarkReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.qmuiteam.qmui.widget.QMUITopBar

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageCommentFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onCreateView; every lazy view property below calls findViewById on it, so
     * reading any of them earlier throws UninitializedPropertyAccessException, and once resolved
     * each keeps pointing at the views of this root.
     */
    lateinit var root: View

    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }

    val commentFL: FrameLayout by lazy {
        root.findViewById<FrameLayout>(R.id.comment_fl)
    }

    /**
     * The lookup is typed as EmojiconEditText, so the layout's view must be of that type for the
     * cast to succeed, while callers see only the EditText API.
     */
    val commentEmojiET: EditText by lazy {
        root.findViewById<EmojiconEditText>(R.id.comment_emoji_et)
    }

    val postTV: TextView by lazy {
        root.findViewById<TextView>(R.id.post_tv)
    }

    val swipe_layout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
    }


    /**
     * Created with the fragment instance rather than in onCreateView, so the same adapter and its
     * data are reused if the view is built again; the data.isEmpty check below depends on that.
     */
    val adapter = CommentAdapter()
    /**
     * Starts at -1 because loadListData requests page + 1; a reset to -1 makes the next
     * load fetch page 0 and replace the list instead of appending.
     */
    private var page = -1
    /**
     * Set from each response; once false, loadListData stops requesting and only calls loadMoreEnd
     * until a refresh or a successful reply sets it back to true.
     */
    private var hasNext = true

    override fun onCreateView(): View {
        root = context!!.inflate(R.layout.fragment_messages_interact)
        // Registration here pairs with the unregister in onDestroyView, so publishSuccess receives
        // events only while the view exists.
        EventBus.getDefault().register(this)
        topbar.setTitle("评论我的").setTypeface(Typeface.DEFAULT_BOLD)
        topbar.addLeftBackImageButton().setOnClickListener {
            activity!!.finish()
        }

        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_layout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Binding to recyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // to the last row.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())

        // The empty view is only installed when there is no data at view creation; the adapter
        // shows it whenever its list is empty.
        if (adapter.data.isEmpty()) {
            val preview = recyclerView.context.inflate(R.layout.view_empty_show)
            val layoutImage = preview.findViewById<LinearLayout>(R.id.empty_view_icon)
            val emptyImage = preview.findViewById<ImageView>(R.id.iv_icon)
            val emptyText = preview.findViewById<TextView>(R.id.empty_view_text)
            layoutImage.visibility = View.VISIBLE
            layoutImage.setBackgroundResource(R.color.white)
            emptyImage.setImageResource(R.mipmap.icon_empty_comment)
            emptyText.text = "暂无评论"
            adapter.setEmptyView(preview)
        }

        // The lambda's own adapter parameter shadows the field, hence this.adapter for the
        // fragment's CommentAdapter. The row is stored before branching so the reply panel and the
        // post button later read the same item.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            this.adapter.selectedItem = adapter.data[position] as Interact
            when (view.id) {
                R.id.avatar_civ -> {
                    PersonalActivity.start(activity!!, this.adapter.selectedItem!!.fromBzuser.id)
                }
                R.id.chat_tv -> {
                    // Clearing the text keeps a draft typed for one row from being posted to
                    // another, and the empty text disables postTV through the watcher below.
                    commentFL.visibility = View.VISIBLE
                    commentEmojiET.hint = "回复：${this.adapter.selectedItem!!.fromBzuser.nickname}"
                    commentEmojiET.text.clear()
                    commentEmojiET.requestFocus()
                    showKeyBoard()
                }
                R.id.container -> {
                    // Rows whose target or its subject was deleted open nothing; the branches
                    // below read target.subject.
                    if (this.adapter.selectedItem!!.target?.subject != null) {
                        // Types are matched by enum name against string literals; a type not
                        // listed here falls through and opens nothing.
                        val code = this.adapter.selectedItem!!.type.name
                        when (code) {
                            "TOPIC_COMMENT", "TOPIC_COMMENT_REPLY" -> {
                                TopicDetailActivity.start(
                                    recyclerView.context,
                                    this.adapter.selectedItem!!.target!!.subject!!.id, null
                                )
                            }
                            "ARTICLE_COMMENT", "ARTICLE_COMMENT_REPLY" -> {
                                ArticleDetailActivity.start(
                                    recyclerView.context,
                                    this.adapter.selectedItem!!.target!!.subject!!.id
                                )
                            }
                            "ARTWORK_COMMENT", "ARTWORK_COMMENT_REPLY" -> {
                                ArtworkReviewDetailActivity.start(
                                    recyclerView.context!!,
                                    this.adapter.selectedItem!!.target!!.subject!!.id
                                )
                            }
                            "LANDMARK_EVA_COMMENT", "LANDMARK_EVA_COMMENT_REPLY" -> {
                                LandmarkReviewDetailActivity.start(
                                    recyclerView.context as BaseFragmentActivity,
                                    this.adapter.selectedItem!!.target!!.subject!!.id,
                                    null
                                )
                            }
                            "EXH_EVA_COMMENT", "EX_EVA_COMMENT_REPLY" -> {
                                ExhibitionReviewDetailActivity.start(
                                    recyclerView.context as BaseFragmentActivity,
                                    this.adapter.selectedItem!!.target!!.subject!!.id
                                )
                            }
                            "VIDEO_COMMENT", "VIDEO_COMMENT_REPLY" -> {
                                PlayVideoDetailActivity.start(
                                    recyclerView.context,
                                    this.adapter.selectedItem!!.target!!.subject!!.id, null
                                )
                            }
                        }

                    }
                }
            }
        })
        recyclerView.adapter = adapter

        // Keeps postTV enabled only while the field has text, so an empty reply cannot be sent
        // from the button.
        commentEmojiET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s)) {
                    postTV.isEnabled = false
                    postTV.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
                } else {
                    postTV.isEnabled = true
                    postTV.setTextColor(color(R.color.qmui_config_color_blue))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Posts the reply to the domain matching the type of the selected interaction
        postTV.setOnClickListener {
            // Disabled before the request so repeated taps cannot post the same reply twice while
            // a request is pending; each branch's onComplete enables it again.
            postTV.isEnabled = false
            // selectedItem is set by the chat_tv click that opened this panel. The branches
            // dereference target and subject with !!, and rows whose target is null hide chat_tv,
            // so such rows cannot reach this code.
            val code = adapter.selectedItem!!.type.name
            when (code) {
                "TOPIC_COMMENT", "TOPIC_COMMENT_REPLY" -> {
                    Domains.topicDomain.postComment(
                        adapter.selectedItem!!.target!!.subject!!.id,
                        adapter.selectedItem!!.target!!.id,
                        commentEmojiET.text.toString()
                    ).enqueue(object : AbsCallback<Comment>() {
                        // On success the panel closes and paging is reset to -1, so the reload
                        // fetches page 0 and replaces the list, which then includes the new reply.
                        override fun onBusinessSuccess(model: Model<Comment>) {
                            commentFL.visibility = View.GONE
                            hideKeyBoard()
                            hasNext = true
                            page = -1
                            loadListData()

                        }

                        override fun onComplete() {
                            // Calling super keeps AbsCallback's own completion handling before the
                            // button is enabled again.
                            super.onComplete()
                            postTV.isEnabled = true
                        }
                    })
                }
                "ARTICLE_COMMENT", "ARTICLE_COMMENT_REPLY" -> {
                    Domains.articleDomain.postComment(
                        adapter.selectedItem!!.target!!.subject!!.id,
                        adapter.selectedItem!!.target!!.id,
                        commentEmojiET.text.toString()
                    ).enqueue(object : AbsCallback<Comment>() {
                        override fun onBusinessSuccess(model: Model<Comment>) {
                            commentFL.visibility = View.GONE
                            hideKeyBoard()
                            hasNext = true
                            page = -1
                            loadListData()


                        }

                        override fun onComplete() {
                            super.onComplete()
                            postTV.isEnabled = true
                        }
                    })
                }
                "ARTWORK_COMMENT", "ARTWORK_COMMENT_REPLY" -> {
                    Domains.artworkDomain.postComment(
                        adapter.selectedItem!!.target!!.subject!!.id,
                        adapter.selectedItem!!.target!!.id,
                        commentEmojiET.text.toString()
                    ).enqueue(object : AbsCallback<Comment>() {
                        override fun onBusinessSuccess(model: Model<Comment>) {
                            commentFL.visibility = View.GONE
                            hideKeyBoard()
                            hasNext = true
                            page = -1
                            loadListData()

                        }

                        override fun onComplete() {
                            super.onComplete()
                            postTV.isEnabled = true
                        }
                    })
                }
                "LANDMARK_EVA_COMMENT", "LANDMARK_EVA_COMMENT_REPLY", "EXH_EVA_COMMENT", "EX_EVA_COMMENT_REPLY" -> {
                    Domains.exhibitionDomain.postComment(
                        adapter.selectedItem!!.target!!.subject!!.id,
                        adapter.selectedItem!!.target!!.id,
                        commentEmojiET.text.toString()
                    ).enqueue(object : AbsCallback<Comment>() {
                        override fun onBusinessSuccess(model: Model<Comment>) {
                            commentFL.visibility = View.GONE
                            hideKeyBoard()
                            hasNext = true
                            page = -1
                            loadListData()

                        }

                        override fun onComplete() {
                            super.onComplete()
                            postTV.isEnabled = true
                        }
                    })
                }
                "VIDEO_COMMENT", "VIDEO_COMMENT_REPLY" -> {
                    // This call takes its arguments in a different order from postComment: text
                    // first, then the target's id, then the subject's id.
                    Domains.videoDomain.postVideoComments(
                        commentEmojiET.text.toString(),
                        adapter.selectedItem!!.target!!.id,
                        adapter.selectedItem!!.target!!.subject!!.id
                    ).enqueue(object : AbsCallback<Comment>() {
                        override fun onBusinessSuccess(model: Model<Comment>) {
                            commentFL.visibility = View.GONE
                            hideKeyBoard()
                            hasNext = true
                            page = -1
                            loadListData()

                        }

                        override fun onComplete() {
                            super.onComplete()
                            postTV.isEnabled = true
                        }
                    })
                }
            }
        }


        loadListData()
        return root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRefresh() {
        // Reset order matters: page -1 makes the next request ask for page 0 and replace the list,
        // and hasNext true lets the request run even after the last page was reached.
        page = -1
        hasNext = true
        loadListData()
    }

    /**
     * Invoked by the adapter when the user scrolls to the end; it uses the current page, so it
     * appends the next page unless a reset happened.
     */
    override fun onLoadMoreRequested() {
        loadListData()
    }

    fun loadListData() {
        if (hasNext) {
            // Requests page + 1, so the first call after a reset asks for page 0; the callback
            // sets page to the index just loaded, which is what the page == 0 check relies on. A
            // response made stale by a reset (or a second request for the same page) is ignored.
            val requested = page + 1
            Domains.messageDomain.loadComments(requested).enqueue(object : AbsCallback<Pager<Interact>>() {
                override fun onBusinessSuccess(model: Model<Pager<Interact>>) {
                    // Example: page is 2 and a page-3 request is pending when the user refreshes,
                    // setting page to -1 and requesting 0. The late page-3 response has requested
                    // 3, which differs from page + 1 = 0, so it is dropped instead of being
                    // appended to the fresh list.
                    if (requested != page + 1) return
                    page = requested
                    // When the server reports no further page, later load-more calls end the list
                    // without a request.
                    hasNext = model.data!!.hasNext
                    if (page == 0) {
                        // Page 0 replaces everything the adapter holds; later pages are appended
                        // in arrival order.
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    // Both the pull-to-refresh spinner and the adapter's load-more indicator are
                    // cleared here, so neither stays active after a response.
                    swipe_layout.isRefreshing = false
                    adapter.loadMoreComplete()

                    // An empty list gets an extra footer, added only while the fragment still has
                    // an activity to inflate it with; any non-empty result removes all footers
                    // again.
                    if (adapter.data.isEmpty() && activity != null) {
                        adapter.setFooterView(activity!!.inflate(R.layout.view_empty1))
                    } else if (adapter.data.isNotEmpty()) {
                        adapter.removeAllFooterView()
                    }

                }
            })
        } else {
            // Passing false leaves the adapter's end-of-list view visible instead of hiding it.
            adapter.loadMoreEnd(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onCreateView; without it the bus would keep this
        // fragment and deliver refresh events to a view that no longer exists.
        EventBus.getDefault().unregister(this)
    }

    /**
     * An inner class so its code can use the fragment's members; rows are bound from Interact
     * items, and the fragment replaces or appends its data.
     */
    inner class CommentAdapter(interacts: List<Interact> = ArrayList()) :
        BaseQuickAdapter<Interact, BaseViewHolder>(R.layout.item_message_interact, interacts) {

        /**
         * Null until the first child click; the fragment's click and post handlers write and read
         * it with !!, so it must be set before the reply panel is used.
         */
        var selectedItem: Interact? = null


        override fun convert(helper: BaseViewHolder, item: Interact) {


            // Registering these ids routes taps on them to the fragment's OnItemChildClickListener
            // rather than to a whole-row listener.
            helper.addOnClickListener(R.id.avatar_civ)
            helper.addOnClickListener(R.id.container)
            helper.addOnClickListener(R.id.chat_tv)
            val container = helper.getView<LinearLayout>(R.id.subject_ll)
            val chat_tv = helper.getView<TextView>(R.id.chat_tv)
            val me_comment_tv = helper.getView<TextView>(R.id.me_comment_tv)
            // With no avatar id the image is cleared, so a recycled view does not show the
            // previous row's avatar.
            if (item.fromBzuser.avatarId != null) {
                GlideUtils.loadImage(mContext, item.fromBzuser.avatarId, helper.getView(R.id.avatar_civ))
            } else {
                helper.getView<ImageView>(R.id.avatar_civ).setImageDrawable(null)
            }



            helper.getView<TextView>(R.id.nickname_tv).text = item.fromBzuser.nickname
            helper.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate

            // Because views are recycled, each branch sets the visibility of every conditional
            // view explicitly; a null target shows placeholder text and hides the reply button,
            // the quote line and the subject block.
            if (item.target != null) {
                helper.getView<TextView>(R.id.comment_tv).text = item.target!!.content
                chat_tv.visibility = View.VISIBLE
                // When target.father is present, its author's nickname and content are shown as an
                // @-quoted line above this comment; otherwise the line is hidden.
                if (item.target!!.father != null) {
                    me_comment_tv.visibility = View.VISIBLE
                    me_comment_tv.text = "@" + item.target!!.father!!.user.nickname + ": " + item.target!!.father!!.content
                } else {
                    me_comment_tv.visibility = View.GONE
                }
                if (item.target!!.subject != null) {
                    container.visibility = View.VISIBLE
                    // The subject image is shown and loaded by its id only when a picture exists;
                    // otherwise the view is hidden so a recycled row drops its previous image.
                    if (item.target!!.subject!!.pic != null) {
                        helper.getView<ImageView>(R.id.pic_iv).visibility = View.VISIBLE
                        GlideUtils.loadImage(mContext, item.target!!.subject!!.pic!!.id, helper.getView(R.id.pic_iv))
                    } else {
                        helper.getView<ImageView>(R.id.pic_iv).visibility = View.GONE
                    }
                    helper.getView<TextView>(R.id.author_tv).text = "@" + item.target!!.subject!!.user.nickname
                    helper.getView<TextView>(R.id.author_content_tv).text = item.target!!.subject!!.content
                } else {
                    container.visibility = View.GONE
                }
                // This overrides the earlier VISIBLE: the reply button is hidden when the target's
                // author id equals Prefs.userId, and shown when the ids differ or the author id is
                // null.
                if(item.target?.user?.id != null){
                    if(item.target!!.user.id == Prefs.userId){
                        chat_tv.visibility = View.GONE
                    }else{
                        chat_tv.visibility = View.VISIBLE
                    }
                }else{
                    chat_tv.visibility = View.VISIBLE
                }
            } else {
                helper.getView<TextView>(R.id.comment_tv).text = "该内容已删除"
                helper.getView<TextView>(R.id.chat_tv).visibility = View.GONE
                helper.getView<TextView>(R.id.me_comment_tv).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.subject_ll).visibility = View.GONE
            }
        }

    }

    /**
     * Delivered on the main thread because onRefresh ends up updating views; any RefreshEvent
     * posted while the view exists resets paging and reloads the list from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishSuccess(event: Events.RefreshEvent) {
        onRefresh()
    }
}
