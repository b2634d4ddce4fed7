/*
 * Serializable express trace step: time, ftime, context and location strings.
 */
package com.dw.artree.model

import java.io.Serializable

class ExpressTrace(
    val time: String,
    val ftime: String,
    val context: String,
    val location: String
) : Serializable
