/*
 * Label-name pair whose isSelected flag alone is mutable and starts false.
 */
package com.dw.artree.model

/**
 * isSelected is a constructor property, so it counts in equals and hashCode.
 */
data class Content(val label: String, val name: String, var isSelected: Boolean = false)
