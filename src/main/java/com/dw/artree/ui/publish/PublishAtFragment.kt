/*
 * Lists users to pick for an @-mention, one page at a time, in one of two modes: the user's
 * friends filtered by the search text, or a nickname search. Both loaders share page, hasNext and
 * isLoadFriend, so a reset must clear page and hasNext before the first request. A tap on a row
 * posts the chosen nickname as a sticky event and pops back. A tap on the avatar or nickname opens
 * that user's personal page. Every click handler first stores the row's user in
 * adapter.selectedItem, and the action methods read it from there.
 */
package com.dw.artree.ui.publish

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.model.User
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class PublishAtFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    lateinit var root: View
    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }
    val searchET: EditText by lazy {
        root.findViewById<EditText>(R.id.search_et)
    }
    val searchTV: TextView by lazy {
        root.findViewById<TextView>(R.id.search_tv)
    }
    val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }
    /**
     * Created eagerly and empty; the loaders fill it, and it also carries selectedItem for the
     * click handlers.
     */
    val adapter = FriendsAdapter(emptyList())

    /**
     * Starts at -1 because each loader requests page + 1. After a reset, the first request asks
     * for page 0 and replaces the list; the next asks for page 1 and appends.
     */
    var page = -1
    var hasNext = true

    /**
     * Chooses which loader onLoadMoreRequested calls: true pages friends, false pages the nickname
     * search.
     */
    var isLoadFriend = true


    override fun onCreateView(): View {
        root = context.inflate(R.layout.fragment_publish_at)

        topbar.setTitle("联系人")
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            this@PublishAtFragment.adapter.apply {
                setOnLoadMoreListener(this@PublishAtFragment, this@PublishAtFragment.recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                onItemChildClickListener =
                    BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                        val user = adapter.data[position] as User
                        // This must be set before dispatch, because onSelectAt and openUserHomeUI
                        // read selectedItem with !! and would throw if it were null.
                        selectedItem = user
                        when (view.id) {
                            R.id.container -> {
                                //选择@用户
                                onSelectAt()
                            }
                            R.id.avatar_iv, R.id.nickname_tv -> {
                                //用户主页
                                openUserHomeUI()
                            }
                        }
                    }
            }
            adapter = this@PublishAtFragment.adapter
        }

        searchET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Clearing the field drops back to friends mode with fresh paging; loadFriends
                // then sends the empty text as its filter.
                if (s.isEmpty()) {
                    hasNext = true
                    page = -1
                    loadFriends()
                    isLoadFriend = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        searchTV.setOnClickListener {
            search()
        }

        loadFriends()
        return root
    }

    fun onSelectAt() {
        // Posted sticky so a subscriber that registers after this fragment pops still receives the
        // nickname.
        EventBus.getDefault().postSticky(Events.SelectAtEvents(adapter.selectedItem!!.nickname))
        popBackStack()
    }

    fun openUserHomeUI() {
        PersonalActivity.start(activity!!, adapter.selectedItem!!.id)
    }

    /**
     * Continues whichever mode was last started, so load-more pages stay in the same source.
     */
    override fun onLoadMoreRequested() {
        if (isLoadFriend) {
            loadFriends()
        } else {
            loadUsers()
        }
    }

    /**
     * A new search restarts paging at page 0 even after friends were loaded. The flag flips only
     * after loadUsers has queued its request, which is asynchronous.
     */
    fun search() {
        hasNext = true
        page = -1
        loadUsers()

        isLoadFriend = false
    }

    fun loadFriends() {
        // Once the server reports no next page, the request is skipped. loadMoreEnd(false) shows
        // the end-of-list state instead of hiding the load-more view.
        if (hasNext) {
            Domains.userDomain.loadFriends(Prefs.userId, searchET.text.toString(), page + 1)
                .enqueue(object : AbsCallback<Pager<User>>() {
                    override fun onBusinessSuccess(model: Model<Pager<User>>) {
                        page++
                        // hasNext comes from the server's Pager, not from the size of the returned
                        // content.
                        hasNext = model.data!!.hasNext
                        // page is 0 only for the first request after a reset, so a stale list is
                        // replaced rather than appended to.
                        if (page == 0) {
                            adapter.setNewData(model.data!!.content)
                        } else {
                            adapter.addData(model.data!!.content)
                        }
                    }

                    // Stops the load-more spinner. If the list ends up with no rows, it adds the
                    // empty-search footer.
                    override fun onComplete() {
                        adapter.loadMoreComplete()
                        if (adapter.data.isEmpty()) {
                            adapter.setFooterView(context.inflate(R.layout.view_empty_search))
                        } else {
                            adapter.removeAllFooterView()
                        }
                    }
                })
        } else {
            adapter.loadMoreEnd(false)
        }
    }

    fun loadUsers() {
        if (hasNext) {
            // This mirrors loadFriends: the same paging and flag rules, but it queries users by
            // the typed nickname instead of friends.
            Domains.userDomain.searchByNickname(searchET.text.toString(), page + 1)
                .enqueue(object : AbsCallback<Pager<User>>() {
                    override fun onBusinessSuccess(model: Model<Pager<User>>) {
                        page++
                        hasNext = model.data!!.hasNext
                        if (page == 0) {
                            adapter.setNewData(model.data!!.content)
                        } else {
                            adapter.addData(model.data!!.content)
                        }
                    }

                    override fun onComplete() {
                        adapter.loadMoreComplete()
                        if (adapter.data.isEmpty()) {
                            adapter.setFooterView(context.inflate(R.layout.view_empty_search))
                        } else {
                            adapter.removeAllFooterView()
                        }
                    }
                })
        } else {
            adapter.loadMoreEnd(false)
        }
    }

    class FriendsAdapter(users: List<User> = emptyList()) : BaseQuickAdapter<User, BaseViewHolder>(
        R.layout.item_publish_at,
        users
    ) {

        /**
         * Written by the fragment's child-click handler just before it acts; it holds the last
         * tapped user.
         */
        var selectedItem: User? = null
        override fun convert(helper: BaseViewHolder, item: User) {
            // This registers the container as a child-click target, so the fragment's
            // onItemChildClickListener receives its taps.
            helper.addOnClickListener(R.id.container)
            helper.addOnClickListener(R.id.avatar_iv)
            helper.addOnClickListener(R.id.nickname_tv)
            // The avatar is loaded only when the row layout contains the view; the safe call skips
            // it otherwise.
            helper.getView<ImageView>(R.id.avatar_iv)?.let {
                GlideUtils.loadImage(mContext, item.avatarId, it)
            }

            helper.getView<TextView>(R.id.nickname_tv).text = item.nickname
        }
    }

    companion object {
        /**
         * The fragment is shown through the hosting activity's fragment stack, which popBackStack
         * later unwinds.
         */
        fun start(context: BaseFragmentActivity) {
            context.startFragment(PublishAtFragment())
        }
    }

}
