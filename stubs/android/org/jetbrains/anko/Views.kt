// Stand-in for Anko commons (org.jetbrains.anko: View.find, ImageView.imageResource).
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView

/** The descendant view with this id, as T. */
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

/** Write-only: sets the image from a drawable resource. */
var ImageView.imageResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) = setImageResource(value)
