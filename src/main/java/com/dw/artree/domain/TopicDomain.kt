/*
 * Declares a Retrofit service for posts and their categories, tags, comments, likes and collects,
 * and for ticket orders and exhibition-evaluation edits. Each method returns an unexecuted Call of
 * Model, with Pager wrapping the paged lists. The methods share no state, and the code imposes no
 * order of calls, so callers pick the endpoint and run the Call themselves.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Category
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Comment
import com.dw.artree.model.OrderModel
import com.dw.artree.model.Tag
import com.dw.artree.model.Topic
import com.dw.artree.model.TopicDetail
import com.dw.artree.model.TopicTarget
import com.dw.artree.model.Type
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit leaves out null query and field values, so a nullable tagId, categoryId, fatherId, lat
 * or lng is dropped from the request when null. In publish, only content is sent as a form field
 * in the body, while pics, plateId, location and the coordinates go into the URL query. collects
 * sends plateId, targetId and targetType as form fields. deleteCollect sends the same three keys
 * as query parameters instead. Kotlin callers that leave out optional arguments get page 0 for
 * collects and four comments per page. The ticket loadOrderList takes page and size as strings,
 * unlike the integer paging used elsewhere.
 */
interface TopicDomain {

    /**帖子列表 */
    @GET("v1/topics") fun loadList(
            @Query("tagId") tagId: Long?,
            @Query("categoryId") categoryId: Long?,
            @Query("page") page: Int): Call<Model<Pager<Topic>>>

    /**话题列表 */
    @GET("v1/topic_categories") fun loadCategories(): Call<Model<List<Category>>>

    /**标签列表 */
    @GET("v1/tags") fun loadTags(
            @Query("plateId") plateId: Long,
            @Query("hideNoUse") hideNoUse: Boolean): Call<Model<List<Tag>>>

    /**新增标签 */
    @POST("v1/tags") fun postTags(
            @Query("name") name: String,
            @Query("plateId") plateId: Long): Call<Model<Tag>>

    /**发布 */
    @FormUrlEncoded
    @POST("v1/topics")
    fun publish(
            @Field("content") content: String,
            @Query("pics") pics: String,
            @Query("plateId") plateId: Long,
            @Query("tagId") tagId: Long?,
            @Query("categoryId") categoryId: Long? = null,
            @Query("location") location: String?,
            @Query("lat") lat: Double?,
            @Query("lng") lng: Double?): Call<Model<Unit>>

    /**修改 */
    @POST("v1/topics/{id}/resave")
    fun resave(
            @Path("id") id: Long,
            @Query("content") content: String): Call<Model<Unit>>

    /**删除 */
    @DELETE("v1/topics/{id}")
    fun delete(@Path("id") id: Long): Call<Model<Unit>>

    /**模糊查询标签 */
    @GET("v1/tags/associate")
    fun loadTagsAssociate(
            @Query("name") name: String,
            @Query("plateId") plateId: Long): Call<Model<List<Tag>>>

    /**点赞话题 */
    @POST("v1/topics/{id}/like")
    fun like(
            @Path("id") id: Long,
            @Query("like") like: Boolean): Call<Model<Unit>>

    /**收藏 */
    @FormUrlEncoded
    @POST("v2/collects")
    fun collects(
            @Field("plateId") plateId: Long? = null,
            @Field("targetId") targetId: String,
            @Field("targetType") targetType: String
    ): Call<Model<CollectModel>>

    /**取消收藏 */
    @DELETE("v2/collects")
    fun deleteCollect(
            @Query("plateId") plateId: Long? = null,
            @Query("targetId") targetId: String,
            @Query("targetType") targetType: String
    ): Call<Model<Unit>>

    /**用户收藏列表 */
    @GET("v1/collects")
    fun loadCollectListByUser(
            @Query("targetType") targetType: String,
            @Query("page") page: Int = 0
    ): Call<Model<Pager<TopicTarget>>>

    /**根据用户ID获取他发表的帖子 */
    @GET("v1/topics/users/{userId}")
    fun loadListByUser(
            @Path("userId") userId: Long,
            @Query("page") page: Int): Call<Model<Pager<Topic>>>

    /**评论列表 */
    @GET("v1/topic_comments")
    fun loadComments(
            @Query("topicId") topicId: Long,
            @Query("page") page: Int,
            @Query("size") size: Int = 4
    ): Call<Model<Pager<Comment>>>

    /**点赞评论 */
    @POST("v1/topic_comments/{id}/like")
    fun likeComment(
            @Path("id") id: Long,
            @Query("like") like: Boolean): Call<Model<Unit>>

    /**发表评论 */
    @POST("v1/topic_comments")
    fun postComment(
            @Query("topicId") topicId: Long,
            @Query("fatherId") fatherId: Long?,
            @Query("content") content: String): Call<Model<Comment>>

    /**删除评论*/
    @DELETE("v1/topic_comments/{id}")
    fun deleteComment(@Path("id") id: Long): Call<Model<Unit>>

    /** 根据id加载话题明细 */
    @GET("v1/topics/{id}")
    fun loadDetail(@Path("id") topicId: Long): Call<Model<TopicDetail>>

    /**订单列表 */
    @GET("v1/tickets")
    fun loadOrderList(
            @Query("orderState") orderState: String,
            @Query("page") page: String,
            @Query("size") size: String
    ): Call<Model<Pager<OrderModel>>>

    //订单详情
    @GET("v1/tickets/{orderId}")
    fun loadOrderDetail(@Path("orderId") orderId: String): Call<Model<OrderModel>>

    //订单取消原因类型
    @GET("v1/tickets/canceltypes")
    fun canceltypes(): Call<Model<List<Type>>>

    //订单关闭
    @POST("v1/tickets/{orderId}/cancel") fun closeOrder(
            @Path("orderId")id: String,
            @Query("cancelType")cancelType:String):Call<Model<Unit>>


    //订单删除
    @DELETE("v1/tickets/{orderId}")
    fun delOrder(@Path("orderId") id: String): Call<Model<Unit>>

    //重编辑
    @POST("v1/exhibition_evaluations/{id}/resave") fun exhibition_resave(
            @Path("id") id: Long,
            @Query("content") content: String): Call<Model<Unit>>
}
