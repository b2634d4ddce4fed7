/*
 * Focus listener that ignores every focus change.
 */
package com.dw.artree.exhibition

import android.view.View

/**
 * Focus change
 */
private class ExhibitionFocusChangeListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

    }

}
