/*
 * Serializable, read-only user summary of id, nickname and avatar id.
 */
package com.dw.artree.model

import java.io.Serializable

class Bzuser(val id:Long,val nickname: String,val avatarId: String):Serializable
