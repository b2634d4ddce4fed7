/*
 * Hosts a classification search screen whose mode comes from the commonType argument. The mode
 * picks the hint text and the result fragment shown in fl_container. It also decides whether
 * typing asks the presenter for suggestion words, and which EventBus event the keyboard search
 * action posts. The presenter is built with this fragment as its view, so it can read
 * searchContent and push suggestions back through associativeResult into the shared searchAdapter.
 * onCreateView must inflate root before any lazy view field is read.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Search
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.search.ActivitySearchFragment
import com.dw.artree.ui.found.search.LandMarkSearchFragment
import com.dw.artree.ui.found.search.SearchAdapter
import org.greenrobot.eventbus.EventBus

class ClassificationSearchFragment : BaseFragment(), ClassificationSearchContract.View {
    /**
     * Like the other lazy view lookups, this reads root on first access, so it is only valid after
     * onCreateView has assigned root.
     */
    override val recyclerview: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recyclerview)
    }

    override lateinit var root: View
    override var searchContent: String = ""
    override val searchAdapter: SearchAdapter by lazy {
        SearchAdapter()
    }
    override val presenter: ClassificationSearchContract.Presenter by lazy {
        ClassificationSearchPresenter(this)
    }
    /**
     * Read once from the arguments under COMMON_TYPE, so the fragment must be created with that
     * argument before its view is built.
     */
    override val commonType: String by lazy {
        arguments.getString(COMMON_TYPE)
    }
    val iv_back: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_back)
    }
    val et_search by lazy {
        root.findViewById<EditText>(R.id.et_search)
    }
    val tv_cancel by lazy {
        root.findViewById<TextView>(R.id.tv_cancel)
    }
    companion object {
        val COMMON_TYPE: String = "commonType"
        val TYPE_LANDMARK: String = "LANDMARK"
        val TYPE_EXHIBITION: String = "EXHIBITION"
        val TYPE_ARTICLE: String = "ARTICLE"
        val TYPE_VIDEO: String = "VIDEO"
    }


    override fun onCreateView(): View {
        root = inflate(activity, R.layout.fragment_classification_search)
        initView()
        initListener()
        return root
    }


    /**
     * On SUCCESS it reads the presenter's associativeList and does nothing if it is null; FAIL and
     * any other code leave the UI unchanged.
     */
    override fun associativeResult(result: String) {
        when (result) {
            ClassificationSearchContract.success -> {
                presenter.associativeList?.let {
                    // The current search text is passed to the adapter along with the new data.
                    searchAdapter.setTag(searchContent)
                    searchAdapter.setNewData(it)
                    // An empty list hides both the suggestion list and the clear button, so a
                    // query with no matches shows nothing extra.
                    if (!it.isEmpty()) {
                        recyclerview.visibility = View.VISIBLE
                        iv_back.visibility = View.VISIBLE
                    } else {
                        recyclerview.visibility = View.GONE
                        iv_back.visibility = View.GONE
                    }
                }
            }
            ClassificationSearchContract.fail -> {
            }
        }
    }

    fun initView() {
        var fragment: BaseFragment? = null
        var hint = "搜索"
        // An unrecognised type keeps the generic hint and attaches no child fragment.
        when (commonType) {
            TYPE_LANDMARK -> {
                fragment = LandMarkSearchFragment()
                hint = "请输入关键字，搜索地标"
            }
            TYPE_EXHIBITION -> {
                hint = "请输入关键字，搜索活动"
                fragment = ActivitySearchFragment()
            }
            TYPE_ARTICLE -> {
                hint = "请输入关键字，搜索文章"
                fragment = SearchArticleFragment()
            }
            TYPE_VIDEO -> {
                hint = "请输入关键字，搜索视频"
                fragment = SearchVideoFragment()
            }
        }

        et_search.hint = hint

        fragment?.let {
            setFragment(it)
        }

        recyclerview.apply {
            this.layoutManager = LinearLayoutManager(this.context)
            // Only clicks on rl_frame open a detail screen, and only for LANDMARK or EXHIBITION
            // items, using the item's id. Other item types are still recorded in Prefs.searchs.
            // Any exception, such as a failed cast, is printed and swallowed.
            searchAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                try {
                    searchAdapter.selectedItem = adapter.data[position] as Search
                    Prefs.searchs.add(searchAdapter.selectedItem!!.name)
                    when (view.id) {
                        R.id.rl_frame -> when (searchAdapter.selectedItem!!.type) {
                            "LANDMARK" -> LandmarkDetailActivity.start(this@ClassificationSearchFragment.activity as BaseFragmentActivity, searchAdapter.selectedItem!!.id)
                            "EXHIBITION" -> BuyTicketDetailActivity.start(this@ClassificationSearchFragment.activity as BaseFragmentActivity, searchAdapter.selectedItem!!.id)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            this.adapter = searchAdapter
        }
    }


    fun initListener() {
        // Clearing the text fires afterTextChanged, which can request suggestions for the empty
        // string.
        iv_back.setOnClickListener {
            et_search.text.clear()
        }
        tv_cancel.setOnClickListener {
            this@ClassificationSearchFragment.popBackStack()
        }

        //对输入框进行设置文本监听
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // searchContent is updated before associativeWords is called, so the presenter
                // sees the current text through this view.
                searchContent = et_search.getText().toString()
                // Keeps the cursor at the end of the text after each edit.
                et_search.setSelection(searchContent.length)
                if (commonType == TYPE_LANDMARK || commonType == TYPE_EXHIBITION) {
                    //联想词查询数据
                    presenter.associativeWords()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        )
        // Returns true to consume the event only for the search action with non-empty text.
        // Otherwise it returns false so the default editor handling still runs.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    if (et_search.text.length != 0) {
                        //点完搜索键，软件盘消失
                        if (commonType == TYPE_LANDMARK || commonType == TYPE_EXHIBITION) {
                            // Landmark and exhibition searches post a sticky SearchEvent, so a
                            // subscriber that registers later still receives it. Other types post
                            // a plain MainSearchResultEvent.
                            EventBus.getDefault().postSticky(Events.SearchEvent(null, searchContent))
                        } else EventBus.getDefault().post(Events.MainSearchResultEvent(searchContent))
                        hideKeyBoard()
                        // Hides the suggestion list once a search is submitted.
                        recyclerview.visibility = View.GONE
                        true
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                false
            }
        }

    }

    /**
     * Each call replaces whatever child fragment is in fl_container and commits at once.
     */
    fun setFragment(fragment: BaseFragment) {
        childFragmentManager.beginTransaction().apply {
            replace(R.id.fl_container, fragment)
        }.commit()
    }
}
