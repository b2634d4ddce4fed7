package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.LogisticsModel
import com.dw.artree.model.PaymentInfo
import com.dw.artree.model.RefundGoodsData
import com.dw.artree.model.RefundModel
import com.dw.artree.model.RefundRecordModel
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.model.SubmitOrderResData
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * @描述 商城订单
 */
interface ShopOrdersDomain{

    // 获取订单列表
    @GET("v1/eshop/orders")
    fun loadOrderList(
        @Query("status") status:String,
        @Query("page") page:Int,
        @Query("size") size:Int): Call<Model<Pager<ShoppingCartModel>>>

    // 获取订单详情
    @GET("v1/eshop/orders/{id}")
    fun loadOrderDetail(@Path("id") id: String): Call<Model<ShoppingCartModel>>

    // 删除订单
    @DELETE("v1/eshop/orders/{id}")
    fun delOrder(@Path("id") id: Long): Call<Model<Any>>

    // 取消订单
    @POST("v1/eshop/orders/{id}/close")
    fun closeOrder(@Path("id") id: Long): Call<Model<Any>>

    // 订单支付信息
    @POST("v1/eshop/orders/{id}/pay")
    fun loadOrderPaymentInfo(@Path("id") id: Long,
                             @Query("payMode") payMode:String): Call<Model<PaymentInfo>>

    // 催发货
    @POST("v1/eshop/orders/{id}/del")
    fun wakeupSent(@Path("id") id: Long): Call<Model<Any>>

    // 确认收货
    @POST("v1/eshop/orders/{id}/confirm")
    fun confirmReceipt(@Path("id") id: Long): Call<Model<Any>>

    // 延长收货
    @POST("v1/eshop/orders/{id}/delay")
    fun extendedReceipt(@Path("id") id: Long): Call<Model<PaymentInfo>>

    // 获取商品的物流数据
    @GET("v1/eshop/orders/{id}/trick")
    fun loadLogisticsInfoList(@Path("id") id: String): Call<Model<List<LogisticsModel>>>

    // 提交评论
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/eshop/orders/{id}/eva")
    fun submitComments(@Path("id") id:Long,
                           @Query("evas") evas: String): Call<Model<String>>

    // 获取统一运费
    @GET("v1/eshop/orders/deliveryfees")
    fun loadDeliverFees(@Query("addressId")
                            addressId:Long,
                            @Query("goodsNum")goodsNum: Int):Call<Model<Double>>

    // 提交订单
    @POST("v1/eshop/orders")
    fun submitOrder(
        @Query("addressId")addressId:Long,
        @Query("cartIds")cartIds: String?,
        @Query("cost")cost: Double,
        @Query("couponId")couponId: Long?,
        @Query("deliveryMode")deliveryMode: String = "LOGISTICS",
        @Query("goodsDetailIds")goodsDetailIds: String,
        @Query("goodsIds")goodsIds: String,
        @Query("goodsNums")goodsNums: String,
        @Query("goodsPrices")goodsPrices: String,
        @Query("goodsTotalPrice")goodsTotalPrice: Double,
        @Query("postage")postage: Double,
        @Query("totalPrice")totalPrice: Double,
        @Query("userRemark")userRemark: String): Call<Model<SubmitOrderResData>>

    //退款申请页面的商品数据
    @GET("v1/eshop/orders/{id}/refund/{goodsOrderId}")
    fun loadApplyRefundInfo(
        @Path("id") id: Long,
        @Path("goodsOrderId") goodsOrderId: Long
    ): Call<Model<RefundGoodsData>>

    // 退款须知数据
    @GET("v1/eshop/homemodules/refund_url")
    fun loadRefundRules(): Call<Model<RefundModel>>

    // 申请退款
    @POST("v1/eshop/orders/{id}/refund/{goodsOrderId}")
    fun submitRefundRequest(
        @Path("id") id: Long,//订单Id
        @Path("goodsOrderId") goodsOrderId: Long,//商品Id
        @Query("description")description:String,           //描述
        @Query("pics")pics:String,                         //图像
        @Query("reason")reason:String,                     //理由
        @Query("allReason")allReason:String,//所选选择的拒绝理由
        @Query("type")type:String
    ): Call<Model<String>>     //退款类型


    // 获取退款记录
    @GET("v1/eshop/orders/{id}/refund/{goodsOrderId}/logs")
    fun loadRefundRecords(@Path("id")id:Long,
                          @Path("goodsOrderId")goodsOrderId:Long): Call<Model<List<RefundRecordModel>>>
}
