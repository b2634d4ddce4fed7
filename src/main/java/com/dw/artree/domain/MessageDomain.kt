/*
 * Declares the Retrofit endpoints for the message center and for direct chat: latest
 * conversations, notices, comment, like and mention lists, badge counts, chat history, sending
 * text and marking messages read. Each method returns an unsent Call whose body is wrapped in
 * Model, with Pager for paged results. The lists are paged by a page query, while chat history
 * pages from a startId with a direction and a size. Retrofit leaves a nullable @Query or @Field
 * out of the request when its value is null.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Badge
import com.dw.artree.model.ChatMessage
import com.dw.artree.model.Interact
import com.dw.artree.model.MessageCenter
import com.dw.artree.model.Notice
import com.dw.artree.model.V2MessageContentModel

import kotlin.Unit

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin defaults set a page size of 20 for loadChatMsg, and direction 0 and size 3 for both
 * history calls. In loadMessagesV2, otherId defaults to 0, which is sent rather than omitted,
 * while a null startId is dropped. Because receiverType comes after defaulted parameters, a caller
 * that skips direction must pass it by name. loadMessageCenter and loadSystemNotifications build
 * the identical GET v2/message_center. sendTextV2 posts to the same path as sendText with an extra
 * receiverType field.
 */
interface MessageDomain {
    /**
     * 获取聊天列表
     */
    @GET("v2/message_center/latest_messages")
    fun loadChatMsg(@Query("page") page: Int,@Query("size") pageSize: Int = 20): Call<Model<Pager<V2MessageContentModel>>>

    /**
     * 通知接口
     */
    @GET("v2/message_center/notices")
    fun loadNotices(@Query("page") page: Int): Call<Model<Pager<Notice>>>

    /**
     * 评论列表
     */
    @GET("v2/message_center/comments")
    fun loadComments(@Query("page") page: Int): Call<Model<Pager<Interact>>>

    /**
     * 点赞列表
     */
    @GET("v2/message_center/likes")
    fun loadLikes(@Query("page") page: Int): Call<Model<Pager<Interact>>>

    /**
     * 艾特列表
     */
    @GET("v2/message_center/ats")
    fun loadAts(@Query("page") page: Int): Call<Model<Pager<Interact>>>

    /**
     * 删除通知接口
     */
    @DELETE("v2/message_center/notices")
    fun deleteNotices(): Call<Model<Unit>>

    /**
     * 获取调整标记
     */
    @GET("v2/message_center/badge")
    fun loadBadge(): Call<Model<Badge>>

    /**
     * 评论，点赞，艾特等跳转页
     */
    @GET("v2/message_center")
    fun loadMessageCenter(): Call<Model<MessageCenter>>

    /**
     * 系统通知等跳转页面
     */
    @GET("v2/message_center")
    fun loadSystemNotifications(): Call<Model<MessageCenter>>

    /**
     * 聊天信息
     */
    @GET("v2/messages")
    fun loadMessages(@Query("userId") userId: Long?,
                     @Query("startId") startId: Long?,
                     @Query("direction") direction: Int = 0,
                     @Query("size") size: Int = 3): Call<Model<Pager<ChatMessage>>>

    /**
     * 聊天信息  v2版
     */
    @GET("v2/messages")
    fun loadMessagesV2(@Query("startId") startId: Long?,
                     @Query("direction") direction: Int = 0,
                     @Query("receiverType") receiverType: String,
                     @Query("otherId") otherId: Long? = 0,
                     @Query("size") size: Int = 3): Call<Model<Pager<ChatMessage>>>

    /**
     * 删除消息
     */
    @DELETE("v2/message_center/latest_messages/{id}")
    fun deleteMessage(@Path("id") id: Long): Call<Model<Unit>>

    /**
     * 发送信息
     */
    @FormUrlEncoded
    @POST("v2/messages/send_text")
    fun sendText(@Field("receiverId") receiverId: Long?, @Field("content") content: String): Call<Model<ChatMessage>>

    /**
     * 发送信息
     */
    @FormUrlEncoded
    @POST("v2/messages/send_text")
    fun sendTextV2(@Field("receiverId") receiverId: Long?,
                   @Field("content") content: String,
                   @Field("receiverType") receiverType: String): Call<Model<ChatMessage>>

    /**
     * 消息置为已读
     */
    @FormUrlEncoded
    @POST("v2/messages/read")
    fun sentSet(@Field("senderId") senderId: Long?,
                @Field("receiverId") receiverId: Long?,
                @Field("receiverType") receiverType: String): Call<Model<ChatMessage>>
}
