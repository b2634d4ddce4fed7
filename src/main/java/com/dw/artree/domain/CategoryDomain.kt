/*
 * Declares one Retrofit call that fetches all categories in a single, unpaged reply.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.model.Categories
import retrofit2.Call
import retrofit2.http.GET

interface CategoryDomain {

    //加载分类
    @GET("v1/categories")
    fun loadCategories(): Call<Model<Categories>>

}
