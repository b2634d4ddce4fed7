/*
 * Holds rule fields with Double prices and Long count and id. As a plain class, equality compares
 * references.
 */
package com.dw.artree.model

import java.io.Serializable

class RuleModel (
    val name : String,
    val maxPrice : Double,
    val reducePrice : Double,
    val maxNum : Long,
    val beginTime : String,
    val endTime : String,
    val createdDate : String,
    val lastModifiedDate : String,
    val id : Long
) : Serializable
