/*
 * Parcelable PicTalk record; winner sits outside the constructor, so @Parcelize leaves it out of
 * the parcel.
 */
package com.dw.artree.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class PicTalk(
        val id: Long,
         val title:String,
         val essayCount: Int,
         val beginTime: String,
         val endTime: String,
         val winnerEssay: String?,
         val mainPicId: String,
         val content: String,
         val working: Boolean,
         val subject: String,
         val isClosed: Boolean,
         val lastWinnerName: String,
         val pastInterpretation: String,
         val prize: String,
         val winnerPrize: String,
        ): Parcelable{
        var winner:User? =null
        fun getDateDescription():String{
                // Drops endTime's first five characters before joining with a hyphen; an endTime
                // shorter than five characters throws.
                return "${beginTime}-${endTime.substring(5)}"
        }
}
