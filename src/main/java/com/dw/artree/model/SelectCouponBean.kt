/*
 * Holds CouponBean lists split into two groups, unusables and usables.
 */
package com.dw.artree.model

data class SelectCouponBean(
    val unusables: List<CouponBean>,
    val usables: List<CouponBean>
)
