/*
 * Declares the Retrofit endpoints for video posts and their comments. These cover creating,
 * deleting, liking, sharing, reporting and fetching a video, and listing, posting, liking,
 * reporting and deleting comments. Several methods split one request between form-encoded body
 * fields and URL query parameters. Every method returns an unexecuted Call typed with the Model
 * wrapper.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Comment
import com.dw.artree.model.VideoDetail

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoDomain {

    /**
     * Only content goes in the form body; every other value goes in the query string. Null lat,
     * lng, location or tagId values are omitted, so a post without coordinates sends neither lat
     * nor lng.
     */
    @FormUrlEncoded
    @POST("v1/videos")
    fun postCreateVideo(
        @Field("content") content:String,
        @Query("coverId") coverId:String,
        @Query("duration") duration:Long,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
        @Query("location") location:String?,
        @Query("plateId") plateId:Long,
        @Query("tagId") tagId:String?,
        @Query("videosource") videosource:String,
        @Query("resolution") resolution:String
    ):Call<Model<Unit>>

    @DELETE("v1/videos/{id}")
    fun deleteVideos(
        @Path("id") id:Long
    ):Call<Model<Unit>>

    /**
     * A null like leaves the like field out of the form body.
     */
    @FormUrlEncoded
    @POST("v1/videos/{id}/like")
    fun postLikeVideos(
        @Path("id") id:Long,
        @Field("like") like:Boolean?
    ):Call<Model<Unit>>

    /**
     * There are no body or query parameters; the video is identified only by the path id.
     */
    @POST("v1/videos/{id}/share")
    fun postShareVideos(
        @Path("id") id:Long
    ):Call<Model<Unit>>

    @GET("v1/videos/{id}")
    fun getVideoDetails(
        @Path("id") id:Long
    ):Call<Model<VideoDetail>>

    @DELETE("v1/video_comments/{id}")
    fun deleteVideoComments(
        @Path("id") id:Long
    ):Call<Model<Unit>>

    @FormUrlEncoded
    @POST("v1/video_comments/{id}/abuse")
    fun postAbuseVideoComments(
        @Path("id") id:Long,
        @Field("reason") reason:String?
    ):Call<Model<Unit>>

    /**
     * Reporting a video mirrors reporting a comment on the same pattern: a path id plus an
     * optional reason form field.
     */
    @FormUrlEncoded
    @POST("v1/videos/{id}/abuse")
    fun postAbuseVideos(
        @Path("id") id:Long,
        @Field("reason") reason:String?
    ):Call<Model<Unit>>

    @FormUrlEncoded
    @POST("v1/video_comments/{id}/like")
    fun postLikeVideoComments(
        @Path("id") id:Long,
        @Field("like") like:Boolean?
    ):Call<Model<Unit>>

    /**
     * The sent key is videoId, taken from the annotation. Kotlin callers that omit size send
     * size=4, so page 1 requests four comments.
     */
    @GET("v1/video_comments")
    fun getVideoCommentList(
        @Query("videoId") topicId:Long,
        @Query("page") page:Int,
        @Query("size") size:Int = 4
    ):Call<Model<Pager<Comment>>>

    /**
     * content and fatherId travel in the query while videoId travels in the form body; a null
     * fatherId removes that parameter from the URL.
     */
    @FormUrlEncoded
    @POST("v1/video_comments")
    fun postVideoComments(
        @Query("content") content:String,
        @Query("fatherId") fatherId:Long?,
        @Field("videoId") videoId:Long?
    ):Call<Model<Comment>>
}
