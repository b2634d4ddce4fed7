/*
 * Holds an account's profile, contact, identity, device and login fields; most are nullable
 * strings, with dates kept as text.
 */
package com.dw.artree.model

/**
 * Only isFollow and fetcher are var, so they alone can change after construction; id, enabled and
 * isFirstModify are never null.
 */
class Op(
    val nickname: String?,
    val birthday: String?,
    //手机
    val mobile: String?,
    val email: String?,
    val wechat: String?,
    val qq: String?,
    val weibo: String?,
    val avatarId: String?,
    val city: String?,
    val channel: String?,
    val pinyin: String?,
    val pinyinFirst: String?,
    val realname: String?,
    val idcard: String?,
    val cert: NameLabel?,
    val enabled: Boolean,
    val deviceId: String?,
    val deviceInfo: String?,
    val isFirstModify: Boolean,
    val lastLoginIp: String?,
    val lastLoginTime: String?,
    val createdDate: String?,
    val lastModifiedDate: String?,

    val id: Long,

    var isFollow: Boolean,
    var fetcher: Boolean,
    val membershipLevel: MembershipLevel?,
    val title: Title?,
)
