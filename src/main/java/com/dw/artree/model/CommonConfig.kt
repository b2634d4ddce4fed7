/*
 * Gives subclasses Gson JSON round-tripping; toJson serialises the object's actual runtime fields.
 */
package com.dw.artree.model

import com.google.gson.Gson

open class CommonConfig {
    companion object {
        fun <T> fromJson(json: String, clazz: Class<T>): T {
            // A fresh Gson is built on every call.
            return Gson().fromJson(json, clazz)
        }
    }

    fun toJson():String{
        return Gson().toJson(this)
    }
}
