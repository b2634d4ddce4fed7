package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.SameCityRecommend
import com.dw.artree.model.ShowTicketsModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * @描述 单例订票Domain
 */
interface ShowDomain{

    // 获取票务展览列表
    @GET("v2/exhibitions/search")
    fun showTicketsList(
        @Query("categoryId") categoryId:Long,
        @Query("name") name: String?,
        @Query("lng") lng: Double?,
        @Query("lat") lat: Double?,
        @Query("cityId") cityId:Long,
        @Query("sort") sort: String,
        @Query("date") date: String?,
        @Query("priceSection") priceSection:String?,
        @Query ("page")page:Int): Call<Model<Pager<ShowTicketsModel>>>

    // 获取热门展览信息
    @GET("v2/exhibitions/recommend")
    fun hotShowTicketsList(@Query("categoryId") categoryId:Long): Call<Model<List<ShowTicketsModel>>>

    // 获取首页同城推荐模块
    @GET("v1/cityplates/contents")
    fun loadSameCityRecommend(@Query("cityId") cityId:Long,
                              @Query("lat") lat: Double?,
                              @Query("lng") lng:Double?): Call<Model<SameCityRecommend>>


}
