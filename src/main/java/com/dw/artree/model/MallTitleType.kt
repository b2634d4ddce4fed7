/*
 * Plain record of an English name, id and name, compared by reference.
 */
package com.dw.artree.model

class MallTitleType(val enName: String,
                    val id: Int,
                    val name: String)
