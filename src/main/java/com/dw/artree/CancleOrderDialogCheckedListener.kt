/*
 * Copies each newly checked radio button id into the shared IntRef, so whoever holds that
 * reference reads the latest choice.
 */
package com.dw.artree

import android.widget.RadioGroup

import kotlin.jvm.internal.Ref

class CancleOrderDialogCheckedListener(private val index: Ref.IntRef) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        index.element = checkedId
    }
}
