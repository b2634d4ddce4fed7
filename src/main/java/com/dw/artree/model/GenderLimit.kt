/*
 * Pairs a gender option's name with its label, and is Serializable for Java serialization.
 */
package com.dw.artree.model

import java.io.Serializable

class GenderLimit(
    val name: String,
    val label: String
):Serializable{
}
