/*
 * Serializable city record with counts, ids, a deletion flag and pinyinFirst.
 */
package com.dw.artree.model

import java.io.Serializable

class PinyinCityModel(
    val name: String,
    val ordinal: Long,
    val landmarkCount: Long,
    val isDel: Boolean,
    val ceCityId: Long,
    val id: Long,
    val categoryId: Int,
    val pinyinFirst: String): Serializable
