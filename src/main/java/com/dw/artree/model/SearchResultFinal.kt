/*
 * Serializable record of id, name, address and picture id, where only picId may be null.
 */
package com.dw.artree.model

import java.io.Serializable

class SearchResultFinal(val id: Long,
                        val name: String,
                        val picId: String?,
                        val address: String):Serializable
