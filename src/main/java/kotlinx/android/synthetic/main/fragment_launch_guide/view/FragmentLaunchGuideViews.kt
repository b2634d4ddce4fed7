// View properties of layout fragment_launch_guide (`import kotlinx.android.synthetic.main.fragment_launch_guide.view.*`).
package kotlinx.android.synthetic.main.fragment_launch_guide.view

import android.support.v4.view.ViewPager
import android.view.View
import com.dw.artree.R

val View.viewPager: ViewPager get() = findViewById(R.id.viewPager)
