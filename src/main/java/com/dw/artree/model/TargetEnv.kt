/*
 * Pairs a non-null label with a name, both read-only.
 */
package com.dw.artree.model

class TargetEnv(label: String, name: String) {
    val label: String = label
    val name: String = name
}
