/*
 * Declares Retrofit search calls for users, artworks, topics, articles and videos. Each takes a
 * non-null search term and a page number and returns an unsent Call with Pager results. Users are
 * matched by nickname and the rest by keyword, and topics, articles and videos are all read as
 * HomeRecommend pages.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.SearchUser
import com.dw.artree.model.SearchWorks

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * loadSearchTopic uses v1/topics, the same path that CouponDomain.loadList pages with tagId and
 * categoryId.
 */
interface MainSearchDomain {

    //搜索用户
    @GET("v1/users")
    fun loadSearchUser(@Query("nickname") nickname: String,
                       @Query("page") page: Int
    ): Call<Model<Pager<SearchUser>>>

    //搜索艺术品
    @GET("v1/artworks/search")
    fun loadSearchWorks(@Query("keyword") keyword: String,
                            @Query("page") page: Int
    ): Call<Model<Pager<SearchWorks>>>

    //搜索话题
    @GET("v1/topics")
    fun loadSearchTopic(@Query("keyword") keyword: String,
                            @Query("page") page: Int
    ): Call<Model<Pager<HomeRecommend>>>

    //搜索文章
    @GET("v2/articles/search")
    fun loadSearchArticle(@Query("keyword") keyword: String,
                        @Query("page") page: Int
    ): Call<Model<Pager<HomeRecommend>>>

    //搜索视频
    @GET("v1/videos/search")
    fun loadSearchVideo(@Query("keyword") keyword: String,
                        @Query("page") page: Int
    ): Call<Model<Pager<HomeRecommend>>>
}
