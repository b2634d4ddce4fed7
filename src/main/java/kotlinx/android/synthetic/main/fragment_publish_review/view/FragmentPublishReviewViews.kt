// Stand-in for what kotlin-android-extensions synthesized for layout fragment_publish_review
// (`import kotlinx.android.synthetic.main.fragment_publish_review.view.*`).
package kotlinx.android.synthetic.main.fragment_publish_review.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.R
import com.dw.library.ExpandableHeightGridView
import com.hedgehog.ratingbar.RatingBar
import com.qmuiteam.qmui.widget.QMUITopBar
import io.github.rockerhieu.emojicon.EmojiconEditText

/**
 * Every property searches the receiver's subtree anew on each read, so reading one inside a loop
 * or a text watcher repeats the search. Call them on the fragment's root view.
 */
val View.topbar: QMUITopBar get() = findViewById(R.id.topbar)
val View.iv_back: ImageView get() = findViewById(R.id.iv_back)
val View.tv_publish: TextView get() = findViewById(R.id.tv_publish)
val View.rating_ll: LinearLayout get() = findViewById(R.id.rating_ll)
/**
 * This RatingBar is the hedgehog library's class, not android.widget.RatingBar, and the layout
 * must use that class for the cast to hold.
 */
val View.star_rating: RatingBar get() = findViewById(R.id.star_rating)
val View.surroundings_text_view: TextView get() = findViewById(R.id.surroundings_text_view)
val View.facilities_text_view: TextView get() = findViewById(R.id.facilities_text_view)
val View.service_text_view: TextView get() = findViewById(R.id.service_text_view)
val View.traffic_text_view: TextView get() = findViewById(R.id.traffic_text_view)
val View.expirence_text_view: TextView get() = findViewById(R.id.expirence_text_view)
val View.content_et: EmojiconEditText get() = findViewById(R.id.content_et)
/**
 * pics_ehgv is the library's ExpandableHeightGridView; a plain GridView with this id would fail
 * the cast on read.
 */
val View.pics_ehgv: ExpandableHeightGridView get() = findViewById(R.id.pics_ehgv)
/**
 * select_pic_iv is declared LinearLayout, so the layout view with this id must be a LinearLayout.
 */
val View.select_pic_iv: LinearLayout get() = findViewById(R.id.select_pic_iv)
val View.location_layout: LinearLayout get() = findViewById(R.id.location_layout)
val View.location_icon_iv: ImageView get() = findViewById(R.id.location_icon_iv)
val View.location_tv: TextView get() = findViewById(R.id.location_tv)
val View.delete_location_iv: ImageView get() = findViewById(R.id.delete_location_iv)
val View.select_keyboard: LinearLayout get() = findViewById(R.id.select_keyboard)
val View.ic_keyboard: ImageView get() = findViewById(R.id.ic_keyboard)
