package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.model.Addresse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * @描述 商城收获地址
 */
interface ShopAddressDomain{

    // 获取地址
    @GET("v1/addresses")
    fun laodAddress(): Call<Model<List<Addresse>>>

    // 新增地址
    @POST("v1/addresses")
    @FormUrlEncoded
    fun addAddress(
        @Field("provinceId") provinceId:Long,
        @Field("cityId") cityId:Long,
        @Field("detailAddress") detailAddress:String,
        @Field("districtId") districtId:Long? = null,
        @Field("postCode") postCode:String? = "000000",
        @Field("isDefault") isDefault: Boolean,
        @Field("recipientMobile") recipientMobile:String,
        @Field("recipientName") recipientName: String): Call<Model<@JvmSuppressWildcards Int>>

    // 修改地址
    @POST("v1/addresses/{id}")
    @FormUrlEncoded
    fun updateAddress(
        @Path("id") id:Long,
        @Field("provinceId") provinceId:Long,
        @Field("cityId") cityId:Long,
        @Field("detailAddress") detailAddress:String,
        @Field("districtId") districtId:Long? = null,
        @Field("postCode") postCode:String? = "000000",
        @Field("isDefault") isDefault: Boolean,
        @Field("recipientMobile") recipientMobile:String,
        @Field("recipientName") recipientName: String): Call<Model<@JvmSuppressWildcards Int>>

    // 删除地址
    @DELETE("v1/addresses/{id}")
    fun delAddr(@Path("id") id:String): Call<Model<String>>
}
