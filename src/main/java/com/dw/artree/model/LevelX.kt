/*
 * Label and name pair that can be passed in Bundles through @Parcelize or through Java
 * serialization.
 */
package com.dw.artree.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LevelX(val label: String, val name: String) : Parcelable, Serializable
