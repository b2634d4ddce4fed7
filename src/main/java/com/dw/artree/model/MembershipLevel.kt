/*
 * Holds one membership tier as an immutable value; as a data class it compares and copies by
 * field, and it can be passed as either Parcelable or Serializable.
 */
package com.dw.artree.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Parcelize generates the parcel code from these fields; Java serialization also needs Pic to be
 * Serializable at runtime.
 */
@Parcelize
data class MembershipLevel(
        val birthdayBag: Boolean,
        val createdDate: String,
        val defaultMembershipLevel: Boolean,
        val deleted: Boolean,
        val enjoymentActivities: Boolean,
        val id: Int,
        val invitationToActivities: Boolean,
        val lastModifiedDate: String,
        val level: Int,
        val memberSpecialOffers: Boolean,
        val name: String,
        val pic: Pic,
        val picId: String,
        val reward: Int,
        val signInAward: Boolean,
        val standard: Double,
        val starForceValue: Int
) : Parcelable, Serializable {

}
