package com.dw.artree.old

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lays the list out (idling draws no frames) and returns the row at the position. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.text(position: Int, id: Int): String = row(position).findViewById<TextView>(id).text.toString()

/** The list of the screen's fragment of this class (the old screens nest several lists with the same id). */
inline fun <reified F : Fragment> FragmentActivity.list(): RecyclerView =
        allFragments(supportFragmentManager).filterIsInstance<F>().single().view!!.findViewById(R.id.recycler_view)

/** The fragments of the manager and, nested, of their child managers (pager pages live in their screen's). */
fun allFragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.filterNotNull().flatMap { listOf(it) + if (it.isAdded) allFragments(it.childFragmentManager) else emptyList() }

/** A view among the fragment layout's own children (rows inside its pager reuse the ids). */
fun FragmentActivity.own(id: Int): View = supportFragmentManager.fragments.mapNotNull { it.view as? ViewGroup }
        .flatMap { root -> (0 until root.childCount).map { root.getChildAt(it) } }.single { it.id == id }

/** Idles with frames passing (pagers lay out their pages) until the condition holds. */
fun frameUntil(condition: () -> Boolean) = TestBackend.idleUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    runCatching(condition).getOrDefault(false)
}

/** Every text shown under [v], in layout order. */
fun texts(v: View): List<String> = when (v) {
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    is TextView -> listOf(v.text.toString())
    else -> emptyList()
}
