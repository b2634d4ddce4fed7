/*
 * Mutable record pairing an exhibition with a date and a description; every field may be null, and
 * it implements Java Serializable.
 */
package com.dw.artree.model

import java.io.Serializable

class SelectedExhibition(
        var id: Long?,
        var exhibition: Exhibition?,
        var date: String?,
        var desc: String?
) : Serializable
