/*
 * Holds a name-label pair, empty by default, that is only Serializable.
 */
package com.dw.artree.model

import java.io.Serializable

class NameLabelNew(
    var name: String = "",
    var label: String = ""
) : Serializable
