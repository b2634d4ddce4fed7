/*
 * Groups two lists, other and top, into one value with structural equality.
 */
package com.dw.artree.model

data class HeadCondition(
        val other: List<Other>,
        val top: List<Top>)
