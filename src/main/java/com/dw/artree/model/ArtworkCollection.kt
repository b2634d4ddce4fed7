/*
 * Collection summary whose name, visibility label and nullable landmarkId can be changed after
 * construction.
 */
package com.dw.artree.model

class ArtworkCollection(
        val id: Long,
        var name: String,
        val coverId: String,
        val artworkCount: Int,
        var visible: NameLabel,
        var landmarkId: Long?
)
