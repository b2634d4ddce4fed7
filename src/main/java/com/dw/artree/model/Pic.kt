/*
 * Mutable image record; every field is optional.
 */
package com.dw.artree.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Pic(
        var id: String ? = null,
        var width: Int ? = null,
        var height: Int ? = null,
        var fileSize:Long ? = 0,
        var filePath:String ? = null,
        var avatarId: String ? = null,
        var backgroundId:String ?=null,
        var url:String ? = null
): Parcelable, Serializable
