/*
 * Builds the mall search screen: a text field that opens the product list for the typed query, a
 * row of past searches and a row of hot words fetched from the server. onCreateView inflates the
 * layout, focuses the field and shows the keyboard, wires the listeners, then calls buildHistories
 * to fill both rows. Prefs.mallSearchs is the shared history store: the field's search action and
 * hot-word taps add to it, history chips read it, and the clear dialog empties it. Each path ends
 * in CommodityListActivity.start with the chosen term.
 */
package com.dw.artree.ui.mall.mallsearch

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.ui.mall.commoditylist.CommodityListActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class MallSearchFragment : BaseFragment() {
    private lateinit var root: View

    /**
     * These lazy lookups resolve against root, so they must first be read only after onCreateView
     * has assigned it.
     */
    private val cancelTV by lazy { root.findViewById<TextView>(R.id.tv_cancel) }
    private val searchET by lazy { root.findViewById<EditText>(R.id.et_search) }
    private val historyFL by lazy { root.findViewById<QMUIFloatLayout>(R.id.history_fl) }
    private val hotWordsFL by lazy { root.findViewById<QMUIFloatLayout>(R.id.hot_words_fl) }
    private val clearIV by lazy { root.findViewById<ImageView>(R.id.clear_iv) }

    companion object {
        /**
         * Pushes a fresh instance onto the host activity's fragment stack.
         */
        fun start(context: BaseFragmentActivity) {
            context.startFragment(MallSearchFragment())
        }
    }

    override fun onCreateView(): View {
        root = inflate(activity, R.layout.fragment_mall_search)

        cancelTV.setOnClickListener {
            popBackStack()
        }


        // The field is made focusable and given focus before showKeyBoard so the keyboard opens
        // for this field.
        searchET.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        showKeyBoard()
        searchET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val enable = searchET.isEnabled
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The keyboard's search key is consumed (true) only when the trimmed text is non-empty. It
        // is recorded and launched only if the field is enabled; any other action or empty text
        // returns false.
        searchET.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchContent.isNotEmpty()) {
                    if (searchET.isEnabled) {
                        Prefs.mallSearchs.add(searchContent)
                        CommodityListActivity.start(activity, searchContent)
                    }
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        buildHistories()
        clearIV.setOnClickListener {
            clearHistorySearch()
        }
        return root
    }

    /**
     * Trimmed, so input of only spaces counts as empty and is neither searched nor stored.
     */
    private val searchContent: String
        get() = searchET.text.toString().trim()

    private fun buildHistories() {
        // Both rows are emptied first so that calling this again does not duplicate chips.
        historyFL.removeAllViews()
        hotWordsFL.removeAllViews()

        var hotWords = mutableListOf<String>()
        // One chip per stored history entry, in the store's iteration order; tapping it searches
        // without adding the term to history again.
        Prefs.mallSearchs.forEach { mallSearch ->
            val tv = TextView(activity).apply {
                text = mallSearch
                setTextColor(Color.parseColor("#757575"))
                setBackgroundResource(R.drawable.shape_gray_12dp)
                setPadding(QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 4))
                textSize = 12f
                setTag(R.id.data, mallSearch)
                setOnClickListener {
                    // The field is disabled while the list screen is started and re-enabled right
                    // after.
                    searchET.isEnabled = false
                    CommodityListActivity.start(activity, mallSearch)
                    searchET.isEnabled = true
                }
            }
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            historyFL.addView(tv, layoutParams)
        }
        // Hot words for the "GOODS" category load asynchronously; chips are added only when the
        // business call succeeds.
        Domains.commonDomain.getHotWords("GOODS").enqueue(object : AbsCallback<List<String>>() {
            override fun onBusinessSuccess(model: Model<List<String>>) {
                // The reply can arrive after the fragment has lost its activity, when
                // TextView(activity) could not be built, so it returns early.
                if (activity == null) return
                hotWords.clear()
                // The !! throws if a successful reply carries null data.
                hotWords = model.data!!.toMutableList()
                hotWords.forEach { hotWord ->
                    val tv = TextView(activity).apply {
                        text = hotWord
                        setTextColor(Color.parseColor("#757575"))
                        setBackgroundResource(R.drawable.shape_gray_12dp)
                        setPadding(QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 4))
                        textSize = 12f
                        setTag(R.id.data, hotWord)
                        setOnClickListener {
                            searchET.isEnabled = false
                            // A tapped hot word is stored in history, but the history row is not
                            // rebuilt here, so it shows up on the next buildHistories call.
                            Prefs.mallSearchs.add(hotWord)
                            CommodityListActivity.start(activity, hotWord)
                            searchET.isEnabled = true
                        }
                    }
                    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    hotWordsFL.addView(tv, layoutParams)
                }
            }
        })
    }


    /**
     * Asks for confirmation first; "否" only closes the dialog.
     */
    private fun clearHistorySearch() {
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("清空")
                .setMessage("确认清空搜索历史吗？")
                .addAction("否") { dialog, index -> dialog.dismiss() }
                .addAction("是") { dialog, index ->
                    Prefs.mallSearchs.clear()
                    // Only the history chips are removed; the hot-word row stays as it is.
                    historyFL.removeAllViews()
                    dialog.dismiss()
                }
                .show()
    }
}
