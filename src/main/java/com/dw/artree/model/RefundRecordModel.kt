/*
 * Read-only record of one support operation: NameLabel status and operation type, user, title,
 * timestamps; only optContent may be null.
 */
package com.dw.artree.model

class RefundRecordModel(
    val supportId: Long,
    val status: NameLabel,
    val optTime: String,
    val userId: Long,
    val optTitle: String,
    val optContent: String?,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long,
    val supportOpType: NameLabel
) {


}
