package com.dw.artree.model

/**
 * One issued ticket. Not a data class, so equality is by reference and toString gives no field
 * values; prices and times are kept as strings, unparsed.
 */
class TicketOrderTickets(
    /**
     * 订单id	long
     */
    val orderId: Long,
    /**
     * 楼座	String
     */
    val floor: String,
    /**
     * 区域名	String
     */
    val areaName: String,
    /**
     * 排座	String
     */
    val seatName: String,
    /**
     * 票价	String
     */
    val ticketPrice: String,
    /**
     * 检票码	String
     */
    val checkCode: String,
    /**
     * 二维码	String
     */
    val qrCode: String,
    /**
     * 二维码对应的图片id	String
     */
    val qrCodePicId: String,
    /**
     * 检票状态	int
     */
    val checkStatus: Int,
    /**
     * 检票时间	String
     */
    val checkTime: String,
    /**
     * 创建时间	String
     */
    val createdDate: String,
    /**
     * 最近修改时间	String
     */
    val lastModifiedDate: String,
    /**
     * id	int
     */
    val id: Int
)
