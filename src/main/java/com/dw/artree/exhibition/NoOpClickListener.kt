/*
 * Singleton click listener whose click does nothing.
 */
package com.dw.artree.exhibition

import android.view.View

/**
 * No-op
 */
private object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

    }

}
