/*
 * Declares the Retrofit calls shared across screens: city lists, push tags, module visibility,
 * search suggestions and combined search, blacklist edits, feedback, notification and watermark
 * settings, ticket regions, exhibition filters, recommendations, banners, hot words, version info,
 * abuse reports and shop service contacts. Each method only builds a Call decoded as Model, with
 * paged results inside a Pager. Several methods share one path and differ only in HTTP method or
 * in which keys they send, so the path alone does not identify the operation.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.ActivityBean
import com.dw.artree.model.AssociateBean
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.City
import com.dw.artree.model.ContactShopServiceModel
import com.dw.artree.model.Exhibition
import com.dw.artree.model.FeedBackClassify
import com.dw.artree.model.FindPicBean
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.IndexPinyinData
import com.dw.artree.model.JpushTagsModel
import com.dw.artree.model.Landmark
import com.dw.artree.model.Modules
import com.dw.artree.model.NameLabel
import com.dw.artree.model.NoticeConfig
import com.dw.artree.model.RegionsData
import com.dw.artree.model.Search
import com.dw.artree.model.SearchResult
import com.dw.artree.model.ServicePhoneData
import com.dw.artree.model.Version
import com.dw.artree.ui.found.LoadCategoryDataModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Null query values are omitted. So foundSearch with cityId = null and searchType = null sends
 * only name, and postFeedBack's contact and pics default to null and are absent unless given.
 * getDynamics, by contrast, takes all four keys as non-null values, so each is always sent.
 */
interface CommonDomain {
    /**
     * 所有城市
     */
    @GET("v1/cities")
    fun getCities(): Call<Model<List<City>>>

    /**
     * 城市首字母拼音
     */
    @GET("v1/cities/pinyin")
    fun getPinyinCities(): Call<Model<IndexPinyinData>>

    /**
     * 加载推送标签
     */
    @GET("v1/companions/tags")
    fun loadJpushTags(): Call<Model<JpushTagsModel>>

    /**
     * 模块可见性
     */
    @GET("v1/modules")
    fun getModules(): Call<Model<List<Modules>>>

    /**
     * 搜索联想词
     */
    @GET("v1/dynamics/associate")
    fun getAssociateWords(@Query("keyword") keyword: String): Call<Model<List<AssociateBean>>>

    /**
     * 发现-联想搜索
     */
    @GET("v1/landmarks/associate")
    fun foundSearch(@Query("name") name: String,//查询内容
                    @Query("cityId") cityId: Long?, // 城市id(可为空)
                    @Query("searchResultType") searchType: String? // 搜索结果
    ): Call<Model<List<Search>>>

    /**
     * 发现-综合搜索
     */
    @GET("v1/landmarks/synthesize")
    fun foundFinalSearch(@Query("name") name: String,
                         @Query("cityId") cityId: Long
    ): Call<Model<SearchResult>>


    /**
     * Here blackId goes in a form-encoded body, while deleteBlacklist must put it in the query.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/blacklists")
    fun addBlacklist(@retrofit2.http.Field("blackId") blackId: Long): Call<Model<Unit>>


    @retrofit2.http.DELETE("v1/blacklists")
    fun deleteBlacklist(@retrofit2.http.Query("blackId") blackId: Long): Call<Model<Unit>>

    //反馈
    @POST("v1/feedbacks")
    fun postFeedBack(
            @Query("categoryId") categoryId: Long,
            @Query("contact") contact: String? = null,
            @Query("content") content: String,
            @Query("pics") pics: String? = null
    ): Call<Model<Unit>>

    /**
     * Sends the whole notification configuration at once: all twelve values are non-null, so every
     * key is always present in the query. The same v1/user_config path also receives the one-key
     * updates from saveNoticeCertConfig and setCopyrightStatus, and getNoticeConfig reads it back.
     */
    @retrofit2.http.POST("v1/user_config")
    fun saveNoticeConfig(
            @retrofit2.http.Query("notify") notify: Boolean,
            @retrofit2.http.Query("notifyPrivMsg") notifyPrivMsg: Boolean,
            @retrofit2.http.Query("notifyComment") notifyComment: Boolean,
            @retrofit2.http.Query("notifyLike") notifyLike: Boolean,
            @retrofit2.http.Query("notifyNewFan") notifyNewFan: Boolean,
            @retrofit2.http.Query("notifyAt") notifyAt: Boolean,
            @retrofit2.http.Query("notifySelect") notifySelect: Boolean,
            @retrofit2.http.Query("notDisturb") notDisturb: Boolean,
            @retrofit2.http.Query("startTime") startTime: String,
            @retrofit2.http.Query("endTime") endTime: String,
            @retrofit2.http.Query("receiveCertRequest") receiveCertRequest: Boolean,
            @retrofit2.http.Query("nameMine") nameMine: Boolean
    ): Call<Model<Unit>>

    /**
     * GET on the same path the three save calls POST to, decoded as NoticeConfig.
     */
    @retrofit2.http.GET("v1/user_config")
    fun getNoticeConfig(): Call<Model<NoticeConfig>>

