/*
 * Declares one Retrofit call that fetches hot tags with no arguments and reads the result as a
 * Model of HotTopics.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.model.HotTopics

import retrofit2.Call
import retrofit2.http.GET

interface HotTopicsDomain {

    @GET("v2/index/hottags")
    fun loadHotTopics() : Call<Model<HotTopics>>
}
