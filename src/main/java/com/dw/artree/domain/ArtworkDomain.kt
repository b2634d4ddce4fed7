/*
 * Declares the Retrofit calls for artworks: paged lists filtered by user, collection or
 * certification, reviews and their details, comments and likes, an artwork chat request, the style
 * categories, and publishing or editing an artwork. Each method returns an unexecuted Call decoded
 * as Model, and paged lists come back inside a Pager. Publishing and editing send every attribute
 * as a nullable query parameter, so a caller fills only what it knows and the rest are omitted.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.ArtStyleCategory
import com.dw.artree.model.Artwork
import com.dw.artree.model.ArtworkReview
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.Comment
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * loadList and loadReviews hit the same v1/artworks path but decode the reply into different
 * types, Pager<Artwork> and Pager<ArtworkReview>. Only loadList sends userId and collectionId, and
 * either filter can be null, in which case it is left out of the URL.
 */
interface ArtworkDomain {

    //加载艺术品
    @GET("v1/artworks")
    fun loadList(@Query("userId") userId: Long?, @Query("collectionId") collectionId: Long?, @Query("page") page: Int): Call<Model<Pager<Artwork>>>

    //加载艺术品点评列表
    @GET("v1/artworks")
    fun loadReviews(@Query("page") page: Int): Call<Model<Pager<ArtworkReview>>>

    //加载艺术认证列表
    @GET("v1/artworks/certs")
    fun loadCertArtworks(@Query("cert") cert: Boolean, @Query("page") page: Int): Call<Model<Pager<Artwork>>>

    //加载艺术品点评详情
    @GET("v1/artworks/{id}")
    fun loadDetail(@Path("id") topicId: Long): Call<Model<ArtworkReviewDetail>>

    //加载评论
    @GET("v1/artwork_comments")
    fun loadComments(@Query("artworkId") topicId: Long, @Query("page") page: Int): Call<Model<Pager<Comment>>>

    //发表评论
    @POST("v1/artwork_comments")
    fun postComment(@Query("artworkId") topicId: Long,
                    @Query("fatherId") fatherId: Long?,
                    @Query("content") content: String): Call<Model<Comment>>

    //删除
    @DELETE("v1/artwork_comments/{id}")
    fun deleteComment(@Path("id") id: Long): Call<Model<Unit>>

    //点赞
    @POST("v1/artwork_comments/{id}/like")
    fun likeComment(@Path("id") id: Long, @Query("like") like: Boolean): Call<Model<Unit>>

    //点赞
    @POST("v1/artworks/{id}/like")
    fun like(@Path("id") id: Long, @Query("like") like: Boolean): Call<Model<Unit>>

    //删除动态
    @DELETE("v1/artworks/{id}")
    fun delete(@Path("id") id: Long): Call<Model<Unit>>

    //艺术品聊天
    @POST("v2/messages/artwork_chat")
    fun artworkChat(@Query("artworkId") artworkId: Long): Call<Model<ArtworkReviewDetail>>

    //艺术品分类
    @GET("v1/artstyles")
    fun loadCategoryStyles(): Call<Model<List<ArtStyleCategory>>>



    /**
     * All values go in the URL query of a bodiless POST, in parameter order, and any null value is
     * dropped. pics is one comma-joined String such as "id1,id2,id3", and price is in 分, so 12800
     * stands for 128.00. Passing landmarkId = null and sameId = null sends neither key. The
     * created artwork comes back as Model<Artwork>.
     */
    @POST("v1/artworks")
    fun publishArtwork(@Query("landmarkId")landmarkId:Long?,//地标id，没有则为null
                      @Query("collectionId")collectionId:Long?,
                      @Query("mainPicId")mainPicId:String?,
                      @Query("pics")pics:String?,//"id1,id2,id3..."
                      @Query("name")name:String?,
                      @Query("authorName")authorName:String?,
                      @Query("categoryId")categoryId:Long?,//分类id
                      @Query("artstyleId")artstyleId:Long?,//风格id
                      @Query("w")w:Int?,//艺术品的宽度
                      @Query("l")l:Int?,//艺术品的长度
                      @Query("h")h:Int?,//艺术品的高度
                      @Query("sell")sell:String?,//是否在售
                      @Query("price")price:Int?,//(分)，销售价格
                      @Query("creatingYear")creatingYear:Int?,//创作年
                      @Query("editionCount")editionCount:Int?,//总数
                      @Query("editionNo")editionNo:Int?,//编号
                      @Query("hasCert")hasCert:Boolean?,//是否有证书
                      @Query("certNo")certNo:String?,//证书编号
                      @Query("intro")intro:String?,//作品描述
                      @Query("mine")mine:Boolean?,//是否是作者创作
                      @Query("sameId")sameId:Long?,//作品一样则为那个作品的id，否则为null
                      @Query("artists")artists:String?,
                      @Query("plateId")plateId:Long?
    ):Call<Model<Artwork>>



    /**
     * Takes the artwork id as a path value plus the same optional query keys as publishArtwork,
     * except artstyleId and plateId, which this call cannot send. Nulls are dropped here too, and
     * the reply is decoded as Model<Artwork>.
     */
    @POST("/v1/artworks/{id}")
    fun updateArtwork(@Path("id")id:Long,
                      @Query("landmarkId") landmarkId: Long?,//地标id，没有则为null
                      @Query("collectionId") collectionId: Long?,
                      @Query("mainPicId") mainPicId: String?,
                      @Query("pics") pics: String?,//"id1,id2,id3..."
                      @Query("name") name: String?,
                      @Query("authorName") authorName: String?,
                      @Query("categoryId") categoryId: Long?,//分类id
                      @Query("w") w: Int?,//艺术品的宽度
                      @Query("l") l: Int?,//艺术品的长度
                      @Query("h") h: Int?,//艺术品的高度
                      @Query("sell") sell: String?,//是否在售
                      @Query("price") price: Int?,//(分)，销售价格
                      @Query("creatingYear") creatingYear: Int?,//创作年
                      @Query("editionCount") editionCount: Int?,//总数
                      @Query("editionNo") editionNo: Int?,//编号
                      @Query("hasCert") hasCert: Boolean?,//是否有证书
                      @Query("certNo") certNo: String?,//证书编号
                      @Query("intro") intro: String?,//作品描述
                      @Query("mine") mine: Boolean?,//是否是作者创作
                      @Query("sameId") sameId: Long?,//作品一样则为那个作品的id，否则为null
                      @Query("artists") artists: String?
    ):Call<Model<Artwork>>
}
