package com.dw.artree.ui.found

import java.io.Serializable

/**
 * 加载对应的分类数据
 */
class LoadCategoryDataModel(
        var name: String,//所属分类
        var ordinal: Int,
        var ceCategoryId: Long,//id
        var deleted: Boolean,
        var createdDate: String,
        var lastModifiedDate: String,
        var id: Int,
        val type: String//用来区分是当前页的哪个分类
) : Serializable
