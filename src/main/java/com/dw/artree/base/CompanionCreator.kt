/*
 * Serializable holder of a creator's id, nickname and avatar id.
 */
package com.dw.artree.base

import java.io.Serializable

class CompanionCreator(val id: Long,val nickname: String, val avatarId: String) : Serializable
