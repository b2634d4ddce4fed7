/*
 * Mutable list of HomeRecommend items plus a similarReason string, inheriting CommonConfig; both
 * fields default to empty.
 */
package com.dw.artree.model

class ListDataBean(
    var dataList: List<HomeRecommend> = emptyList(),
    var similarReason: String = ""
) : CommonConfig()
