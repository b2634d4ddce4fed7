/*
 * Immutable record of one ticket fetch option: its fetch type, ID-card requirement, postage,
 * on/off times and contact details.
 */
package com.dw.artree.model

data class Fetchway(
        val fetchTicketWayId: Int,
        val ticketUnitId: Int,
        val fetchType: Int,
        val needIdCard: Boolean,
        val tips: String,
        val postage: String,
        val onTime: String,
        val offTime: String,
        val fetchAddress: String? = "",
        val contactMobile: String? = "",
        val fetchTime: String? = "",
        val fetchTypeName: String
)
