package com.dw.artree.model

import java.io.Serializable

/**
 * 票种类型
 */
class ShowCategory(val picId: String) : Serializable {

}
