/*
 * Serializable, mutable region tree; regionLevel and every nested child must serialize too.
 */
package com.dw.artree.model

import java.io.Serializable

class RegionsData(
    var id: String,
    var regionCode: String,
    var regionName: String,
    var regionLevel: NameLabel,
    var children: List<RegionsData>,
    var pinyinFirst: String
):Serializable
