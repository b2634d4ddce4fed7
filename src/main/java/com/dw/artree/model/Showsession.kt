/*
 * Holds one session's fields and its ticketunits; only selected is var, so it can be toggled in
 * place.
 */
package com.dw.artree.model

data class Showsession(
    var selected:Boolean,
    val showId: Int,
    val performanceId: Int,
    val name: String,
    val showNote: String,
    val startTime: String,
    val endTime: String,
    val showType: Int,
    val showSeatType: Int,
    val ticketunits: List<Ticketunit>
)
