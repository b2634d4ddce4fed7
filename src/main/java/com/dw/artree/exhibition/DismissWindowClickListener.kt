/*
 * Click handler that dismisses the popup window it was built with.
 */
package com.dw.artree.exhibition

import android.view.View
import android.widget.PopupWindow

/**
 * DismissWindow
 */
private class DismissWindowClickListener(private val window: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        window.dismiss()
    }

}
