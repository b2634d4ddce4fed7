package com.dw.artree.model

/**
 * 极光推送消息
 */
data class JPushMessageBean(
        val msg: String?,     //内容
        val titleId: String?, //文章id
        val titleName: String?, //文章标题
        val type: String?,      //类型
        val level: String?      //级别
)
