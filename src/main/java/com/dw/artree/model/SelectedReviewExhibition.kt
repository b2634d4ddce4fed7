/*
 * Mutable record pairing an exhibition with text content and a list of pictures; every field may
 * be null.
 */
package com.dw.artree.model

import java.io.Serializable

class SelectedReviewExhibition(
        var id: Long?,
        var exhibition: Exhibition?,
        var content: String?,
        var pics: List<Pic>?
) : Serializable
