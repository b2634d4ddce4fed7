// Stand-in for what kotlin-android-extensions synthesized for layout view_same_city_empty_layout
// (`import kotlinx.android.synthetic.main.view_same_city_empty_layout.view.*`).
package kotlinx.android.synthetic.main.view_same_city_empty_layout.view

import android.view.View
import android.widget.TextView
import com.dw.artree.R

val View.content: TextView get() = findViewById(R.id.content)
