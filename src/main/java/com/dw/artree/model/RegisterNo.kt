/*
 * Parcelable wrapper for one register number, defaulting to 0 when omitted.
 */
package com.dw.artree.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class RegisterNo(
    val registerNo: Long = 0
) : Parcelable
