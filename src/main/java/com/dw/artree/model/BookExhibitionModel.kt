/*
 * Holds one booking tied to an Exhibition, with its creator, limits, states, joiner count and
 * three Boolean flags. Serializing it also serializes User, NameLabel and Exhibition, so those
 * need to be serializable too.
 */
package com.dw.artree.model

import java.io.Serializable

class BookExhibitionModel(
    var id: Long,
    var fromBzuser: User,
    var lastModifiedDate: String,
    var description: String,
    var date: String,
    var personLimit: Int,
    val genderLimit: NameLabel,
    val workingState: NameLabel,
    val exhibition: Exhibition,
    val joinState: NameLabel,
    val creator: Boolean,
    val joiner: Boolean,
    val hasJoined: Boolean,
    val joinerCount: Long
) : Serializable
