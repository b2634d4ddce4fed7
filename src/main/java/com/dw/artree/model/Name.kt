package com.dw.artree.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 名称片：label 为标签，name 为名称
 */
@Parcelize
data class Name(val label: String, val name: String) : Parcelable, java.io.Serializable
