/*
 * Declares a Retrofit service whose methods each describe one HTTP request against paths relative
 * to the client's base URL. Nothing is sent until the returned Call is executed or enqueued, and a
 * Call can run only once. It covers topics, topic comments, categories, tags and collects, then
 * coupons, tickets and their share and send actions. Ids go into the URL through @Path, and
 * filters and paging go in through @Query. Every response body is read as a Model wrapper, with
 * list endpoints nested in Pager. No state is kept between methods; callers chain them by passing
 * ids from one result, such as a topic id from loadList, into another, such as loadComments or
 * postComment.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Category
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Comment
import com.dw.artree.model.CouponBean
import com.dw.artree.model.CouponModel
import com.dw.artree.model.OrderModel
import com.dw.artree.model.RuleId
import com.dw.artree.model.SelectCouponBean
import com.dw.artree.model.Tag
import com.dw.artree.model.Topic
import com.dw.artree.model.TopicDetail
import com.dw.artree.model.TopicTarget

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Nullable query arguments such as tagId, categoryId, fatherId, location, lat and lng are left out
 * of the URL when null. So publish with no location and no coordinates sends only content, pics,
 * categoryId and a tagId if one is given. publish is form-encoded, yet only content travels as a
 * body field; every other argument stays in the query string. loadComments sends size=4 unless a
 * size is passed, so loadComments(7, 1) requests topicId=7&page=1&size=4. like and likeComment
 * send their flag as like=true or like=false.
 */
interface CouponDomain {

    //话题详情
    @GET("v1/topics/{id}")
    fun loadDetail(@Path("id") topicId: Long): Call<Model<TopicDetail>>

    //删除
    @DELETE("v1/topics/{id}")
    fun delete(@Path("id") id: Long): Call<Model<Unit>>

    //点赞或取消
    @POST("v1/topics/{id}/like")
    fun like(@Path("id") id: Long, @Query("like") like: Boolean): Call<Model<Unit>>

    //获取评论
    @GET("v1/topic_comments")
    fun loadComments(@Query("topicId") topicId: Long, @Query("page") page: Int, @Query("size") size: Int = 4): Call<Model<Pager<Comment>>>

    //点赞评论
    @POST("v1/topic_comments/{id}/like")
    fun likeComment(@Path("id") id: Long, @Query("like") like: Boolean): Call<Model<Unit>>

    //发表评论
    @POST("v1/topic_comments")
    fun postComment(@Query("topicId") topicId: Long, @Query("fatherId") fatherId: Long?, @Query("content") content: String): Call<Model<Comment>>

    //删除一条评论
    @DELETE("v1/topic_comments/{id}")
    fun deleteComment(@Path("id") id: Long): Call<Model<Unit>>

    //发布话题
    @FormUrlEncoded
    @POST("v1/topics")
    fun publish(@Field("content") content: String, @Query("pics") pics: String, @Query("tagId") tagId: Long?,
                @Query("categoryId") categoryId: Long, @Query("location") location: String?,
                @Query("lat") lat: Double?, @Query("lng") lng: Double?): Call<Model<Unit>>

    //按条件查询话题
    @GET("v1/topics")
    fun loadList(@Query("tagId") tagId: Long?,
                 @Query("categoryId") categoryId: Long?, @Query("page") page: Int): Call<Model<Pager<Topic>>>

    //查询话题分类
    @GET("v1/topic_categories")
    fun loadCategories(): Call<Model<List<Category>>>

    //查询热门标签
    @GET("v1/tags/hots")
    fun loadTags(@Query("size") size: Int): Call<Model<Pager<Tag>>>

    //我收藏的话题
    @GET("v1/collects")
    fun loadCollectListByUser(@Query("targetType") targetType: String): Call<Model<Pager<TopicTarget>>>

    /**
     * 收藏
     *
     * @param targetId    收藏对象id
     * @param targetType  收藏对象类型
     */
    @FormUrlEncoded
    @POST("v1/collects")
    fun collects(@Field("targetId") targetId: String, @Field("targetType") targetType: String): Call<Model<CollectModel>>

    //取消收藏
    @DELETE("v1/collects")
    fun deleteCollect(@Query("targetId") targetId: String, @Query("targetType") targetType: String): Call<Model<Unit>>

    //个人话题
    @GET("v1/topics/users/{userId}")
    fun loadListByUser(@Path("userId") userId: Long, @Query("page") page: Int): Call<Model<Pager<Topic>>>

    //优惠卷
    @GET("v1/eshop/coupon/enable")
    fun loadCoupons(@Query("price") price: String): Call<Model<List<CouponModel>>>

    //支付订单列表
    @GET("v1/tickets")
    fun loadOrderList(@Query("orderState") orderState: String, @Query("page") page: String, @Query("size") size: String): Call<Model<Pager<OrderModel>>>

    //订单详情
    @GET("v1/tickets/{orderId}")
    fun loadOrderDetail(@Path("orderId") orderId: String): Call<Model<OrderModel>>

    //取消订单
    @POST("v1/tickets/{orderId}/cancel")
    fun closeOrder(@Path("orderId") id: String): Call<Model<Unit>>

    //优惠券列表
    @GET("v1/coupons")
    fun getCoupons(@Query("status") status: String, @Query("page") page: Int?): Call<Model<Pager<CouponBean>>>

    //优惠卷详情
    @GET("v1/coupons/{id}")
    fun getCouponDetail(@Path("id") id: Long): Call<Model<CouponBean>>

    //下单时指定价格可用的优惠券
    @GET("v1/coupons/usables")
    fun getSelectCoupons(@Query("price") price: String): Call<Model<SelectCouponBean>>

    //赠送优惠券
    @POST("v1/coupons/{id}/send")
    fun postSendCoupon(@Path("id") id: Long): Call<Model<RuleId>>

    //優惠券分享數據
    @POST("v1/coupons/{orderId}/share")
    fun postCouponShareData(@Path("orderId") id: String): Call<Model<RuleId>>

}
