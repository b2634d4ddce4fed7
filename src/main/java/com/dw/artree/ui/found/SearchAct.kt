/*
 * Runs a search screen. onCreate adds the layout to the base activity's root group, wires the
 * cancel text and the keyboard search action, then asks the presenter for saved keywords. The
 * presenter answers through showHistoryKeywowds, which adds one tag view per keyword to the flow
 * layout, and through showSearchResult, which installs a list adapter. Submitted text is appended
 * to Prefs.searchShowHot before presenter.loadData receives it.
 */
package com.dw.artree.ui.found

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.zhy.view.flowlayout.FlowLayout

class SearchAct : BaseFragmentActivity(), SearchContract.View {

    companion object {
        fun start(context: Context) {
            ActivityUtils.startActivity(Intent(context, SearchAct::class.java))
        }
    }

    override lateinit var root: View

    /**
     * The presenter is built with this activity during construction, before onCreate has run.
     */
    override val presenter: SearchContract.Presenter = SearchPresenter(this)

    /**
     * Each of these views is looked up in rootView on first access, and the result is kept for the
     * activity's life.
     */
    val flowLayout: FlowLayout by lazy { rootView.findViewById<FlowLayout>(R.id.flow_layout) }

    val etInputContent: EditText by lazy { rootView.findViewById<EditText>(R.id.et_input) }

    val llHIstory: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.ll_history) }

    val recyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }

    val tvCancel: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_cancel) }

    /**
     * Starts empty. The search listener compares it with the trimmed input to skip a repeated
     * keyword.
     */
    var keywords = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_search_layout)
        tvCancel.setOnClickListener { finish() }

        etInputContent.inputType = InputType.TYPE_CLASS_TEXT
        etInputContent.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Returning true consumes the search action. Returning false leaves it to the default
        // handling.
        etInputContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // For input "  art " with keywords "", the field is not empty and "art" differs
                // from "", so the search goes ahead. An empty field falls through to false.
                if (etInputContent.text.isNotEmpty() && keywords != etInputContent.text.toString().trim()) {
                    val content = etInputContent.text.toString()
                    keywords = content.trim()
                    // The untrimmed text is stored and searched, so "  art " is saved with its
                    // spaces.
                    Prefs.searchShowHot.add(etInputContent.text.toString())
                    llHIstory.visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                    presenter.loadData(etInputContent.text.toString())
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        // This runs after the listener is wired, so history tags appear when the screen opens.
        presenter.loadHistory()
    }

    override fun showHistoryKeywowds(list: List<String>) {
        list.forEach {
            // Inflating against flowLayout with attachToRoot false gives the tag the flow layout's
            // params, and addView below then attaches it.
            val view = LayoutInflater.from(this@SearchAct).inflate(R.layout.search_history_tag_item_layout, flowLayout, false) as TextView
            view.text = it
            // The keyword is captured per tag, so each click toasts its own text.
            val keywords = view.text.toString()
            view.setOnClickListener {
                Toast.makeText(this@SearchAct, keywords, Toast.LENGTH_LONG).show()

            }
            flowLayout.addView(view)
        }
        // The result list stays hidden while only history tags are shown.
        recyclerView.visibility = View.GONE
    }

    override fun showSearchResult() {
        recyclerView.visibility = View.VISIBLE
        // Each call sets a new layout manager and a new adapter, replacing any earlier list.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val adapter = SearchShowHotAdapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
        }
        recyclerView.adapter = adapter
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the activity, yet the key event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
