/*
 * Serializable picture reference whose id may be null, with width and height stored as Long rather
 * than Int as in MainPic.
 */
package com.dw.artree.model

import java.io.Serializable

class MainPicModel  (
    val id: String?,
    val width: Long,
    val height: Long
    ) : Serializable
