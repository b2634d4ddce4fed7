package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.GussDataModel
import com.dw.artree.model.ShoppingCartModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * @描述 商城购物车
 */
interface ShopCartDomain{

    // 获取购物车数据
    @GET("v1/eshop/shoppingcart")
    fun loadShopCartData(): Call<Model<Pager<ShoppingCartModel>>>

    // 获取猜你喜欢数据
    @GET("v1/eshop/goods/guess")
    fun loadGuessData(): Call<Model<Pager<GussDataModel>>>

    // 修改商品数量
    @POST("v1/eshop/shoppingcart/{id}")
    @FormUrlEncoded
    fun updateShopCart(
        @Path("id") id: Long,
        @Field("num") num:Int,
        @Field("properties") properties:String?): Call<Model<Any>>

    // 批量删除订单
    @POST("v1/eshop/shoppingcart/del/batch")
    fun delOrder(@Query("ids")ids: String): Call<Model<Any>>

    // 取消退款
    @POST("v1/eshop/orders/{id}/cancel_refund/{goodsOrderId}")
    fun cancelRefund(@Path("id") id: Long,@Path("goodsOrderId") goodsOrderId: Long): Call<Model<Any>>

}
