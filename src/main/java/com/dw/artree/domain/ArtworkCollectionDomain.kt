/*
 * Declares Retrofit calls to list, load, create, edit and delete a user's art collections, with a
 * visibility value attached on create and edit.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.ArtworkCollection
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ArtworkCollectionDomain {
    /**
     * 加载个人创建的藏品集列表
     */
    @GET("v1/art_collections")
    fun loadListByUser(@Query("userId") userId: Long, @Query("page") page: Int): Call<Model<Pager<ArtworkCollection>>>


    //加载藏品集详情
    @GET("v1/art_collections/{id}")
    fun load(@Path("id") id: Long): Call<Model<ArtworkCollection>>

    /**
     * @property ALL 所有人可见
     * @property FRIEND 好友可见
     * @property ME 自己可见
     */
    enum class Visiable {
        // The declared order gives ordinals ALL=0, FRIEND=1, ME=2. Create and modify take a
        // String, so callers must convert the value themselves, for example with name().
        ALL, FRIEND, ME
    }

    /**
     * POST with no body: name and visible travel in the query string.
     */
    @POST("v1/art_collections")
    fun create(
            @Query("name") name: String,
            @Query("visible") visible: String
    ): Call<Model<ArtworkCollection>>

    @DELETE("v1/art_collections/{id}")
    fun delete(@Path("id") id: Long): Call<Model<Unit>>

    /**
     * A null coverId drops that key from the query.
     */
    @POST("v1/art_collections/{id}")
    fun modify(@Path("id") id: Long, @Query("name") name: String, @Query("visible") visible: String, @Query("coverId") coverId: String?): Call<Model<Unit>>
}
