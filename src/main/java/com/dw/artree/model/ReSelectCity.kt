package com.dw.artree.model

import java.io.Serializable

/**
 * 重新选择城市
 */
class ReSelectCity(val cityId:Long,val name:String,val position:Int) : Serializable{
}
