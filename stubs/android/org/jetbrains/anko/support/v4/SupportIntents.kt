// Stand-in for Anko support-v4 (org.jetbrains.anko.support.v4.startActivity).
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.v4.app.Fragment
import java.io.Serializable

/** Starts activity T from this fragment with the pairs as Intent extras. */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(requireActivity(), T::class.java)
    putExtras(intent, params)
    startActivity(intent)
}

@PublishedApi
internal fun putExtras(intent: Intent, params: Array<out Pair<String, Any?>>) {
    for ((key, value) in params) {
        // A CharSequence that is not a String throws IllegalArgumentException here, while Anko
        // stores it as an extra.
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
}
