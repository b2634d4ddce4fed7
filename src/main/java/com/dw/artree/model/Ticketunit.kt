/*
 * Immutable value for one ticket unit of a show, grouping buy limits, real-name settings, sale
 * status and fetch ways.
 */
package com.dw.artree.model

/**
 * Prices are kept as strings, not numbers.
 */
data class Ticketunit(
    val ticketUnitId: Int,
    val showId: Int,
    val name: String,
    val minBuyLimit: Int,   //最小购票限制
    val maxBuyLimit: Int,   //最大购票限制
    val needRealName: Boolean,
    val realNameLimit: Int,
    val ticketLevel: String,
    val rgb: String,
    val ticketPrice: String,
    val setNumber: Int,
    val sellPriceList: List<String>,
    val limited: Boolean,
    val sellStatus: Int,  //售票状态
    val currentAmount: Int,
    val fetchways: List<Fetchway>
)
