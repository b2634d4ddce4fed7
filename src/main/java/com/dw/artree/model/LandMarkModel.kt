/*
 * Read-only record describing a place: its coordinates, address and phone, seven weekday opening
 * flags with opening and closing times, five category scores, an attached Pic, and counters, flags
 * and timestamps. It implements Serializable so Java object serialization can write it.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * Because pic is a non-transient field, its type must also be Serializable, or serializing this
 * object throws NotSerializableException at runtime.
 */
class LandMarkModel(
        val name: String?,
        val pinyinFirst: String?,
        val lng: Double,
        val lat: Double,
        val coityId: Int,
        val address: String?,
        val description: String?,
        val tel: String?,
        val monday: Boolean,
        val tuesday: Boolean,
        val wednesday: Boolean,
        val thursday: Boolean,
        val friday: Boolean,
        val saturday: Boolean,
        val sunday: Boolean,
        val openTime: String?,
        val closeTime: String?,
        val light: Int,
        val clickCount: Int,
        val surroundings: Double,
        val service: Double,
        val experience: Double,
        val traffic: Double,
        val facilities: Double,
        val creatorId: Int,
        val picId: String?,
        val pic: Pic,
        val workingCount: Int,
        val isWorking: Boolean,
        val isDel: Boolean,
        val createdDate: String?,
        val lastModifiedDate: String?,
        val id: Int)
    : Serializable {
}
