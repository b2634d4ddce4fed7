/*
 * Declares the Retrofit HTTP endpoints for user accounts, profile properties, follows, the
 * blacklist, likes, collections, and education and work records. Each method returns an unexecuted
 * Call. No request is sent until the caller executes or enqueues it. Each response body is typed
 * as a Model wrapper, with Pager inside it for listings that take a page number. Paths are
 * relative and resolve against the base URL of whatever Retrofit instance builds this interface.
 * The methods share no state, so they can be called in any order.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Avatar
import com.dw.artree.model.CollectionGoodModel
import com.dw.artree.model.CollectionModel
import com.dw.artree.model.Education
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.LiteraryPlane
import com.dw.artree.model.OtherStatistics
import com.dw.artree.model.RegisterNo
import com.dw.artree.model.User
import com.dw.artree.model.UserDetail
import com.dw.artree.model.Work

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserDomain {

    /**
     * Both arguments go into the query string, so nickname "li" and page 2 produce
     * v1/users?nickname=li&page=2.
     */
    @GET("v1/users")
    fun searchByNickname(
        @Query("nickname") nickname: String,
        @Query("page") page: Int
    ): Call<Model<Pager<User>>>

    @GET("v1/users/register_no")
    fun loadRegisterNo(): Call<Model<RegisterNo>>

    /**
     * The id replaces {id} in the path, so id 42 requests v1/users/42/summary, which is typed as
     * User; the detail endpoint below returns UserDetail for the same id.
     */
    @GET("v1/users/{id}/summary")
    fun loadUserInfomation(
        @Path("id") id: Long
    ): Call<Model<User>>

    @GET("v1/users/{id}/detail")
    fun loadUserDetail(
        @Path("id") id: Long
    ): Call<Model<UserDetail>>

    @GET("v1/users/fetchids")
    fun loadFetchids(): Call<Model<ArrayList<Long>>>

    @POST("v1/users/avatar_id")
    @FormUrlEncoded
    fun modifyAvatar(
        @Field("avatarId") avatarId: String
    ): Call<Model<Unit>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null sends the POST
     * with no categoryIds at all.
     */
    @POST("v1/users/artstyles")
    fun saveLikeCategories(
        @Query("categoryIds") categoryIds: String?
    ): Call<Model<Unit>>

    @POST("v1/users/artstyle_skills")
    fun saveSkillCategories(
        @Query("categoryIds") categoryIds: String?
    ): Call<Model<Unit>>

    /**
     * This is a generic setter where name selects the property and value supplies its content; a
     * null value drops the value parameter and sends only name.
     */
    @POST("v1/users/property")
    fun saveInfo(
        @Query("name") name: String,
        @Query("value") value: String?
    ): Call<Model<Unit>>


    @GET("v1/collects/statistics")
    fun collection(): Call<Model<CollectionModel>>

    @GET("v1/blacklists")
    fun loadBlacklist(): Call<Model<List<User>>>

    /**
     * This overload and the next share one path; the next one adds a name query parameter, and
     * Kotlin picks between them by argument list.
     */
    @GET("v1/follows/{userId}/friends")
    fun loadFriends(
        @Path("userId") userId: Long,
        @Query("page") page: Int
    ): Call<Model<Pager<User>>>

    @GET("v1/follows/{userId}/friends")
    fun loadFriends(
        @Path("userId") userId: Long,
        @Query("name") name: String,
        @Query("page") page: Int
    ): Call<Model<Pager<User>>>

    /**
     * The Boolean is written into the query as the text true or false.
     */
    @POST("v1/follows/artists")
    fun follow(
        @Query("userId") userId: Long,
        @Query("follow") follow: Boolean
    ): Call<Model<Unit>>

    @GET("v1/follows/{userId}/artists")
    fun loadFollowes(
        @Path("userId") userId: Long,
        @Query("page") page: Int
    ): Call<Model<Pager<User>>>

    @GET("v1/follows/{userId}/fans")
    fun loadFans(
        @Path("userId") userId: Long,
        @Query("page") page: Int
    ): Call<Model<Pager<User>>>

    /**
     * The type string together with objId identifies the liked object whose likers are listed.
     */
    @GET("v1/likes")
    fun loadLikers(
        @Query("type") type: String,
        @Query("objId") objId: Long,
        @Query("page") page: Int
    ): Call<Model<Pager<User>>>

    @GET("v1/head_pics")
    fun loadDefaultAvatars(): Call<Model<List<Avatar>>>

    /**
     * This uses the v2 statistics path and a list of LiteraryPlane, unlike the v1
     * collects/statistics call above that returns a single CollectionModel.
     */
    @GET("v2/collects/statistics")
    fun loadLiteraryPlane(): Call<Model<List<LiteraryPlane>>>

    @GET("v2/collects")
    fun loadMyCollectionList(
        @Query("plateId")  plateId: Long,
        @Query("page")  page: Int
    ): Call<Model<Pager<HomeRecommend>>>
    
    @GET("v2/collects/otherstatistics")
    fun loadNoLiteraryPlane(): Call<Model<OtherStatistics>>

    /**
     * Every argument is nullable and any null one is omitted from the query. The server sees the
     * key toYear, taken from the annotation rather than from the Kotlin parameter name.
     */
    @POST("v1/educations")
    fun addEducation(
        @Query("school") school:String?,
        @Query("specialty") specialty:String?,
        @Query("fromYear") fromYear:Int?,
        @Query("toYear") schtoYearool:Int?,
        @Query("degree") degree:String?
    ):Call<Model<Education>>

    /**
     * This takes the same optional fields as addEducation, plus the path id of the record being
     * changed.
     */
    @POST("v1/educations/{id}")
    fun modifyEducation(
        @Path("id") id:Long,
        @Query("school") school:String?,
        @Query("specialty") specialty:String?,
        @Query("fromYear") fromYear:Int?,
        @Query("toYear") schtoYearool:Int?,
        @Query("degree") degree:String?
    ):Call<Model<Education>>

    @POST("v1/works")
    fun addWork(
        @Query("unit") unit:String?,
        @Query("trade") trade:String?,
        @Query("fromYear") fromYear:Int?,
        @Query("toYear") toYear:Int?
    ):Call<Model<Work>>

    @POST("v1/works/{id}")
    fun modifyWork(
        @Path("id") id:Long,
        @Query("unit") unit:String?,
        @Query("trade") trade:String?,
        @Query("fromYear") fromYear:Int?,
        @Query("toYear") toYear:Int?
    ):Call<Model<Work>>

    /**
     * The request carries no record id and no parameters.
     */
    @DELETE("v1/educations")
    fun clearEducation():Call<Model<Unit>>

    @DELETE("v1/works")
    fun clearWork():Call<Model<Unit>>

    /**
     * All three values are non-null and are sent together as form fields in a single request.
     */
    @FormUrlEncoded
    @POST("v1/users/modify_first")
    fun modifyFirst(
        @Field("avatarId") avatarId:String,
        @Field("nickname") nickname:String,
        @Field("gender") gender:String
    ):Call<Model<Unit>>

    /**
     * Unlike the other paged calls here, the caller supplies the page size as well as the page
     * number.
     */
    @GET("v1/eshop/goods/collections")
    fun loadGoodCollectionList(
        @Query("page")  page:Int,
        @Query("size")  size:Int
    ): Call<Model<Pager<CollectionGoodModel>>>
}
