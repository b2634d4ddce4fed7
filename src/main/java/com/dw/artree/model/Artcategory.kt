/*
 * Id and name pair made Parcelable through @Parcelize, which generates the parceling code.
 */
package com.dw.artree.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Artcategory(
        val id: Long,
        val name: String
) : Parcelable
