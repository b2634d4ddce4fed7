/*
 * Label/name pair that is both Parcelable through @Parcelize and Serializable, so either mechanism
 * can carry it.
 */
package com.dw.artree.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Status(
    val label: String,
    val name: String
) : Parcelable, Serializable
