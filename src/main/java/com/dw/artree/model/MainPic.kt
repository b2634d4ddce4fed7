/*
 * Picture metadata with an id, Int width and height, a Long fileSize and a filePath that may be
 * null; it can be passed through Parcelable via @Parcelize or through Java serialization.
 */
package com.dw.artree.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
class MainPic(
    val id: String,
    val width: Int,
    val height: Int,
    val fileSize: Long,
    val filePath: String?
) : Parcelable, Serializable
