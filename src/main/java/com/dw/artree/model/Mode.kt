/*
 * Pairs a name with a label; as a plain class, instances are equal only when identical.
 */
package com.dw.artree.model

class Mode(
        val name: String,
        val label: String

) {
}
