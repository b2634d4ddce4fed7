// Stand-in for what the kotlin-android-extensions plugin synthesized for layout activity_logistics_info_layout.
package kotlinx.android.synthetic.main.activity_logistics_info_layout

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * Looked up under the activity's content view on each read; a read before setContentView, or with
 * another layout set, finds no view with these ids.
 */
val Activity.topbar: QMUITopBar get() = findViewById(R.id.topbar)
val Activity.goods_recycler_view: RecyclerView get() = findViewById(R.id.goods_recycler_view)
val Activity.logitics_recycler_view: RecyclerView get() = findViewById(R.id.logitics_recycler_view)
/**
 * rl_block, dropdown and updown are typed as plain View, so only View members are available
 * without a cast.
 */
val Activity.rl_block: View get() = findViewById(R.id.rl_block)
val Activity.logistics_status: TextView get() = findViewById(R.id.logistics_status)
val Activity.logistics_company: TextView get() = findViewById(R.id.logistics_company)
val Activity.logistics_no: TextView get() = findViewById(R.id.logistics_no)
val Activity.logistics_time: TextView get() = findViewById(R.id.logistics_time)
/**
 * These ids are searched from the activity, so only the first match in its view tree comes back,
 * not one per list row.
 */
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
val Activity.tv_date: TextView get() = findViewById(R.id.tv_date)
val Activity.dropdown: View get() = findViewById(R.id.dropdown)
val Activity.updown: View get() = findViewById(R.id.updown)
