/*
 * Immutable holder of an access token, a refresh token, a Long expireTime and a User.
 */
package com.dw.artree.model

class LoginInfo (
    val accessToken: String,
    val refreshToken: String,
    val expireTime: Long,
    val user: User
)
