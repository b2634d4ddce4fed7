/*
 * Declares the Retrofit endpoints for PicTalk items: the current and past paged lists, one item by
 * id or the latest one, its paged essay comments, the caller's own essay, posting an essay and
 * liking one. Each method returns an unsent Call whose body is wrapped in Model.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Comment
import com.dw.artree.model.PicTalk

import kotlin.Unit

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Essays sit under their PicTalk in the path, so like needs both pictalkId and essayId.
 * postComment and like are form-encoded. Retrofit turns the like Boolean into the text true or
 * false, so one endpoint takes both values. The paged calls return Model<Pager<...>>.
 */
interface  PicTalkDomain {

    /**
     * 图说 列表
     */
    @GET("v1/pictalks")
    fun loadPicTalks(@Query("page") page: Int): Call<Model<Pager<PicTalk>>>

    /**
     * 图说 过去的列表
     */
    @GET("v1/pictalks/pasts")
    fun loadPasts(@Query("page") page: Int): Call<Model<Pager<PicTalk>>>

    /**
     * 图说详情
     */
    @GET("v1/pictalks/{id}")
    fun loadDetail(@Path("id") id: Long): Call<Model<PicTalk>>

    /**
     * 获取最新图说
     */
    @GET("v1/pictalks/latest")
    fun loadLatestDetail(): Call<Model<PicTalk>>

    /**
     * 图说评论列表
     */
    @GET("v1/pictalks/{id}/essays")
    fun loadComment(@Path("id") id: Long, @Query("page") page: Int): Call<Model<Pager<Comment>>>

    /**
     * 检测评论权限
     */
    @GET("v1/pictalks/{id}/essays/my")
    fun loadMyComment(@Path("id") id: Long): Call<Model<Comment>>

    /**
     * 图说评论
     */
    @FormUrlEncoded
    @POST("v1/pictalks/{id}/essays")
    fun postComment(@Path("id") id: Long, @Field("content") content: String):Call<Model<Unit>>

    /**
     * 图说点赞
     */
    @FormUrlEncoded
    @POST("v1/pictalks/{pictalkId}/essays/{essayId}/like")
    fun like(@Path("pictalkId")pictalkId:Long,@Path("essayId")essayId:Long,@Field("like")like:Boolean):Call<Model<Unit>>
}
