/*
 * Declares the Retrofit endpoints for articles: paged article lists, the single draft, detail,
 * comments and their likes, publishing, deletion, and the exhibition lookups used to link
 * exhibitions to an article. Every method only builds a Call, so nothing is sent until the caller
 * executes or enqueues it. Each Call runs once, so a retry needs clone(). Replies are decoded as
 * Model, and paged lists come back as Model<Pager<…>>.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Article
import com.dw.artree.model.ArticleDetail
import com.dw.artree.model.Comment
import com.dw.artree.model.Exhibition
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ArticleDomain {

    //加载帖子
    @GET("v2/articles")
    fun loadArticles(@Query("userId") userId: Long?, @Query("page") page: Int, @Query("categoryId") categoryId: Long? = 0L): Call<Model<Pager<Article>>>

    //加载草稿
    @GET("v2/articles/draft")
    fun loadDraft(): Call<Model<Article>>

    //保存草稿
    @POST("v2/articles/draft")
    @FormUrlEncoded
    fun saveDraft(
        @Field("coverId") coverId: String?,//封面图 id
        @Field("title") title: String?,//标题
        @Field("content") content: String?,//内容
        @Field("exhibitionIds") exhibitionIds: String?//关联展览的 id列表
    ): Call<Model<Unit>>

    //加载帖子详情
    @GET("v2/articles/{id}")
    fun loadDetail(@Path("id") topicId: Long): Call<Model<ArticleDetail>>

    //加载评论
    @GET("v1/article_comments")
    fun loadComments(@Query("articleId") articleId: Long, @Query("page") page: Int): Call<Model<Pager<Comment>>>

    //点赞
    @POST("v1/article_comments/{id}/like")
    fun likeComment(@Path("id") id: Long, @Query("like") like: Boolean): Call<Model<Unit>>

    //删除
    @DELETE("v1/article_comments/{id}")
    fun deleteComment(@Path("id") id: Long): Call<Model<Unit>>

    //发表评论
    @POST("v1/article_comments")
    fun postComment(@Query("articleId") articleId: Long,
                    @Query("fatherId") fatherId: Long?,
                    @Query("content") content: String): Call<Model<Comment>>

    //点赞
    @POST("v2/articles/{id}/like")
    fun like(@Path("id") id: Long, @Query("like") like: Boolean): Call<Model<Unit>>

    //删除动态
    @DELETE("v2/articles/{id}")
    fun delete(@Path("id") id: Long): Call<Model<Unit>>

    /**
     * 发表帖子
     */
    @POST("v2/articles")
    @FormUrlEncoded
    fun publish(@Field("coverId") coverId: String,
                @Field("plateId") plateId: Long,
                @Field("title") title: String,
                @Field("exhibitionIds") exhibitionIds: String,
                @Field("content") content: String
    ): Call<Model<Unit>>

    /**
     * Same path as loadArticles, but categoryId is required and no userId key is sent.
     */
    @GET("v2/articles")
    fun loadTopArticles(@Query("categoryId") categoryId: Long,@Query("page") page: Int): Call<Model<Pager<Article>>>

    /**
     * Unpaged: the whole recommendation list arrives in one reply, so there is no page argument.
     */
    @GET("v2/exhibitions/article_recommend")
    fun articleRecommend(): Call<Model<List<Exhibition>>>


    //查找展览
    @GET("v2/exhibitions/associate")
    fun articleSearch(@Query("name") name: String,
                  @Query("page") page: Int,
                  @Query("categoryId") categoryId: String = ""): Call<Model<List<Exhibition>>>
}
