/*
 * Holds one home plate record, with optional picture and logo, in a form Android can pass between
 * components.
 */
package com.dw.artree.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcel code is generated from the constructor properties, so each one must be a type Parcelize
 * supports.
 */
@Parcelize
data class HomePlates(
    val createdDate: String,
    val deleted: Boolean,
    var id: Long,
    val lastModifiedDate: String,
    var name: String,
    val ordinal: Int,
    val pic: Pic?,
    val picId: String,
    val logo: Pic?,
    val logoId: String, val tipText: String,
    val types: String,
    val targetUrl: String,
    val hot: Boolean
) : Parcelable
