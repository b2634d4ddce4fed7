package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class Comment(
    val id:Long,//评论id
    val content:String,//评论内容
    var author:User,//评论者
    var momentCreatedDate:String?,//日期
    var likeCount:Int,//点赞数量
    var isLike:Boolean,//是否点赞
    val father:Comment?,//评论对象
    val pics:List<Pic>,//评论内容的图片列表
    val isDel:Boolean,
    var commentCount:Int//评论数量
) : MultiItemEntity {
    /**
     * Every comment reports type 1, so a multi-type adapter uses one layout; father being non-null
     * marks a reply.
     */
    override fun getItemType(): Int {
        return 1
    }
}
