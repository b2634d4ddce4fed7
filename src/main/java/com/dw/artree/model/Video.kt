/*
 * Holds a video file's duration, name, path and size, and can be passed between Android components
 * either as Parcelable or as Serializable.
 */
package com.dw.artree.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Video constructor(var duration: Long? = 0,
                        var fileName: String? = null,
                        var filePath: String? = null,
                        var fileSize: Long? = 0) : Parcelable, Serializable
