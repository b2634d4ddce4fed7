package com.dw.artree.model

import java.io.Serializable

/**
 * Nearly every field is nullable because any may be absent. Only enabled, isFirstModify and id are
 * required. isFollow is var so a follow toggle can update it in place.
 */
class Author(

        val nickname: String?,//Nickname
        val birthday: String?,//Birthday
        val mobile: String?,//Mobile
        val email: String?,
        val wechat: String?,//Wechat
        val qq: String?,//QQ
        val weibo: String?,//Weibo
        val avatarId: String?,//Avatar
        val city: String?,//City
        val channel: String?,
        val pinyin: String?,//Pinyin
        val pinyinFirst: String?,//PinyinFirst
        val realname: String?,//Realname
        val idcard: String?,//Idcard
        val cert: NameLabel?,
        val enabled: Boolean,
        val deviceId: String?,//DeviceId
        val deviceInfo: String?,//DeviceInfo
        val isFirstModify: Boolean,//IsFirstModify
        val lastLoginIp: String?,//LastLoginIp
        val lastLoginTime: String?,//LastLoginTime
        val createdDate: String?,//CreatedDate
        val lastModifiedDate: String?,//LastModifiedDate
        val id: Long,//ID
        var isFollow: Boolean

) : Serializable
