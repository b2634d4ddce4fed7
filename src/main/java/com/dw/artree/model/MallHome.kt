/*
 * Holds one mall home module as immutable data: names, count limits, a tag, a picture and its
 * goods.
 */
package com.dw.artree.model

/**
 * The generated equals compares goodsList element by element through List equality.
 */
data class MallHome(val createdDate: String,
                    val deleted: Boolean,
                    val ename: String,
                    val goodsList: List<GoodsList>,
                    val id: Int,
                    val lastModifiedDate: String,
                    val limitCount: Int,
                    val minCount: Int,
                    val moduleTag: ModuleTag,
                    val name: String,
                    val pic: Pic,
                    val picId: String)
