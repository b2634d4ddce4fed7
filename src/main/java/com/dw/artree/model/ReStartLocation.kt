package com.dw.artree.model

import java.io.Serializable

/**
 * 已经重新开始定位
 */
class ReStartLocation : Serializable{
}
