// Stand-in for KotlinPreferences (com.marcinmoskala.kotlinpreferences.PreferenceHolder).
package com.marcinmoskala.kotlinpreferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Properties of a subclass delegated to bindToPreferenceField(Nullable) live in the default
 * SharedPreferences, under the given key or else the property's name. Each read goes to the
 * preferences. Boolean, Int, Long, Float, String and Set<String> are stored as such; any other
 * type as Gson JSON.
 */
abstract class PreferenceHolder {

    protected inline fun <reified T : Any> bindToPreferenceField(default: T, key: String? = null): ReadWriteProperty<PreferenceHolder, T> =
        PreferenceField(T::class, object : TypeToken<T>() {}.type, default, key)

    protected inline fun <reified T : Any> bindToPreferenceFieldNullable(key: String? = null): ReadWriteProperty<PreferenceHolder, T?> =
        PreferenceFieldNullable(T::class, object : TypeToken<T>() {}.type, key)

    companion object {
        private var context: Context? = null

        fun setContext(context: Context) {
            this.context = context.applicationContext ?: context
        }

        internal val preferences: SharedPreferences
            get() {
                // Unlike the library, which needs setContext before any read or write, this stub
                // first tries the running Application found by reflection and only then falls back
                // to the context set.
                val current = runCatching {
                    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
                }.getOrNull()
                val ctx = current ?: context ?: throw IllegalStateException("PreferenceHolder.setContext was not called")
                return PreferenceManager.getDefaultSharedPreferences(ctx)
            }
    }
}

@PublishedApi
internal class PreferenceFieldNullable<T : Any>(
    private val clazz: KClass<T>,
    private val type: Type,
    private val key: String?
) : ReadWriteProperty<PreferenceHolder, T?> {

    override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T? {
        val name = key ?: property.name
        val prefs = PreferenceHolder.preferences
        if (!prefs.contains(name)) return null
        @Suppress("UNCHECKED_CAST")
        return when (clazz) {
            Boolean::class -> prefs.getBoolean(name, false)
            Int::class -> prefs.getInt(name, 0)
            Long::class -> prefs.getLong(name, 0L)
            Float::class -> prefs.getFloat(name, 0f)
            String::class -> prefs.getString(name, null)
            else -> if (Set::class.java.isAssignableFrom(clazz.java)) {
                LinkedHashSet(prefs.getStringSet(name, emptySet()))
            } else {
                Gson().fromJson<T>(prefs.getString(name, null), type)
            }
        } as T?
    }

    override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T?) {
        val name = key ?: property.name
        val editor = PreferenceHolder.preferences.edit()
        when (value) {
            null -> editor.remove(name)
            is Boolean -> editor.putBoolean(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Float -> editor.putFloat(name, value)
            is String -> editor.putString(name, value)
            is Set<*> -> editor.putStringSet(name, value.mapTo(LinkedHashSet()) { it as String })
            else -> editor.putString(name, Gson().toJson(value, type))
        }
        editor.apply()
    }
}

@PublishedApi
internal class PreferenceField<T : Any>(
    clazz: KClass<T>,
    type: Type,
    private val default: T,
    key: String?
) : ReadWriteProperty<PreferenceHolder, T> {
    private val field = PreferenceFieldNullable(clazz, type, key)

    override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T =
        field.getValue(thisRef, property) ?: default

    override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) =
        field.setValue(thisRef, property, value)
}
