/*
 * Immutable label-name pair with value equality over both fields.
 */
package com.dw.artree.model

data class ConsumeWay(val label: String, val name: String)
