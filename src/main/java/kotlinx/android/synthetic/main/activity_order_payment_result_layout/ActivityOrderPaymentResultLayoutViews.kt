// Stand-in for what the kotlin-android-extensions plugin synthesized for layout activity_order_payment_result_layout.
package kotlinx.android.synthetic.main.activity_order_payment_result_layout

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.R

/**
 * Each read searches the activity's content view anew. ll_looking_orders and ll_go_home must be
 * LinearLayout elements in the layout, or the read throws ClassCastException.
 */
val Activity.tv_payment_result_title: TextView get() = findViewById(R.id.tv_payment_result_title)
val Activity.tv_payment_money: TextView get() = findViewById(R.id.tv_payment_money)
val Activity.ll_looking_orders: LinearLayout get() = findViewById(R.id.ll_looking_orders)
val Activity.ll_go_home: LinearLayout get() = findViewById(R.id.ll_go_home)
