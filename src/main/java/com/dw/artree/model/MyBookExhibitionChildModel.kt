/*
 * Holds one exhibition entry with its dates, worth votes, collect state and ticket labels. It
 * implements java.io.Serializable, so serializing it also requires its nested model types to be
 * serializable.
 */
package com.dw.artree.model

/**
 * Most fields are var and can change after creation; only worthy, ticketStatus and ticketSource
 * are val.
 */
class MyBookExhibitionChildModel(
    var id: Long,
    var name: String,
    var mainPic: MainPicModel,
    var startDay: String,
    var endDay: String,
    var isWorthy: Boolean,
    val worthy: Double,
    var worthCount: Int,
    var noWorthCount: Int,
    var isCollect: Boolean,
    var expireDays: Int,
    var landmark: LandMarkModel,
    var type: NameLabel,
    val ticketStatus: NameLabel,
    val ticketSource: NameLabel

) : java.io.Serializable
