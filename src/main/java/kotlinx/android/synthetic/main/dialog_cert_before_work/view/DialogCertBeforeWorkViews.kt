// Stand-in for what the kotlin-android-extensions plugin synthesized for layout dialog_cert_before_work
// (`import kotlinx.android.synthetic.main.dialog_cert_before_work.view.*`).
package kotlinx.android.synthetic.main.dialog_cert_before_work.view

import android.view.View
import android.widget.TextView
import com.dw.artree.R

val View.txt_Dialog_cert_before_work: TextView get() = findViewById(R.id.txt_Dialog_cert_before_work)
val View.confirm_cert_tv: TextView get() = findViewById(R.id.confirm_cert_tv)
val View.no_confirm_cert_tv: TextView get() = findViewById(R.id.no_confirm_cert_tv)
