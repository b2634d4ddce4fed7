// Stand-in for kotlin-android-extensions' `import kotlinx.android.synthetic.main.fragment_community_exhibition_reviews.view.*`.
package kotlinx.android.synthetic.main.fragment_community_exhibition_reviews.view

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.R

/**
 * These are extensions on View, so the search covers only that view and its descendants. Call them
 * on the fragment's inflated root.
 */
val View.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val View.swipe_refresh_layout: SwipeRefreshLayout get() = findViewById(R.id.swipe_refresh_layout)
