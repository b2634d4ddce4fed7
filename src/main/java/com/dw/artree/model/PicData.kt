/*
 * Wraps a list of Pic with a similarReason string, plus CommonConfig's members.
 */
package com.dw.artree.model

class PicData(
       var dataList:List<Pic> = listOf(),
       var similarReason:String = "") : CommonConfig()
