/*
 * Holds one show-ticket listing: its landmark, dates, price and price range, status values,
 * counters and purchase rules. It is fixed at construction and can be written with Java
 * serialization.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * Every one of the 32 parameters is a non-null val with no default, so callers must supply all of
 * them, and none can be reassigned later. As a plain class it compares by identity. Serializing it
 * also requires the Landmark and NameLabel values to be Serializable.
 */
class ShowTicketsModel(val landmarkId: Long,
                       val name:String,
                       val mainPicId: String,
                       val startDay: String,
                       val endDay: String,
                       val workingState: NameLabel,
                       val ordinalTime: Long,
                       val description: String,
                       val price: Double,
                       val creatorId: Long,
                       val clickCount: Long,
                       val surroundings: Long,
                       val service: Long,
                       val experience: Long,
                       val traffic: Long,
                       val facilities: Long,
                       val worthy: Double,
                       val isDel: Boolean,
                       val cePerformanceId: Long,
                       val lowestPrice: Double,
                       val highestPrice: Double,
                       val ticketStatus: NameLabel,
                       val soldNum: Long,
                       val notes: String,
                       val needRealName: Boolean,
                       val categoryId :Long,
                       val createdDate: String,
                       val lastModifiedDate: String,
                       val id: Long,
                       val landmark: Landmark,
                       val expireDays :Long ,
                       val likeCount :Long): Serializable {
}
