// Stand-in for what the kotlin-android-extensions plugin synthesized for layout activity_coupons_layout.
package kotlinx.android.synthetic.main.activity_coupons_layout

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.dw.artree.R
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * Same lookup on each read as the other layouts' properties. topbar and recycler_view share their
 * names with properties in other layout packages, so the import decides which binding a file sees.
 */
val Activity.topbar: QMUITopBar get() = findViewById(R.id.topbar)
val Activity.swipe_refresh_layout: SwipeRefreshLayout get() = findViewById(R.id.swipe_refresh_layout)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
