/*
 * Wraps a nullable mutable monthTags list; readers must null-check it and may edit it.
 */
package com.dw.artree.model

class StarForceListBean(
    val monthTags: MutableList<MonthTagBean>?
)
