/*
 * Declares the Retrofit endpoints for member features: claiming tasks, daily sign-in, wearing
 * titles, star force and member level. Each method only builds a Call, and nothing is sent until
 * the caller executes or enqueues it. The body comes back wrapped in Model, and the paged record
 * lists also use Pager.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.DesignationBean
import com.dw.artree.model.MemberInfoBean
import com.dw.artree.model.RecordBean
import com.dw.artree.model.SignBean
import com.dw.artree.model.StarForceBean
import com.dw.artree.model.TaskBean

import kotlin.Unit

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Two methods share the path v1/starforces/dailysign: loadSign POSTs to it, and loadDailysign GETs
 * it to read a SignBean. loadStarforcesList and loadMemberRecords both return Pager<RecordBean>,
 * so one item type serves both record lists. loadDrawnew sends taskId in the query string of a
 * POST.
 */
interface MemberDoMain {
    /**
     * 领取新手任务
     */
    @POST("v1/starforces/drawnew")
    fun loadDrawnew(@Query("taskId") taskId: Long): Call<Model<Unit>>

    /**
     * 每日签到
     */
    @POST("v1/starforces/dailysign")
    fun loadSign(): Call<Model<Unit>>

    /**
     * 佩戴称号
     */
    @POST("v1/designations/{id}/use")
    fun loadUsedDesignations(@Path("id") id: Long): Call<Model<Unit>>

    /**
     * UProfile新手任务
     */
    @GET("v1/starforces/taskcenter")
    fun loadTaskcenter(): Call<Model<TaskBean>>

    /**
     * 签到信息
     */
    @GET("v1/starforces/dailysign")
    fun loadDailysign(): Call<Model<SignBean>>

    /**
     * 个人称号
     */
    @GET("v1/designations/personal")
    fun loadDesignations(): Call<Model<DesignationBean>>

    /**
     * 星力值列表
     */
    @GET("v1/starforces/list")
    fun loadStarforcesList(@Query("page") page: Int): Call<Model<Pager<RecordBean>>>

    /**
     * 星力值个人
     */
    @GET("v1/starforces/personal")
    fun loadStarforces(): Call<Model<StarForceBean>>

    /**
     * 会员信息
     */
    @GET("v1/memberlevels/personal")
    fun loadMemberInfo(): Call<Model<MemberInfoBean>>

    /**
     * 会员记录
     */
    @GET("v1/memberlevels/records")
    fun loadMemberRecords(@Query("page") page: Int): Call<Model<Pager<RecordBean>>>

    /**
     * 分享任务加星力值
     */
    @GET("v1/share/task")
    fun loadShareTask(): Call<Model<Unit>>
}
