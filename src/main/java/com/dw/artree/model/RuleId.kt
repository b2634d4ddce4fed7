/*
 * Wraps a single Long rule id in a data class compared by value.
 */
package com.dw.artree.model

data class RuleId(
    val ruleId : Long
)
