// Stand-in for what the kotlin-android-extensions plugin synthesized for layout activity_community_artwork_detail
// (`import kotlinx.android.synthetic.main.activity_community_artwork_detail.*`). Only the ids the code uses.
package kotlinx.android.synthetic.main.activity_community_artwork_detail

import android.app.Activity
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.R

/**
 * Each property calls findViewById on every read, searching the activity's current content view,
 * and nothing is cached, so a busy path should keep the result in a local. recycler_view has the
 * same name in the coupons package, so a file that star-imports both packages cannot use the name
 * unambiguously.
 */
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
/**
 * The view's type comes from the declared property type; if the layout's view with this id is
 * another class, the read fails with ClassCastException.
 */
val Activity.collapsing_layout: QMUICollapsingTopBarLayout get() = findViewById(R.id.collapsing_layout)
val Activity.back_iv: ImageView get() = findViewById(R.id.back_iv)
val Activity.menu_iv: ImageView get() = findViewById(R.id.menu_iv)
val Activity.edit_img: ImageView get() = findViewById(R.id.edit_img)
val Activity.title_tv: TextView get() = findViewById(R.id.title_tv)
val Activity.pic_iv: ImageView get() = findViewById(R.id.pic_iv)
val Activity.name_tv: TextView get() = findViewById(R.id.name_tv)
val Activity.author_name_tv: TextView get() = findViewById(R.id.author_name_tv)
val Activity.info_tv: TextView get() = findViewById(R.id.info_tv)
val Activity.edition_tv: TextView get() = findViewById(R.id.edition_tv)
val Activity.cer_no_tv: TextView get() = findViewById(R.id.cer_no_tv)
val Activity.chat_tv: TextView get() = findViewById(R.id.chat_tv)
val Activity.description_tv: TextView get() = findViewById(R.id.description_tv)
val Activity.price_ll: LinearLayout get() = findViewById(R.id.price_ll)
val Activity.price_tv: TextView get() = findViewById(R.id.price_tv)
