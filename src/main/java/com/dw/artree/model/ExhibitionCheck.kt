/*
 * Serializable id/name pair with optional exhibition; every property has a default.
 */
package com.dw.artree.model

import java.io.Serializable

class ExhibitionCheck(
    var id: Long = 0,
    var name: String = "",
    var exhibition: Exhibition? = null,
) : Serializable
