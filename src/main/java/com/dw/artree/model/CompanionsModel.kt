/*
 * Holds one companion record as read-only properties, and the class is declared Serializable so it
 * can be written out with Java serialization.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * As a plain class, not a data class, two instances with equal fields are still unequal under ==;
 * worth is typed Any, so callers must check and cast it before use.
 */
class CompanionsModel(val id: Long,
                      val fromBzuser: FromBzuser,
                      val lastModifiedDate: String,
                      val description: String,
                      val date: String,
                      val personLimit: Int,
                      val genderLimit: GenderLimit,
                      val workingState: NameLabel,
                      val exhibition: Exhibition,
                      val isCollect: Boolean,
                      val isWorthy: Boolean,
                      val worth: Any,
                      val joinerCount: Long,
                      val hasJoined: Boolean) : Serializable
