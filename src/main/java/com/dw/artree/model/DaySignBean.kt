/*
 * Holds a boolean sign flag and two read-only integer values.
 */
package com.dw.artree.model

class DaySignBean(
    val signFlag: Boolean,
    val signDay: Int,
    val singNum: Int
)
