/*
 * Holds one mall banner as an immutable value, with dates and times kept as strings and targetEnv
 * and type held as TargetEnv and Type.
 */
package com.dw.artree.model

/**
 * Not a data class, so equals compares references, not field values.
 */
class MallBanner(val createdDate: String,
                 val display: Boolean,
                 val downTime: String,
                 val expectedDownTime: String,
                 val id: Int,
                 val lastModifiedDate: String,
                 val ordinal: Int,
                 val picId: String,
                 val target: String,
                 val targetEnv: TargetEnv,
                 val title: String,
                 val type: Type,
                 val upTime: String)
