/*
 * One logistics entry made of four non-null strings: time, ftime, context and location.
 */
package com.dw.artree.model

class LogisticsModel (
    val time: String,
    val ftime: String,
    val context: String,
    val location: String
)
