/*
 * Holds one notice with its type and trigger side as name-label pairs, plus an optional target.
 */
package com.dw.artree.model

class Notice(
    var id: Long,
    //通知类型
    var type: NameLabel,
    //触发方
    var targetType: NameLabel,
    var content: String,
    var title: String,
    var isRead: Boolean,
    var createdDate: String,
    var target: Target?
)
