// Stand-in for what kotlin-android-extensions synthesized for layout fragment_found_exhibition_more
// (`import kotlinx.android.synthetic.main.fragment_found_exhibition_more.view.*`).
package kotlinx.android.synthetic.main.fragment_found_exhibition_more.view

import android.view.View
import com.dw.artree.R
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

/**
 * Searches below the receiver view on each read. This topbar takes a View receiver, unlike the
 * Activity-receiver topbar of the activity layouts, so the receiver's type decides which one
 * applies.
 */
val View.topbar: QMUITopBar get() = findViewById(R.id.topbar)
val View.tabs: QMUITabSegment get() = findViewById(R.id.tabs)
val View.content_pager: QMUIViewPager get() = findViewById(R.id.content_pager)
