/*
 * Lets the user search exhibitions, shows the matches in a list and hands back the one picked.
 * Text typed into the field drives the presenter: a non-blank query starts a search, and clearing
 * the field reloads the recommended list. The presenter reads `searchEt` and `page` straight from
 * this activity and writes results into `articleSearchAdapter` and `swipeRefreshLayout`, so those
 * views must exist before any request returns. Tapping a row posts that `Exhibition` as a sticky
 * EventBus event and closes the screen.
 */
package com.dw.artree.ui.publish

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Exhibition
import org.greenrobot.eventbus.EventBus

class ArticleSearchAct : BaseFragmentActivity(), ArticleSearchContact.View {
    /**
     * The presenter is built with `this` while fields are still initializing. It only stores the
     * reference, and it reads the views later in request callbacks.
     */
    override val presenter: ArticleSearchContact.Presenter = ArticleSearchPresenter(this)

    override val articleSearchAdapter: ArticleSearchAdapter = ArticleSearchAdapter()

    /**
     * Page index sent with each search. When it is 0 the presenter clears the list and replaces
     * it; any other value appends the results.
     */
    override var page: Int = 0

    override lateinit var root: View

    /**
     * Lazy, so the lookup waits until first use. Touching it before `addRootGroupView` in
     * `onCreate` would look in a tree that has no layout yet.
     */
    override val searchEt: EditText by lazy { rootView.findViewById<EditText>(R.id.search_et) }

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the lazy views and the `findViewById` calls below, which all expect
        // this layout to be attached.
        addRootGroupView(R.layout.activity_article_search_layout)

        findViewById<ImageView>(R.id.cancel_tv).setOnClickListener {
            finish()
        }

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            // The activity itself is the refresh listener, through the `View` contract.
            setOnRefreshListener(this@ArticleSearchAct)
        }

        searchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Text changes made while the field is disabled trigger no request.
                if (findViewById<EditText>(R.id.search_et).isEnabled) {
                    val s1 = findViewById<EditText>(R.id.search_et).text.toString()
                    // A whitespace-only query such as "  " counts as empty here, so
                    // recommendations are loaded instead.
                    if (s1.trim().isNotEmpty()) {
                        // Resetting `hasNext` keeps a new query from being blocked by an earlier
                        // end-of-results state.
                        presenter.hasNext = true
                        presenter.search()
                    } else {
                        presenter.searchRecommendArticle()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // This checks the raw text, not the trimmed text, so "  " still sends a
                        // search here. Returning false leaves the action to the keyboard.
                        if (findViewById<EditText>(R.id.search_et).text.isEmpty()) {
                            return false
                        }
                        if (findViewById<EditText>(R.id.search_et).isEnabled) {
                            presenter.hasNext = true
                            presenter.search()
                        }
                        // Returning true consumes the search action, even when the field is
                        // disabled and no request is sent.
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                return false
            }

        })

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            articleSearchAdapter.apply {
                // Post the picked exhibition as a sticky event and close the search screen
                setOnItemChildClickListener { adapter, _, position ->
                    val exhibition = adapter.data[position] as Exhibition
                    // The event is sticky, so a subscriber that registers after this screen closes
                    // still receives the exhibition.
                    EventBus.getDefault().postSticky(exhibition)
                    finish()
                }
            }
            adapter = articleSearchAdapter
        }
        // The list starts with recommendations before anything is typed.
        presenter.searchRecommendArticle()
    }

    override fun searchSuccess() {

    }

    override fun onRefresh() {
        // With an empty query there is nothing to refresh, so both loading indicators are stopped
        // by hand.
        if (!TextUtils.isEmpty(searchEt.text.toString())) {
            presenter.search()
        } else {
            articleSearchAdapter.loadMoreComplete()
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Load-more only calls the presenter when there is a query; the presenter then checks
     * `hasNext` itself.
     */
    override fun onLoadMoreRequested() {
        if (!TextUtils.isEmpty(searchEt.text.toString())) {
            presenter.search()
        } else {
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
