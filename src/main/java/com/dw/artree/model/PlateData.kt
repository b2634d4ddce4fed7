/*
 * Mutable LiteraryPlane list plus reason text, both defaulting empty, extending CommonConfig.
 */
package com.dw.artree.model

class PlateData(
    var dataList: List<LiteraryPlane> = ArrayList(),
    var similarReason: String = ""
) : CommonConfig()
