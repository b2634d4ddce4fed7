package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.AddShoppingCart
import com.dw.artree.model.CommodityAllComment
import com.dw.artree.model.CommodityCommentDetail
import com.dw.artree.model.CommodityCommentList
import com.dw.artree.model.CommodityDetails
import com.dw.artree.model.EShopList
import com.dw.artree.model.GoodsSpec
import com.dw.artree.model.GuessLike
import com.dw.artree.model.HeadCondition
import com.dw.artree.model.MallBanner
import com.dw.artree.model.MallHome
import com.dw.artree.model.MallPrice
import com.dw.artree.model.MallTitleType
import com.dw.artree.model.MyCouponModel

import kotlin.Unit

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 商城
 */
interface MallDomain {

    /**
     * 商城首页
     */
    @GET("v1/eshop/homemodules")
    fun loadMallHome(): Call<Model<List<MallHome>>>

    /**
     * 商城首页Banner
     */
    @GET("v2/carousels")
    fun loadMallBanner(@Query("targetEnv") targetEnv: String): Call<Model<List<MallBanner>>>

    /**
     * 商城 标题类型栏
     */
    @GET("v1/eshop/goods/types")
    fun loadMallTitleType(): Call<Model<List<MallTitleType>>>

    /**
     * 商城 猜你喜欢
     */
    @GET("v1/eshop/goods/guess")
    fun loadGuess(): Call<Model<Pager<GuessLike>>>

    /**
     * 商城列表
     */
    @GET("v1/eshop/goods")
    fun loadEShopList(@Query("page") page: Int,
                      @Query("label") label: String?,
                      @Query("name") name: String?,
                      @Query("range") range: String?,
                      @Query("sortable") sortable: Int?,
                      @Query("topTypeId") topTypeId: Int?,
                      @Query("typeName") typeName: String?): Call<Model<Pager<EShopList>>>

    /**
     * 商品搜索信息
     */
    @GET("v1/eshop/goods/searchinfo")
    fun loadSearchInfo(@Query("topTypeId") topTypeId: Int?): Call<Model<HeadCondition>>

    /**
     * 商品详情页
     */
    @GET("v1/eshop/goods/{id}")
    fun loadCommodityDetails(@Path("id") id: Long): Call<Model<CommodityDetails>>

    /**
     * 商品选择规格-商品属性
     */
    @GET("v1/eshop/goods/{goodsId}/spec")
    fun loadGoodsSpec(@Path("goodsId") goodsId: Long): Call<Model<GoodsSpec>>

    /**
     * 商品详情页添加购物车
     */
    @FormUrlEncoded
    @POST("v1/eshop/goods/{id}/addCert")
    fun addShoppingCart(@Path("id") id: Long, @Field("goodsNum") goodsNum: Int, @Field("properties") properties: String): Call<Model<AddShoppingCart>>

    /**
     * 商品详情页获取价格用
     */
    @GET("v1/eshop/goods/{id}/price")
    fun loadCommodityPrice(@Path("id") id: Long, @Query("propeites") propeites: String): Call<Model<MallPrice>>

    /**
     * 商城全部评论列表
     */
    @GET("v1/eshop/goods/{id}/listEva")
    fun loadCommodityAllComment(@Path("id") id: Long, @Query("page") page: Int): Call<Model<Pager<CommodityAllComment>>>

    /**
     * 商城评论列表
     */
    @GET("v1/eshop/evaluation/{id}/replys")
    fun loadCommodityCommentList(@Path("id") id: Long, @Query("page") page: Int): Call<Model<Pager<CommodityCommentList>>>

    /**
     * 领取优惠券
     */
    @POST("v1/eshop/coupon/{id}")
    fun receiveCoupons(@Path("id") id: Long): Call<Model<Unit>>

    /**
     * 领取活动优惠券
     */
    @GET("v1/eshop/coupon/coupons/activity/get")
    fun getActivityCouponsPush(): Call<Model<Unit>>

    /**
     * 获取活动优惠券
     */
    @GET("v1/eshop/coupon/coupons/activity")
    fun getActivityCoupons(): Call<Model<String>>

    /**
     * 优惠券列表
     */
    @GET("v1/eshop/coupon")
    fun loadCouponList(@Query("status") status: String, @Query("pageNumber") pageNumber: String, @Query("pageSize") pageSize: String): Call<Model<Pager<MyCouponModel>>>

    /**
     * 商品详情页评论点赞
     */
    @POST("v1/eshop/evaluation/{id}/like")
    fun likeComment(@Path("id") id: Long): Call<Model<Unit>>

    /**
     * 商品详情页操作评论
     */
    @POST("v1/eshop/evaluation/{id}/reply")
    fun postComment(@Path("id") id: Long, @Query("content") content: String): Call<Model<CommodityCommentList>>
    /**
     *商品详情页评论详情
     */
    @GET("v1/eshop/evaluation/{id}")
    fun loadCommodityCommentDetail(@Path("id") id: Long): Call<Model<CommodityCommentDetail>>
    /**
     * 商品详情页收藏商品
     */
    @POST("v1/eshop/goods/{id}/collection")
    fun merchandiseCollection (@Path("id")id:Long):Call<Model<Unit>>
}
