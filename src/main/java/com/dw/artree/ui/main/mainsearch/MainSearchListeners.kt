/*
 * The listeners of the community search page (MainSearchFragment): running a search from the
 * keyboard, a hot word or a history entry, opening a suggestion, and the history dialog.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.model.AssociateBean
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus

/**
 * Runs a search for the word: keeps it in the history, shows it in the search field without asking
 * for suggestions, shows the result tabs and tells the result pages the new keyword.
 */
internal fun MainSearchFragment.searchFor(word: String) {
    val keyword = word.trim()
    if (keyword.isEmpty()) return
    Prefs.mainSearchs = Prefs.mainSearchs.toMutableSet().apply { add(keyword) }
    setHistory()
    searchET.isEnabled = false
    searchET.setText(keyword)
    searchET.isEnabled = true
    hideKeyBoard()
    recyclerview.visibility = View.GONE
    history_ll.visibility = View.GONE
    viewVisible()
    EventBus.getDefault().post(Events.MainSearchResultEvent(keyword))
}

/** The keyboard's search key searches for the typed text. */
class EditorActionListener(private val fragment: MainSearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && event?.keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event != null && event.action != KeyEvent.ACTION_DOWN) return true
        fragment.searchFor(v.text.toString())
        return true
    }
}

/** A hot word searches for itself. */
class HotWordClickListener(private val word: String, private val fragment: MainSearchFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.searchFor(word)
}

/** A history entry searches again. */
class HistoryClickListener(private val word: String, private val fragment: MainSearchFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.searchFor(word)
}

/** "No" in the clear-history dialog keeps the history. */
class ClearHistoryCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) = dialog.dismiss()
}

/** The result pages keep no state of their own to follow the selected tab. */
class PageChangeListener : ViewPager.SimpleOnPageChangeListener()

/** A suggestion opens the user, topic or exhibition it names. */
class ItemChildClickListener(
        private val adapter: SearchAssociateAdapter,
        private val recyclerView: RecyclerView,
        private val fragment: MainSearchFragment) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(a: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
        if (view.id != R.id.rl_frame) return
        val item = adapter.data[position] as? AssociateBean ?: return
        adapter.selectedItem = item
        val context = recyclerView.context
        when (item.type.name) {
            "USER" -> PersonalActivity.start(context, item.id)
            "TOPIC" -> TopicDetailActivity.start(context, item.id, item.commentCount)
            "EXHIBITION" -> BuyTicketDetailActivity.start(context, item.id)
            else -> fragment.searchFor(item.name ?: item.content ?: "")
        }
    }
}
