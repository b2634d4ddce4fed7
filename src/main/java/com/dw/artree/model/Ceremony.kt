package com.dw.artree.model

import java.io.Serializable

/**
 * Serializable content record with text, picture, timing and display fields; readed alone is
 * mutable, and downTime, summary and upTime may be null.
 */
class Ceremony(
    val content: String,
    val createdDate: String,
    val deleted: Boolean,
    val id: Int,
    val lastModifiedDate: String,
    val pic: Pic,
    val picId: String,
    val publishTime: String,
    val showed: Boolean,
    val title: String,
    val type: Type,
    val pageUrl: String,
    val downTime: String?,
    var readed: Boolean,
    val summary: String?,
    val target: String,
    val upTime: String?
) : Serializable
