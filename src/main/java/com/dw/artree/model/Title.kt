/*
 * Immutable title record; its level, name, status and type may be null.
 */
package com.dw.artree.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Title(
    val condition: Int,
    val createdDate: String,
    val deleted: Boolean,
    val id: Long,
    val lastModifiedDate: String,
    val level: LevelX?,
    val name: Name?,
    val status: Status?,
    val type: Type?
) : Parcelable, Serializable
