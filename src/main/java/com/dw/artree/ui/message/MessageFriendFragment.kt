/*
 * Shows the current user's friends in a paged list, fetched one page at a time from the user
 * domain whenever the screen resumes or the list is scrolled to its end. Tapping a row either
 * passes the chosen user to the supplied callback or, with no callback, opens a chat from the row
 * container, and then closes the fragment. Tapping the search field opens a search fragment that
 * gets the same callback. Resume and load-more requests share the page counter and hasNext flag,
 * so fetching stops once a response reports no next page.
 */
package com.dw.artree.ui.message

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.SelectedFriendInterface
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.model.User
import com.dw.artree.ui.chat.ChatActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Describe: 联系人
 */
@SuppressLint("ValidFragment")
class MessageFriendFragment(var callback: SelectedFriendInterface?) : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * These lazy lookups read root, so they must not be touched before onCreateView assigns it.
     */
    val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val recyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    val adapter = FriendsAdapter()
    lateinit var root: View
    /**
     * Starts at -1 so the first request, for page + 1, asks for page 0.
     */
    private var page = -1
    /**
     * Set from each successful response; once false, loadFriends only ends load-more and sends no
     * further request.
     */
    private var hasNext = true
    val searchET by lazy { root.findViewById<EditText>(R.id.search_et) }

    override fun onCreateView(): View {
        root = context.inflate(R.layout.fragment_messages_friend)

        topbar.setTitle("联系人")
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            adapter.selectedItem = baseAdapter.data[position] as User
            if(callback != null) {
                // With a callback, the selected user is handed over and no chat is opened.
                callback!!.selectedFriendItem(adapter.selectedItem!!)
            } else {
                // Only a tap on the row container opens a chat; a tap on oper_iv just closes the
                // fragment.
                when (view.id) {
                    R.id.container -> ChatActivity.start(recyclerView.context, adapter.selectedItem!!.id,
                            adapter.selectedItem!!.nickname, adapter.selectedItem!!.avatarId)
                }
            }

            // Runs after every child click, whichever branch was taken.
            popBackStack()
        }
        recyclerView.adapter = adapter
        // Scrolling to the end of the list now calls onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this, recyclerView)


        searchET.setOnClickListener {

            val fragment = MessageFriendSearchFragment(callback)
            startFragment(fragment)
        }


        return root
    }

    override fun onResume() {
        super.onResume()
        loadFriends()
    }

    override fun onLoadMoreRequested() {
        loadFriends()
    }

    fun loadFriends() {
        if (!hasNext) {
            // Passing false keeps the end-of-list view visible.
            adapter.loadMoreEnd(false)
        } else {
            // Requests page + 1 so the first request asks for page 0; page advances on success and
            // is never reset, so each onResume after the first fetches the next page rather than
            // reloading.
            Domains.userDomain.loadFriends(Prefs.userId, page + 1).enqueue(object : AbsCallback<Pager<User>>() {
                override fun onBusinessSuccess(model: Model<Pager<User>>) {
                    page++
                    // A successful response without data throws here.
                    hasNext = model.data!!.hasNext
                    // Example: the first success moves page from -1 to 0 and replaces the list;
                    // the next moves it to 1 and appends.
                    if (page == 0) {
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    // When the adapter holds no friends, an empty-state footer is shown; otherwise
                    // any footer is removed.
                    adapter.loadMoreComplete()
                    if (adapter.data.isEmpty()) {
                        adapter.setFooterView(context.inflate(R.layout.view_empty1))
                    } else {
                        adapter.removeAllFooterView()
                    }
                }
            })
        }
    }

    inner class FriendsAdapter(users: MutableList<User> = ArrayList())
        : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_personal_follow, users) {

        /**
         * Holds the last tapped user, written by the fragment's click handler.
         */
        var selectedItem: User? = null

        override fun convert(helper: BaseViewHolder, item: User) {
            // Registering these ids makes taps on them reach setOnItemChildClickListener.
            helper.addOnClickListener(R.id.container)
            helper.addOnClickListener(R.id.oper_iv)

            helper.getView<CircleImageView>(R.id.avatar_iv)?.let { GlideUtils.loadImage(mContext, item.avatarId, it) }
            helper.getView<TextView>(R.id.nickname_tv).text = item.nickname
            // Every row shows the same followed icon.
            helper.getView<ImageView>(R.id.oper_iv).setImageResource(R.mipmap.ic_each_followed)
        }
    }
}
