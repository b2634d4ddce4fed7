/*
 * Immutable record of a landmark's id, name, coordinates, picture, address and open-day text.
 */
package com.dw.artree.model

class ArticleLandmark(
    val id: Long,
    val name: String,
    val lng: Double,
    val lat: Double,
    val picId: String,
    val address: String,
    val friendlyOpenDay: String)