    //艺术品认证接收请求开关
    @retrofit2.http.POST("v1/user_config")
    fun saveNoticeCertConfig(
            @retrofit2.http.Query("receiveCertRequest") receiveCertRequest: Boolean
    ): Call<Model<Unit>>

    //版权水印开关
    @retrofit2.http.POST("v1/user_config")
    fun setCopyrightStatus(
            @retrofit2.http.Query("watermark") watermark: Boolean
    ): Call<Model<Unit>>

    //票务地区列表
    @retrofit2.http.GET("v1/tickets/regions")
    fun getTicketsCities(): Call<Model<List<RegionsData>>>

    //获取展览价格区间
    @retrofit2.http.GET("v2/exhibitions/pricesections")
    fun getPricesections(): Call<Model<List<NameLabel>>>


    //获取展览搜索类型标签
    @retrofit2.http.GET("v2/exhibitions/showcategories")
    fun getCategory(): Call<Model<List<LoadCategoryDataModel>>>

    //地标搜索
    @retrofit2.http.GET("v1/landmarks/synthesize/landmark")
    fun searchLandmark(@retrofit2.http.Query("name") name: String,
                       @retrofit2.http.Query("cityId") cityId: Long?,//城市id，没有则为空
                       @retrofit2.http.Query("page") page: Int
    ): Call<Model<Pager<Landmark>>>
    //展览搜索
    @retrofit2.http.GET("v1/landmarks/synthesize/exhibition")
    fun searchExhibition(@retrofit2.http.Query("name") name: String,
                         @retrofit2.http.Query("cityId") cityId: Long?,//城市id，没有则为空
                         @retrofit2.http.Query("page") page: Int
    ): Call<Model<Pager<Exhibition>>>

    //推荐
    @retrofit2.http.GET("v1/dynamics")
    fun getDynamics(
            @retrofit2.http.Query("tagId") tagId: Long,
            @retrofit2.http.Query("plateId") plateId: Long,
            @retrofit2.http.Query("sortType") sortType: String,
            @retrofit2.http.Query("page") page: Int
    ): Call<Model<Pager<HomeRecommend>>>


    /**
     * 发现页通用图片
     */
    @retrofit2.http.GET("v1/generalpics/find")
    fun getGeneralPics(
            @retrofit2.http.Query("type") type: String
    ): Call<Model<FindPicBean>>


    /**
     * 首页活动
     */
    @retrofit2.http.GET("v2/index/activity")
    fun getHomeActivity(): Call<Model<ActivityBean>>

    /**
     * 客服电话
     */
    @retrofit2.http.GET("v1/eshop/homemodules/service_phone")
    fun loadServicePhone(): Call<Model<ServicePhoneData>>


    /**
     * 顶部热词
     */
    @retrofit2.http.GET("v2/index/hotwords")
    fun getHotWords(@Query("type") type: String):Call<Model<List<String>>>

    /**
     * 反馈问题分类
     */
    @retrofit2.http.GET("v1/feedbacks/categories")
    fun loadFeedBackClassify():Call<Model<List<FeedBackClassify>>>

    /**
     * 加载广告
     */
    @GET("v2/carousels")
    fun loadCarouselItems(@Query("targetEnv") targetEnv: String): Call<Model<List<CarouseItem>>>

    /**
     * 版本更新信息
     */
    @GET("v2/apps/version")
    fun loadVersion(): Call<Model<Version>>

    /**
     * The four report calls share one shape, a form-encoded reason posted to an abuse path. They
     * differ only in the resource segment: articles, artworks, exhibition_evaluations or topics.
     */
    @FormUrlEncoded
    @POST("v1/articles/{id}/abuse")
    fun reportArticle(@Path("id") id: Long, @Field("reason") reason: String): Call<Model<Unit>>

    /**
     * Same form body as reportArticle, with the artwork id in the path.
     */
    @FormUrlEncoded
    @POST("v1/artworks/{id}/abuse")
    fun reportArtwork(@Path("id") id: Long, @Field("reason") reason: String): Call<Model<Unit>>

    /**
     * The id here names an exhibition evaluation rather than an exhibition.
     */
    @FormUrlEncoded
    @POST("v1/exhibition_evaluations/{id}/abuse")
    fun reportExhibition(@Path("id") id: Long, @Field("reason") reason: String): Call<Model<Unit>>

    /**
     * Topic ids go to the v1 topics path, and the reason is sent unchanged.
     */
    @FormUrlEncoded
    @POST("v1/topics/{id}/abuse")
    fun reportTopic(@Path("id") id: Long, @Field("reason") reason: String): Call<Model<Unit>>

    /**
     * Takes no arguments and is decoded as ContactShopServiceModel; it sits beside
     * loadServicePhone under the same homemodules prefix.
     */
    @GET("v1/eshop/homemodules/service_user")
    fun loadShopServiceInfo(): Call<Model<ContactShopServiceModel>>
}
