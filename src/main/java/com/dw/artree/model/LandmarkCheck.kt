/*
 * Serializable id and name record that can carry a full Landmark, null by default.
 */
package com.dw.artree.model

import java.io.Serializable

class LandmarkCheck(
    var id: Long = 0,
    var name: String = "",
    var landmark: Landmark? = null
):Serializable
