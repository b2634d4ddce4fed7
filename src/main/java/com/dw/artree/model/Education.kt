/*
 * Holds one education entry; every field is nullable, so any may be absent.
 */
package com.dw.artree.model

import java.io.Serializable

class Education(
    val id: Long?,
    val school: String?,
    val degree: NameLabel?,
    val specialty: String?,
    val fromYear: Int?,
    val toYear: Int?
) : Serializable
