/*
 * Holds one postal address record with nested province, city and district objects plus recipient
 * details, and implements Serializable.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * As a data class, equality and copy cover every constructor property, including the three mutable
 * vars; serializing needs Province, Citys, District and the Any-typed values to be Serializable
 * too.
 */
data class Addresse(val provinceId: Int,
                    val province: Province,
                    val cityId: Int,
                    val city: Citys,
                    val districtId: Any,
                    val district: District,
                    val detailAddress: String,
                    val bzuserId: Int,
                    val recipientName: String,
                    val recipientMobile: String,
                    val recipientIdno: Any,
                    val postCode: String,
                    val tag: Any,
                    val deleted: Boolean,
                    val createdDate: String,
                    val lastModifiedDate: String,
                    val id: Long,
                    var seletedState: Boolean,
                    var cost: Double,
                    var defaultAddr: Boolean) : Serializable {

}
