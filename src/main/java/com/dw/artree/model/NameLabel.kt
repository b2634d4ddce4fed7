/*
 * Holds a name-label pair, empty by default, as Serializable and Parcelable.
 */
package com.dw.artree.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class NameLabel(
    var name: String = "",
    var label: String = ""
) : Serializable, Parcelable
