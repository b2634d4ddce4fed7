/*
 * Declares the Retrofit calls for companion groups formed around exhibitions: searching
 * exhibitions to attach, creating and editing a group, listing groups, joining, quitting, removing
 * members and dissolving a group. Groups can be listed by city, date, creator, joiner or
 * exhibition. Create and edit send form bodies, and the rest pass values in the path or query.
 * Each method returns an unexecuted Call decoded as Model, with paged lists inside a Pager.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.BookExhibitionModel
import com.dw.artree.model.Exhibition
import com.dw.artree.model.GroupMemberModel
import com.dw.artree.model.ResCreateCompanionsExhibitionModel
import com.dw.artree.model.ResJoinCompanionsModel
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The key sent comes from the annotation, not the Kotlin parameter name. In updateBookExhibition
 * the argument named status goes out as personLimit and the one named personLimit as genderLimit,
 * and in createExhibition editId becomes exhibitionId. The my paths already carry creator=true or
 * joiner=true, and Retrofit appends page and exhibitionId after it, for example
 * v1/companions/my?creator=true&page=2.
 */
interface CompanionsDomain {

    //关联展览搜索
    @GET("v2/exhibitions/associate")
    fun exhibitionsAssociate(@Query("name") editId: String): Call<Model<List<Exhibition>>>

    //创建结伴同游
    @POST("v1/companions")
    @FormUrlEncoded
    fun createExhibition(@Field("exhibitionId") editId: Long, @Field("date") status: String,
                         @Field("personLimit") personLimit: Int,
                         @Field("genderLimit") genderLimit: String,
                         @Field("description") description: String): Call<Model<ResCreateCompanionsExhibitionModel>>

    //编辑结伴同游
    @POST("v1/companions/{id}")
    @FormUrlEncoded
    fun updateBookExhibition(@Path("id") id: Long,
                             @Field("date") date: String,
                             @Field("personLimit") status: String,
                             @Field("genderLimit") personLimit: String,
                             @Field("description") description: String): Call<Model<ResCreateCompanionsExhibitionModel>>

    //结伴组成员
    @GET("v1/companions/{id}/users")
    fun loadCompanionMember(@Path("id") id: Long,@Query("size") pageSize:Int
    ): Call<Model<Pager<GroupMemberModel>>>

    //结伴同游列表
    @GET("v1/companions")
    fun loadBookExhibition(@Query("cityId") editId: Long?, @Query("date") status: String?,
                           @Query("genderLimit") personLimit: String?,
                           @Query("page") page: Int
    ): Call<Model<Pager<BookExhibitionModel>>>

    //我在某展览下创建的结伴同游
    @GET("v1/companions/my?creator=true")
    fun loadMyCreatedExhibitionCompanion(@Query("exhibitionId") exhibitionId: Long?,
                          @Query("page") page: Int
    ): Call<Model<Pager<BookExhibitionModel>>>


    //我创建的结伴同游
    @GET("v1/companions/my?creator=true")
    fun loadMyCreatedCompanion(@Query("page") page: Int): Call<Model<Pager<BookExhibitionModel>>>

    //我参与的结伴同游
    @GET("v1/companions/my?joiner=true")
    fun loadMyJoinerCompanion(@Query("page") page: Int): Call<Model<Pager<BookExhibitionModel>>>

    //展览列表
    @GET("v2/exhibitions/{id}/companions")
    fun loadExhibitionList(@Path("id") id: Long, @Query("page") page: Int): Call<Model<Pager<BookExhibitionModel>>>

    //加入结伴同游
    @POST("v1/companions/{id}/join")
    fun joinCompanions( @Path("id") id: Long): Call<Model<ResJoinCompanionsModel>>

    //退出结伴同游
    @POST("v1/companions/{id}/quit")
    fun quitCompanions( @Path("id") id: Long): Call<Model<ResJoinCompanionsModel>>

    //移除成员
    @DELETE("v1/companions/{id}/users/{bzuserId}")
    fun removeMember( @Path("id") id : Long,
                     @Path("bzuserId") bzuserId : Long
    ): Call<Model<Unit>>

    //解散结伴组
    @DELETE("v1/companions/{id}")
    fun delete(@Path("id") id: Long): Call<Model<Unit>>

    /**
     * Same DELETE path as delete, but id is nullable. Retrofit rejects a null path value with an
     * IllegalArgumentException when the request is built, so callers must supply an id.
     */
    @DELETE("v1/companions/{id}")
    fun clearCompanion(@Path("id") id: Long?): Call<Model<Unit>>


}
