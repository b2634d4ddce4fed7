/*
 * Immutable record for one membership level: boolean flags for each perk, numeric level, reward,
 * standard and starForceValue fields, string dates, and an embedded PicX picture alongside its
 * picId.
 */
package com.dw.artree.model

data class Level(
    val birthdayBag: Boolean,
    val createdDate: String,
    val current: Boolean,
    val defaultMembershipLevel: Boolean,
    val deleted: Boolean,
    val enjoymentActivities: Boolean,
    val id: Int,
    val invitationToActivities: Boolean,
    val lastModifiedDate: String,
    val level: Int,
    val memberSpecialOffers: Boolean,
    val name: String,
    val pic: PicX,
    val picId: String,
    val reward: Int,
    val signInAward: Boolean,
    val standard: Double,
    val starForceValue: Long
)
