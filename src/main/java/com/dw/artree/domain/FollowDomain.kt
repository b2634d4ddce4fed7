/*
 * Declares Retrofit calls for the follow feed and artist recommendations, each returning an unsent
 * Call. loadFollow and loadHomeFollows share one path and differ only in the page query and the
 * response type. loadRecommendFollows passes a caller-made time string, which is omitted from the
 * query when it is null.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Follow
import com.dw.artree.model.RecommendFollowMore
import com.dw.artree.model.RecommendUsersInfo
import com.dw.artree.model.UserFollow

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FollowDomain {

    @GET("v2/index/follows")
    fun loadFollow() : Call<Model<UserFollow>>

    /**
     * Takes no arguments and reads a plain List rather than a Pager.
     */
    @GET("v2/index/recommend_artists")
    fun recommendArtists() : Call<Model<List<RecommendUsersInfo>>>

    @GET("v2/index/follows")
    fun loadHomeFollows(@Query("page") page: Int) : Call<Model<Pager<Follow>>>

    @GET("v2/index/artists")
    fun loadHomeRecommendFollowMore(@Query("page") page: Int) : Call<Model<Pager<RecommendFollowMore>>>

    /**
     * v2/index/recommend_follows
     * 查询关注页推荐内容2.0
     *
     time: string 时间戳 每次进入刷新页面的时候产生的 时间戳（毫秒级）
     page: integer 页码
     */
    @GET("v2/index/recommend_follows")
    fun loadRecommendFollows(@Query("page") page: Int, @Query("time") time: String?) : Call<Model<Pager<Follow>>>

    //判断用户关否有注的人
    @GET("v2/index/hasfollows")
    fun hasFollows() : Call<Model<Int>>






}
