/*
 * Declares the Retrofit endpoints that feed the home screen: plate definitions, newest and
 * recommended feeds, per-plate dynamics and Ceremony bulletins. Each method returns an unsent
 * Call. The feeds come back as Model<Pager<HomeRecommend>> and are paged by page. Most feeds also
 * take an optional time query, which Retrofit leaves out when it is null.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Ceremony
import com.dw.artree.model.HomePlates
import com.dw.artree.model.HomeRecommend

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * loadHomePlates puts plate into the path, so plate = "articles" builds v1/dynamics/articles with
 * the same queries as loadPlatesArticles. loadMyPublishPlates instead uses plain v1/dynamics, with
 * authorId and plateId both required. loadCeremony is overloaded: the one-argument form GETs
 * v1/bulletins/find for a single Ceremony, and the two-argument form GETs the paged v1/bulletins
 * list.
 */
interface RecommendDomain {
    /**
     * 获取主页板块
     */
    @GET("v1/homeplates")
    fun getHomePlates(@Query("all") all: Boolean,
                      @Query("targetType") targetType: String?): Call<Model<List<HomePlates>>>

    /**
     * Unlike getHomePlates, this call sends no all or targetType query. In loadNewest, authorId
     * defaults to null, which drops that query. Because page follows authorId, a caller that
     * leaves authorId out must pass page by name.
     */
    @GET("v1/homeplates/mix")
    fun getHomePlatesMix(): Call<Model<List<HomePlates>>>

    /**
     * 请求主页最新数据
     */
    @GET("v2/index/newests")
    fun loadNewest(@Query("authorId") authorId: Int? = null,
                   @Query("page") page: Int): Call<Model<Pager<HomeRecommend>>>

    /**
     * 请求主页推荐数据
     */
    @GET("v2/index/recommends")
    fun loadRecommends(@Query("page") page: Int,
                       @Query("time") time: String?): Call<Model<Pager<HomeRecommend>>>

    /**
     * 板块请求Recommend首页
     */
    @GET("v1/dynamics")
    fun loadMyPublishPlates(@Query("authorId") authorId: Long,
                            @Query("plateId") plateId: Long,
                            @Query("sortType") sortType: String,
                            @Query("page") page: Int,
                            @Query("time") time: String?): Call<Model<Pager<HomeRecommend>>>

    /**
     * 板块请求文章
     */
    @GET("v1/dynamics/articles")
    fun loadPlatesArticles(@Query("filterPlateId") filterPlateId: Long?,
                           @Query("sortType") sortType: String,
                           @Query("page") page: Int,
                           @Query("time") time: String?): Call<Model<Pager<HomeRecommend>>>

    /**
     * 板块请求视频
     */
    @GET("v1/dynamics/videos")
    fun loadPlatesVideos(@Query("filterPlateId") filterPlateId: Long?,
                         @Query("sortType") sortType: String,
                         @Query("page") page: Int,
                         @Query("time") time: String?): Call<Model<Pager<HomeRecommend>>>

    /**
     * 板块请求列表
     */
    @GET("v1/dynamics/{plate}")
    fun loadHomePlates(@Path("plate") plate: String,
                       @Query("filterPlateId") filterPlateId: Long?,
                       @Query("sortType") sortType: String,
                       @Query("page") page: Int,
                       @Query("time") time: String?): Call<Model<Pager<HomeRecommend>>>

    /**
     * 获取祝福语
     */
    @GET("v1/bulletins/find")
    fun loadCeremony(@Query("type") type: String): Call<Model<Ceremony>>

    /**
     * 获取祝福语列表
     */
    @GET("v1/bulletins")
    fun loadCeremony(@Query("type") type: String,
                     @Query("page") page: Int): Call<Model<Pager<Ceremony>>>

    /**
     * 获取祝福语Details
     */
    @GET("v1/bulletins/{id}")
    fun loadCeremonyDetails(@Path("id") id: String): Call<Model<Ceremony>>
}
