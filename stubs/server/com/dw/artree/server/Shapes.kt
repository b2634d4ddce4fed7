// Part of the backend replacement (stubs/server): completes answers to the shape of the app's model classes.
package com.dw.artree.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Gson builds the app's Kotlin models without their constructors, so a field missing from the JSON stays null
 * even where Kotlin declares it non-null. Before an answer goes out, every field of the route's model class
 * (read from the class itself: Gson's field names) that the data lacks is added with an empty value ("", 0,
 * false, [], or a nested object of its own model class, a few levels deep; a nullable number, boxed in Java,
 * stays null). Values present are kept; a class
 * with a no-arg constructor (Kotlin defaults for all parameters) is left to its own defaults.
 * A model class not in the build (yet) leaves the data as it is.
 */
object Shapes {
    private const val MAX_DEPTH = 3
    private val packages = listOf("com.dw.artree.model.", "com.dw.artree.base.", "")

    fun shape(data: JsonElement, shape: String?): JsonElement {
        if (shape == null || data.isJsonNull) return data
        val cls = find(shape) ?: return data
        when {
            data.isJsonArray -> data.asJsonArray.forEach { fill(it, cls, 0, emptySet()) }
            data.isJsonObject && data.asJsonObject.has("content") && data.asJsonObject.has("hasNext") ->
                data.asJsonObject.getAsJsonArray("content").forEach { fill(it, cls, 0, emptySet()) }
            else -> fill(data, cls, 0, emptySet())
        }
        return data
    }

    private fun find(name: String): Class<*>? = packages.firstNotNullOfOrNull {
        try { Class.forName(it + name, false, Shapes::class.java.classLoader) } catch (e: Throwable) { null }
    }

    private fun raw(type: Type): Class<*>? = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is WildcardType -> raw(type.upperBounds[0])
        else -> null
    }

    private fun element(type: Type): Type? = when {
        type is Class<*> && type.isArray -> type.componentType
        type is ParameterizedType -> type.actualTypeArguments.lastOrNull()?.let { if (it is WildcardType) it.upperBounds[0] else it }
        else -> null
    }

    private fun own(c: Class<*>) = c.name.startsWith("com.dw.") && !c.isInterface && !c.isEnum && !Modifier.isAbstract(c.modifiers)

    private fun fields(c: Class<*>) = generateSequence(c) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic && '$' !in it.name }

    private fun fill(el: JsonElement, type: Type, depth: Int, path: Set<Class<*>>) {
        val c = raw(type) ?: return
        if (el is JsonObject && own(c)) {
            // a class Gson can construct (no-arg constructor: all Kotlin parameters have defaults) keeps its defaults
            val constructible = c.declaredConstructors.any { it.parameterCount == 0 }
            for (f in fields(c)) {
                val v = el.get(f.name)
                if (v != null && !v.isJsonNull) fill(v, f.genericType, depth + 1, path + c)
                else if (!constructible) empty(f.genericType, depth + 1, path + c)?.let { el.add(f.name, it) }
            }
        } else if (el is JsonArray) {
            element(type)?.let { t -> el.forEach { fill(it, t, depth, path) } }
        }
    }

    private fun empty(type: Type, depth: Int, path: Set<Class<*>>): JsonElement? {
        val c = raw(type) ?: return null
        return when {
            c == String::class.java || c == CharSequence::class.java -> json("")
            c == Boolean::class.javaPrimitiveType || c == java.lang.Boolean::class.java -> json(false)
            c.isPrimitive -> if (c == Char::class.javaPrimitiveType) null else json(0)
            c.isArray || Collection::class.java.isAssignableFrom(c) -> JsonArray()
            Map::class.java.isAssignableFrom(c) -> JsonObject()
            own(c) && depth <= MAX_DEPTH && c !in path -> JsonObject().also { fill(it, type, depth, path) }
            else -> null
        }
    }
}
