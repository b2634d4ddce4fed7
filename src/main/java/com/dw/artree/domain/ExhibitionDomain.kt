/*
 * Declares a Retrofit service for exhibitions and for the evaluations and evaluation comments
 * attached to exhibitions and landmarks, mixing v1 and v2 paths. Each method only describes a
 * request; the returned Call must be executed or enqueued. Detail calls take their id in the path,
 * while paging and filters go in the query. Pending edits are read by editId through
 * loadExhibitionCheck, and auditExhibitionCheck posts a status string for that same editId.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Comment
import com.dw.artree.model.Exhibition
import com.dw.artree.model.ExhibitionCheck
import com.dw.artree.model.ExhibitionReview
import com.dw.artree.model.ExhibitionReviewDetail

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ExhibitionDomain {

    //展覽詳情
    @GET("v2/exhibitions/{id}")
    fun loadById(@Path("id") id: Long) : Call<Model<Exhibition>>


    /**
     * Takes no id; the type query is the only value sent to checking_edit.
     */
    @GET("v2/exhibitions/checking_edit")
    fun loadByChecking(@Query("type") type: String) : Call<Model<ExhibitionCheck>>

    //展覽更新審核
    @GET("v2/exhibitions/edits/{editId}")
    fun loadExhibitionCheck(@Path("editId") editId: Long) : Call<Model<ExhibitionCheck>>


    //購票展覽詳情
    @GET("v2/exhibitions/{id}")
    fun loadBuyTicketById(@Path("id") id: Long) : Call<Model<Exhibition>>

    /**
     * landmarkId, type and page are all non-null, so every request carries all three query
     * parameters.
     */
    @GET("v2/exhibitions")
    fun loadExhibitionByLandmark(@Query("landmarkId") landmarkId: Long, @Query("type") type: String, @Query("page") page: Int) : Call<Model<Pager<Exhibition>>>


    // 展覽點贊或取消
    @POST("v2/exhibitions/{id}/like")
    fun exhibitionsLike(@Path("id") id: Long, @Query("like") like: Boolean) : Call<Model<Unit>>

    //置身回顧
    @POST("v2/exhibitions/{id}/worthy")
    fun worth(@Path("id") id: Long, @Query("worth") worth: Boolean) : Call<Model< Map<String, Float>>>

    /**
     * The id is placed into v1/landmark_evaluations/{id}, the same path that loadLandmarkDetail
     * reads.
     */
    @DELETE("v1/landmark_evaluations/{id}")
    fun delete(@Path("id") id: Long) : Call<Model<Unit>>

    @POST("v1/exhibition_evaluations/{id}/like")
    fun like(@Path("id") id: Long, @Query("like") like: Boolean) : Call<Model<Unit>>

    //展覽評價詳情
    @GET("v1/exhibition_evaluations/{id}")
    fun loadDetail(@Path("id") id: Long) : Call<Model<ExhibitionReviewDetail>>

    /**
     * A null userId is dropped from the query, so only page is sent in that case.
     */
    @GET("v1/exhibition_evaluations")
    fun loadReviews(@Query("page") page: Int, @Query("userId") userId: Long?) : Call<Model<Pager<ExhibitionReview>>>

    /**
     * Uses the same path as loadReviews but filters by exhibitionId instead, and reads the result
     * as Comment pages.
     */
    @GET("v1/exhibition_evaluations")
    fun loadExhibitionComments(@Query("exhibitionId") exhibitionId: Long, @Query("page") page: Int) : Call<Model<Pager<Comment>>>

    @GET("v1/landmark_evaluation_comments")
    fun loadComments(@Query("evaluationId") id: Long, @Query("page") page: Int) : Call<Model<Pager<Comment>>>

    /**
     * plateId and tagId default to null and are omitted from the form body when null, so
     * postReview(3, text, pics) sends only exhibitionId, content and pics.
     */
    @FormUrlEncoded
    @POST("v1/exhibition_evaluations")
    fun postReview(@Field("exhibitionId") exhibitionId: Long, @Field("content") content: String, @Field("pics") pics: String,
                   @Field("plateId") plateId: Long? = null,@Field("tagId") tagId: Long? = null): Call<Model<Exhibition>>

    /**
     * Posts to the landmark_evaluation_comments path; fatherId is left out of the query when null.
     */
    @POST("v1/landmark_evaluation_comments")
    fun postComment(@Query("evaluationId") id: Long, @Query("fatherId") fatherId: Long?, @Query("content") content: String) : Call<Model<Comment>>

    @POST("v1/landmark_evaluation_comments/{id}/like")
    fun likeComment(@Path("id") id: Long, @Query("like") like: Boolean) : Call<Model<Unit>>

    @DELETE("v1/landmark_evaluation_comments/{id}")
    fun deleteComment(@Path("id") id: Long) : Call<Model<Unit>>

    /**
     * This call is not form-encoded, so every field, including description, goes into the query
     * string and long text lengthens the URL.
     */
    @POST("v1/exhibitions")
    fun add(@Query("landmarkId") landmarkId: Long, @Query("type") type: String,
            @Query("name") name: String, @Query("mainPicId") mainPicId: String,
            @Query("startDay") startDay: String, @Query("endDay") endDay: String,
            @Query("price") price: String, @Query("description") description: String) : Call<Model<Unit>>

    /**
     * Unlike add, modify sends its fields in a form body and posts to the v2 path with the
     * exhibition id in the URL.
     */
    @FormUrlEncoded
    @POST("v2/exhibitions/{id}")
    fun modify(@Path("id") id: Long, @Field("name") name: String, @Field("mainPicId") mainPicId: String,
               @Field("startDay") startDay: String, @Field("endDay") endDay: String,
               @Field("price") price: String, @Field("description") description: String,
               @Field("landmarkId") landmarkId: Long
    ) : Call<Model<Unit>>


    //G站評價打卡詳情
    @GET("v1/landmark_evaluations/{id}")
    fun loadLandmarkDetail(@Path("id") id: Long) : Call<Model<ExhibitionReviewDetail>>

    @POST("v1/landmark_evaluations/{id}/like")
    fun landmarkLike(@Path("id") id: Long, @Query("like") like: Boolean) : Call<Model<Unit>>

    //G站审核展览更新
    @FormUrlEncoded
    @POST("v2/exhibitions/edits/{editId}/check")
    fun auditExhibitionCheck(@Path("editId") editId: Long, @Field("status") status: String) : Call<Model<Unit>>

    /**
     * lat and lng may be null, and are then omitted; cityId, sort, type and page are always sent.
     */
    @GET("v2/exhibitions/search")
    fun search(@Query("lat") lat: Double?, @Query("lng") lng: Double?, @Query("cityId") cityId: Long,
               @Query("sort") sort: String, @Query("type") type: String, @Query("page") page: Int) : Call<Model<Pager<Exhibition>>>

}
