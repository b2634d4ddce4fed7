/*
 * Groups one record's contact, identity, device and login fields into a single object of read-only
 * properties.
 */
package com.dw.artree.model

/**
 * The properties wechat, qq, weibo, channel and lastLoginIp are typed Any, which is non-null but
 * may hold any kind of object, so callers must check and cast them before use; dates and times
 * stay plain Strings. Unlike CompanionsModel, this class is not Serializable.
 */
class ContactShopServiceModel(val nickname: String,
                              val birthday: String,
                              val mobile: String,
                              val email: String,
                              val wechat: Any,
                              val qq: Any,
                              val weibo: Any,
                              val avatarId: String,
                              val city: String,
                              val channel: Any,
                              val pinyin: String,
                              val pinyinFirst: String,
                              val realname: String,
                              val idcard: String,
                              val cert: NameLabel,
                              val enabled: Boolean,
                              val deviceId: String,
                              val deviceInfo: String,
                              val isFirstModify: Boolean,
                              val lastLoginIp: Any,
                              val lastLoginTime: String,
                              val createdDate: String,
                              val lastModifiedDate: String,
                              val id: Long)
