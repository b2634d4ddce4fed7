/*
 * Holds one delivery address: region ids, street detail, recipient contact data, a tag and a
 * deleted flag.
 */
package com.dw.artree.model

/**
 * As a plain class, instances compare by identity.
 */
class DeliveryAddressModel(
    val provinceId: Long,
    val cityId: Long,
    val districtId: Long,
    val detailAddress: String,
    val bzuserId: Long,
    val recipientName: String,
    val recipientMobile: String,
    val recipientIdno: String,
    val postCode: String,
    val tag: String,
    val deleted: Boolean,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long
)
