/*
 * Searches users by nickname in pages and shows them in a list. Tapping a row either hands the
 * user to the callback and finishes the activity, or opens a chat with them. The adapter's
 * load-more hook and the search button both go through loadFriends, which shares the page and
 * hasNext state. A new search resets that state first, and page 0 replaces the list while later
 * pages append to it. The text watcher decides whether the right-hand button searches or cancels.
 */
package com.dw.artree.ui.message

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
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
import com.optimus.edittextfield.EditTextField
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("ValidFragment")
class MessageFriendSearchFragment(var callback: SelectedFriendInterface?) : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    lateinit var root: View
    val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    val adapter: FriendsAdapter = FriendsAdapter()
    val searchET: EditTextField by lazy { root.findViewById<EditTextField>(R.id.search_et) }
    val searchTV: TextView by lazy { root.findViewById<TextView>(R.id.search_tv) }
    /**
     * Built lazily on first use, so activity must already be attached when the first search runs.
     */
    val tipDialog by lazy { QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("搜索中...").create() }

    /**
     * True only while the search box holds text, and switched by the text watcher below.
     */
    var opSearched = false
    /**
     * Starts at -1 because loadFriends requests page + 1, so the first request asks for page 0.
     */
    private var page  = -1
    private var hasNext  = true
    override fun onLoadMoreRequested() {

        loadFriends()

    }

    override fun onCreateView(): View {

        root = inflate(context, R.layout.fragment_messages_friend_search)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // When a callback is set, a click on either child view (container or oper_iv) picks the
        // user and closes the activity. Otherwise only a container click opens the chat.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->

            this.adapter.selectedItem = adapter.data[position] as User


            if(callback != null){
                callback?.selectedFriendItem(this.adapter.selectedItem!!)
                popBackStack()
                activity.finish()
                return@OnItemChildClickListener
            }

            if (view.id == R.id.container) {
                ChatActivity.start(recyclerView.context, this.adapter.selectedItem!!.id,
                        this.adapter.selectedItem!!.nickname, this.adapter.selectedItem!!.avatarId)
            }
        }

        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener(this, recyclerView)

        // With an empty box the button pops this fragment. With text it restarts paging from -1 so
        // the next request is page 0 again.
        searchTV.setOnClickListener {
            //发起搜索
            if (opSearched)
            {
                page = -1
                hasNext = true
                loadFriends()
            }
            else
            {
                fragmentManager.popBackStack()
            }
        }

        searchET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                if(s.isEmpty())
                {
                    searchTV.text = "取消"
                    opSearched = false
                } else {
                    searchTV.text = "搜索"
                    opSearched = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })



        return root
    }

    fun loadFriends() {
        if(hasNext) {
            tipDialog.show()
            // The next page is requested and page moves only once it arrives. For example, after the
            // first search fetched page 0, the next load-more asks for page 1.
            Domains.userDomain.searchByNickname(searchET.text.toString(),page + 1)
                    .enqueue(object : AbsCallback<Pager<User>>() {
                        override fun onBusinessSuccess(model: Model<Pager<User>>) {
                            page++

                            // Stored for the next loadFriends call, which skips the request and
                            // ends load-more once this is false.
                            hasNext = model.data!!.hasNext

                            // Page 0 means a fresh search, so its results replace the old list
                            // instead of being appended.
                            if (page == 0) {
                                adapter.setNewData(model.data!!.content)
                            } else {
                                adapter.addData(model.data!!.content)
                            }
                        }

                        // Runs after the request finishes, so the dialog and the load-more spinner
                        // are always cleared. The empty-result footer appears only when no users
                        // are listed at all.
                        override fun onComplete() {
                            tipDialog.dismiss()
                            adapter.loadMoreComplete()
                            if (adapter.data.isEmpty()) {
                                adapter.setFooterView(inflate(context, R.layout.view_empty_search))
                            } else {
                                adapter.removeAllFooterView()
                            }
                        }
                    })
        }
        else {
            adapter.loadMoreEnd(false)
        }


    }


    inner class FriendsAdapter(users: List<User> = ArrayList()) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_personal_follow, users) {

        /**
         * Holds the user from the most recent row click, and the click listener reads it.
         */
        var selectedItem: User? = null
        override fun convert(helper: BaseViewHolder, item: User) {

            helper.addOnClickListener(R.id.container)
            helper.addOnClickListener(R.id.oper_iv)
            helper.getView<CircleImageView>(R.id.avatar_civ)?.let { GlideUtils.loadImage(mContext, item.avatarId, it) }
            helper.getView<TextView>(R.id.nickname_tv).text = item.nickname
            // Picks the icon from the follow flags: both set means mutual follow, isFollow alone
            // means one-way, and anything else means not followed.
            if(item.isFollow && item.isFollowMe) {
                helper.getView<ImageView>(R.id.oper_iv).setImageResource(R.mipmap.ic_each_followed)
            } else if(item.isFollow && !item.isFollowMe){
                helper.getView<ImageView>(R.id.oper_iv).setImageResource(R.mipmap.ic_followed)
            } else {
                helper.getView<ImageView>(R.id.oper_iv).setImageResource(R.mipmap.ic_not_followed)
            }

        }
    }
}
