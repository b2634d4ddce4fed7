/*
 * Keeps the list as one Gson JSON array under a preferences key. Each save reads the list back,
 * drops any city with the same id, puts the new one first and writes back the first three.
 */
package com.dw.utils

import com.blankj.utilcode.util.SPUtils
import com.dw.artree.model.PinyinCityModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The cities picked lately, newest first, at most [MAX] and each once, kept in preferences.
 */
object SaveDataCommonsUtils {
    private const val KEY = "lately_cities"
    private const val MAX = 3

    @JvmStatic
    fun saveLatelyCities(city: PinyinCityModel) {
        val cities = getLatelyCities().filter { it.id != city.id }.toMutableList()
        // From [C, B, D], saving B gives [B, C, D], and saving A gives [A, C, B].
        cities.add(0, city)
        SPUtils.getInstance().put(KEY, Gson().toJson(cities.take(MAX)))
    }

    @JvmStatic
    fun getLatelyCities(): MutableList<PinyinCityModel> {
        val json = SPUtils.getInstance().getString(KEY, "")
        if (json.isEmpty()) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<PinyinCityModel>>() {}.type)
    }
}
