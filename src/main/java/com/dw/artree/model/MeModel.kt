/*
 * Holds a user profile as immutable values: contact handles, real-name and cert fields, device and
 * login details, and timestamps, with every date kept as a string.
 */
package com.dw.artree.model

/**
 * Not a data class, so two instances with equal fields are still unequal under equals.
 */
class MeModel(val nickname: String,
              val birthday: String,
              val mobile: String,
              val email: String,
              val wechat: String,
              val qq: String,
              val weibo: String,
              val avatarId: String,
              val city: String,
              val channel: String,
              val pinyin: String,
              val pinyinFirst: String,
              val realname: String,
              val idcard: String,
              val cert: NameLabel,
              val enabled: Boolean,
              val deviceId: String,
              val deviceInfo: Boolean,
              val isFirstModify: Boolean,
              val lastLoginIp: String,
              val lastLoginTime: String,
              val createdDate: String,
              val lastModifiedDate: String,
              val id: Long)
