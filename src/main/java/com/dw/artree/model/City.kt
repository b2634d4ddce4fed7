/*
 * Pairs a mutable id with a name and is Serializable so instances can be passed whole.
 */
package com.dw.artree.model

import java.io.Serializable

class City constructor(
    var id: Long,
    var name: String,
) : Serializable
