package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.model.Addresse
import com.dw.artree.model.PayOrderModel
import com.dw.artree.model.Region
import com.dw.artree.model.TicketOrder
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * @描述 参展Domain
 */
interface TicketsDomain{

    // 获取展览的订单信息
    @GET("v1/tickets/{exhibitionId}/localpreorder")
    fun exhibitionOrder(@Path("exhibitionId")id: Long): Call<Model<TicketOrder>>

    // 获取{票务}下单信息
    @GET("v1/tickets/{ticketUnitId}/preorder")
    fun ticketOrder(@Path("ticketUnitId")id: Long): Call<Model<TicketOrder>>

    // 提交票务订单
    @POST("/v1/tickets")
    @FormUrlEncoded
    fun CreateTicketsOrder(@Field("exhibitionId") exhibitionId:Long,
                           @Field("fetchType") fetchType:Int,
                           @Field("ceFetchTicketWayId") ceFetchTicketWayId:Int,
                           @Field("fetchName") fetchName:String?,
                           @Field("fetchMobile") fetchMobile:String?,
                           @Field("fetchIdno") fetchIdno:String?,
                           @Field("payType") payType:String,
                           @Field("orderNum") orderNum:Int,
                           @Field("setNum") setNum:Int,
                           @Field("unitPrice") unitPrice:Double,
                           @Field("postage") postage:Double,
                           @Field("amount") amount:Double,
                           @Field("payAmount") payAmount:Double,
                           @Field("ceShowId") ceShowId:Int,
                           @Field("ceShowName") ceShowName:String,
                           @Field("ceTicketUnitId") ceTicketUnitId:Int,
                           @Field("ceTicketUnitName") ceTicketUnitName:String,
                           @Field("addressId") addressId:Long?,
                           @Field("needIdCard") needIdCard:Boolean,
                           @Field("couponId") couponId:Long?,
                           @Field("fetchAddress") fetchAddress:String ?,
                           @Field("openTime") openTime:String?,
                           @Field("contactMobile") contactMobile:String?,
                           @Field("memberReduce") memberReduce:Double?): Call<Model<String>>

    //获取支付订单的信息
    @POST("v1/tickets/{orderId}/pay")
    @FormUrlEncoded
    fun getPayOrder(@Path("orderId")orderId:String,
                    @Field("payType") payType:String): Call<Model<PayOrderModel>>


    // 保存城市后的地址信息
    @POST("v1/tickets/addrs")
    @FormUrlEncoded
    fun addrs( @Field("provinceId") provinceId:Long,
               @Field("cityId")cityId:Long,
               @Field("districtId") districtId: Long? = null,
               @Field("detailAddress") detailAddress:String,
               @Field("recipientName") recipientName:String,
               @Field("recipientMobile") recipientMobile:String):Call<Model<Unit>>

    // 获取地址
    @GET("v1/tickets/addrs")
    fun laodAddress(): Call<Model<List<Addresse>>>

    // 票务城市
    @GET("v1/tickets/regions")
    fun regions(): Call<Model<List<Region>>>

}
