// Stand-in for what kotlin-android-extensions synthesized for layout item_publish_pic
// (`import kotlinx.android.synthetic.main.item_publish_pic.view.*`).
package kotlinx.android.synthetic.main.item_publish_pic.view

import android.view.View
import android.widget.ImageView
import com.dw.artree.R

val View.delete_iv: ImageView get() = findViewById(R.id.delete_iv)
