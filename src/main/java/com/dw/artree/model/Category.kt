/*
 * Parcelable id-and-name pair that can pass between Android components inside a Parcel.
 */
package com.dw.artree.model

import android.os.Parcel
import android.os.Parcelable

class Category(val id: Long, val name: String) : Parcelable {
    /**
     * Reads a long then a string, the same order in which writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(source: Parcel): Category = Category(source)
            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }
}
