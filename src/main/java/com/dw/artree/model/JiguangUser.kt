/*
 * Username and password pair that Parcelize makes passable between Android components.
 */
package com.dw.artree.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class JiguangUser(val username: String = "", val password: String = "") : Parcelable       // 使用Parcelize
