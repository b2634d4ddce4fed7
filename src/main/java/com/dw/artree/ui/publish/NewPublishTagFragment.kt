/*
 * Lets the user choose a tag for a post within one plate, whose id arrives in the arguments set by
 * start. When the view is built it loads the plate's tag list; each non-empty edit of the text
 * field loads matching tags into a second list. Picking a tag from either list posts a sticky
 * SelectTagEvents and pops this fragment. When no tags match, an empty view offers to create the
 * typed tag through postTags, which ends the same way. All lazy view fields read root, so
 * onCreateView must assign it before any of them is touched.
 */
package com.dw.artree.ui.publish

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.Tag
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class NewPublishTagFragment : BaseFragment() {
    lateinit var root: View
    var selectedTag: Tag? = null

    companion object {
        /**
         * Puts the plate id under "PLATEID", the key plateid reads; a fragment built any other way
         * has null arguments, so plateid throws on first use.
         */
        fun start(context: BaseFragmentActivity, plateId: Long) {
            val f = NewPublishTagFragment()
            val bundle = Bundle()
            bundle.putLong("PLATEID", plateId)
            f.arguments = bundle
            context.startFragment(f)
        }
    }

    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    val cancelBtn: TextView by lazy {
        root.findViewById<TextView>(R.id.cancel_btn)
    }

    val tagET: EditText by lazy {
        root.findViewById<EditText>(R.id.et_tag)
    }

    val topicsTagRV: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.rv_topics_tag)
    }

    val associationRV: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.rv_association)
    }

    val topicTagAdapter: TopicTagAdapter by lazy {
        TopicTagAdapter()
    }

    val associationAdapter: AssociationAdapter by lazy {
        AssociationAdapter()
    }

    val profile: ImageView by lazy { //搜索默认图标
        root.findViewById<ImageView>(R.id.iv_profile)
    }

    //从参数中传入的板块id
    val plateid: Long by lazy {
        // Read once and cached by lazy; getLong returns 0 when the key is absent.
        arguments!!.getLong("PLATEID")
    }

    override fun onCreateView(): View {
        hideKeyBoard()
        // Must precede every lazy view access below, since those read the lateinit root.
        root = inflate(getContext(), R.layout.fragment_publish_tag_new)
        cancelBtn.setOnClickListener {
            this.popBackStack()
        }
        tagET.isFocusable = true
        tagET.requestFocus()
        tagET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An empty field sends no request and only hides the association list; the list
                // keeps its old rows until the next reply replaces them.
                if (s.length == 0) {
                    profile.visibility = View.VISIBLE
                    associationRV.visibility = View.GONE
                } else {
                    profile.visibility = View.GONE
                    associationRV.visibility = View.VISIBLE
                    loadTagsAssociate(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        topicsTagRV.layoutManager = LinearLayoutManager(topicsTagRV.context)
        // Only taps on the row's R.id.container child act. The row's data is cast to Tag, so the
        // adapter must hold only Tag items.
        topicTagAdapter.setOnItemChildClickListener({ baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            val tag = baseQuickAdapter.data[i] as Tag
            when (view.id) {
                R.id.container -> {
                    // Sticky, so a subscriber that registers after this fragment pops still
                    // receives the chosen tag.
                    EventBus.getDefault().postSticky(Events.SelectTagEvents(tag))
                    popBackStack()
                }
            }
        })
        topicsTagRV.adapter = topicTagAdapter

        associationRV.layoutManager = LinearLayoutManager(associationRV.context)
        // Same handling as the topic list, so a tag picked from either list reaches the subscriber
        // in the same way.
        associationAdapter.setOnItemChildClickListener({ baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            val tag = baseQuickAdapter.data[i] as Tag
            when (view.id) {
                R.id.container -> {
                    EventBus.getDefault().postSticky(Events.SelectTagEvents(tag))
                    popBackStack()
                }
            }
        })
        associationRV.adapter = associationAdapter
        // Runs on each view creation, so returning to this fragment reloads the plate's tags.
        loadTags()
        return root
    }

    fun loadTags() {
        Domains.topicDomain.loadTags(plateid, false)
                .enqueue(object : AbsCallback<List<Tag>>() {
                    override fun onBusinessSuccess(m: Model<List<Tag>>) {
                        // Replaces the whole list with the reply, not appending to it.
                        topicTagAdapter.setNewData(m.data)
                    }
                })
    }

    fun loadTagsAssociate(s: String) {
        // Each non-empty edit starts its own request and nothing cancels earlier ones, so a
        // reply only fills the list if its query still matches the field text.
        Domains.topicDomain.loadTagsAssociate(s, plateid)
                .enqueue(object : AbsCallback<List<Tag>>() {
                    override fun onBusinessSuccess(m: Model<List<Tag>>) {
                        // For example, after typing "ab" then "abc", a late reply for "ab" is
                        // dropped and the list keeps the "abc" results.
                        if (s != tagET.text.toString()) return
                        associationAdapter.setNewData(m.data)
                    }

                    override fun onComplete() {
                        // The empty view is only set when the adapter holds no rows at completion.
                        // It shows the field text wrapped in '#': typing "art" shows "#art#".
                        if (associationAdapter.data.isEmpty()) {
                            val empty_view = inflate(context, R.layout.view_association_tag_empty_layout)
                            val rl_add_tag = empty_view.findViewById<LinearLayout>(R.id.add_tag_layout)
                            val tv_tagname = empty_view.findViewById<TextView>(R.id.tv_tag_name)
                            tv_tagname.text = "#${tagET.text}#"
                            rl_add_tag.setOnClickListener {
                                // Reads the field at tap time, not the query s, so the name
                                // created is whatever the field holds at that moment.
                                postTags(tagET.text.toString())
                            }
                            associationAdapter.setEmptyView(empty_view)
                        }
                    }
                })
    }

    fun postTags(tagName: String) {
        Domains.topicDomain.postTags(tagName, plateid)
                .enqueue(object : AbsCallback<Tag>() {
                    override fun onBusinessSuccess(m: Model<Tag>) {
                        // The created tag goes out as the same event as a picked one, so the
                        // subscriber cannot tell them apart; m.data!! throws if the reply carries
                        // no tag.
                        EventBus.getDefault().postSticky(Events.SelectTagEvents(m.data!!))
                        popBackStack()
                    }
                })
    }
}
