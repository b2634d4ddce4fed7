/*
 * Immutable holder of show sessions, addresses, and discount and new-user reduction values with
 * their tip strings.
 */
package com.dw.artree.model

data class TicketOrder(
    val showsessions: List<Showsession>,
    val addresses: List<Addresse>,
    val discount: Long,
    val newUserReduce: Boolean,
    val newUserReduceTip: String,
    val newUserReducePrice: String,
    val discountStandard: Double,
    val discountStandardTip: String
)
