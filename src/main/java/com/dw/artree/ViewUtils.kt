/*
 * Hides a Banner's indicator by using reflection to put a new LinearLayout set to GONE into the
 * given field. Any reflection failure is only printed.
 */
package com.dw.artree

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.youth.banner.Banner

import java.lang.reflect.Field

class ViewUtils {
    companion object {
        ///隐藏banner的下部索引
        fun hintIndicator(banner: Banner, field: Field, context: Context) {
            try {
                field.isAccessible = true
                val indicator = LinearLayout(context)
                indicator.visibility = View.GONE
                field.set(banner, indicator)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
