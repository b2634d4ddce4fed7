/*
 * Declares a Retrofit service for landmarks: lookup and search, signing, evaluations, artist and
 * staff applications, and the review of edits and requests. Each method only builds a request
 * relative to the base URL and returns a Call that must be executed or enqueued. Applications and
 * new or changed landmarks are submitted as form fields. Edits and requests are read back by their
 * id and settled by posting a status to the matching check path. Read calls put ids in the path,
 * and paging or location filters in the query.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.ArtistRequest
import com.dw.artree.model.BooleanResult
import com.dw.artree.model.Comment
import com.dw.artree.model.ExhibitionCheck
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.artree.model.Landmark
import com.dw.artree.model.LandmarkCheck
import com.dw.artree.model.StaffRequest
import com.dw.artree.model.TopicTarget
import com.dw.artree.model.User

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LandmarkDomain {

    @GET("v1/landmarks/{id}")
    fun loadById(@Path("id") id: Long): Call<Model<Landmark>>

    /**
     * The response is a map from string keys to lists of landmarks for the given cityId.
     */
    @GET("v1/landmarks/pinyin")
    fun loadIndexedLandmark(@Query("cityId") cityId: Long): Call<Model<Map<String, List<Landmark>>>>

    /**
     * lat and lng are nullable and dropped from the query when null; cityId, sort and page are
     * always sent.
     */
    @GET("v1/landmarks/search")
    fun search(@Query("lat") lat: Double?, @Query("lng") lng: Double?, @Query("cityId") cityId: Long,
               @Query("sort") sort: String, @Query("page") page: Int): Call<Model<Pager<Landmark>>>

    /**
     * All three arguments are non-null, and lng is passed before lat; the result is an unpaged
     * list.
     */
    @GET("v1/landmarks/nearby")
    fun nearby(@Query("lng") lng: Double, @Query("lat") lat: Double, @Query("radius") radius: Long): Call<Model<List<Landmark>>>

    /**
     * The call is form-encoded, so lat and lng travel in the body as decimal text.
     */
    @FormUrlEncoded
    @POST("v1/landmarks/{id}/sign")
    fun sign(@Path("id") id: Long, @Field("lat") lat: Double, @Field("lng") lng: Double): Call<Model<Unit>>

    /**
     * Every value except location is non-null. The five ratings are sent as Ints, and location is
     * omitted from the body when it is null.
     */
    @FormUrlEncoded
    @POST("v1/landmark_evaluations")
    fun postReview(@Field("landmarkId") landmarkId: Long, @Field("content") content: String, @Field("pics") pics: String, @Field("surroundings") surroundings: Int, @Field("service") service: Int, @Field("experience") experience: Int, @Field("traffic") traffic: Int, @Field("facilities") facilities: Int, @Field("location") location: String?, @Field("lng") lng: Double, @Field("lat") lat: Double): Call<Model<Unit>>

    @GET("v1/landmark_evaluations/{id}")
    fun loadDetail(@Path("id") id: Long): Call<Model<ExhibitionReviewDetail>>

    /**
     * Sends like as a form field, whereas the like calls in the other services send it in the
     * query string.
     */
    @FormUrlEncoded
    @POST("v1/landmark_evaluations/{id}/like")
    fun likeComment(@Path("id") id: Long, @Field("like") like: Boolean): Call<Model<Unit>>

    @GET("v1/landmark_evaluations")
    fun loadLandmarkComments(@Query("landmarkId") landmarkId: Long, @Query("page") page: Int): Call<Model<Pager<Comment>>>

    @GET("v1/landmarks/{id}/artists")
    fun loadArtists(@Path("id") id: Long): Call<Model<List<User>>>

    @GET("v1/landmarks/{id}/staffs")
    fun loadStaffs(@Path("id") id: Long): Call<Model<List<User>>>

    @GET("v1/landmarks/{id}/lights")
    fun loadLighters(@Path("id") id: Long, @Query("page") page: Int): Call<Model<Pager<User>>>

    //G站相關
    @FormUrlEncoded
    @POST("v1/landmarks/{id}")
    fun modify(@Path("id") id: Long, @Field("picId") picId: String, @Field("name") name: String,
               @Field("city") city: String, @Field("lng") lng: Double, @Field("lat") lat: Double,
               @Field("address") address: String, @Field("tel") tel: String,
               @Field("monday") monday: Boolean, @Field("tuesday") tuesday: Boolean, @Field("wednesday") wednesday: Boolean,
               @Field("thursday") thursday: Boolean, @Field("friday") friday: Boolean, @Field("saturday") saturday: Boolean,
               @Field("sunday") sunday: Boolean, @Field("openTime") openTime: String, @Field("closeTime") closeTime: String,
               @Field("phone") phone: String, @Field("reason") reason: String): Call<Model<Unit>>

    @FormUrlEncoded
    @POST("v1/landmarks/{id}/artist_requests")
    fun applyForArtist(@Path("id") id: Long, @Field("exhibitionName") exhibitionName: String, @Field("exhibitionStartDate") exhibitionStartDate: String, @Field("exhibitionEndDate") exhibitionEndDate: String, @Field("phone") phone: String): Call<Model<Unit>>

    @FormUrlEncoded
    @POST("v1/landmarks/{id}/staff_requests")
    fun applyForStaff(@Path("id") id: Long, @Field("phone") phone: String, @Field("reason") reason: String): Call<Model<Unit>>

    /**
     * Takes the same form fields as modify, minus the path id; each of the seven day flags is sent
     * as true or false.
     */
    @FormUrlEncoded
    @POST("v1/landmarks")
    fun add(@Field("picId") picId: String, @Field("name") name: String,
            @Field("city") city: String, @Field("lng") lng: Double, @Field("lat") lat: Double,
            @Field("address") address: String, @Field("tel") tel: String,
            @Field("monday") monday: Boolean, @Field("tuesday") tuesday: Boolean, @Field("wednesday") wednesday: Boolean,
            @Field("thursday") thursday: Boolean, @Field("friday") friday: Boolean, @Field("saturday") saturday: Boolean,
            @Field("sunday") sunday: Boolean, @Field("openTime") openTime: String, @Field("closeTime") closeTime: String,
            @Field("phone") phone: String, @Field("reason") reason: String): Call<Model<Unit>>

    /**
     * Sends the candidate name as a query parameter and reads the answer as a BooleanResult.
     */
    @GET("v1/landmarks/exists_name")
    fun checkName(@Query("name") name: String): Call<Model<BooleanResult>>

    @GET("v1/landmarks/checking_edit")
    fun loadByChecking(): Call<Model<LandmarkCheck>>

    /**
     * Reads the edit as an ExhibitionCheck, while loadByChecking reads a LandmarkCheck.
     */
    @GET("v1/landmarks/edits/{editId}")
    fun loadLandmarkCheck(@Path("editId") editId: Long): Call<Model<ExhibitionCheck>>

    /**
     * auditLandmarkCheck, auditArtist and auditStaff share one shape: the edit or request id in
     * the path, and a status string in a form body.
     */
    @FormUrlEncoded
    @POST("v1/landmarks/edits/{editId}/check")
    fun auditLandmarkCheck(@Path("editId") editId: Long, @Field("status") status: String): Call<Model<Unit>>

    @GET("v1/landmarks/artist_requests/{requestId}")
    fun loadArtistRequest(@Path("requestId") requestId: Long): Call<Model<ArtistRequest>>

    @FormUrlEncoded
    @POST("v1/landmarks/artist_requests/{requestId}/check")
    fun auditArtist(@Path("requestId") requestId: Long, @Field("status") status: String): Call<Model<Unit>>

    @GET("v1/landmarks/staff_requests/{requestId}")
    fun loadStaffRequest(@Path("requestId") requestId: Long): Call<Model<StaffRequest>>

    @FormUrlEncoded
    @POST("v1/landmarks/staff_requests/{requestId}/check")
    fun auditStaff(@Path("requestId") requestId: Long, @Field("status") status: String): Call<Model<Unit>>

    /**
     * Only the landmark id is sent; no user id is sent with this request.
     */
    @DELETE("v1/landmarks/{id}/staffs")
    fun removeStaff(@Path("id") id: Long): Call<Model<Unit>>

    /**
     * Uses the v2 collects path, paged by page and filtered by targetType.
     */
    @GET("v2/collects/others")
    fun loadOthersCollects(@Query("page") page: Int,@Query("targetType") targetType :String): Call<Model<Pager<TopicTarget>>>

}
