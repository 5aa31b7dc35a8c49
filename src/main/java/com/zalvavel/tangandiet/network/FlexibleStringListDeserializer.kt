/*
 * Gson deserializer that turns a JSON array or a single primitive into a list of trimmed,
 * non-empty strings. It returns null for JSON null, for objects, and for input that leaves no
 * strings. The private asStringOrNull helper converts each value in both branches.
 */
package com.zalvavel.tangandiet.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 让 `List<String>` 字段在服务端返回多种格式时都能稳定反序列化：
 * - 返回数组：["a", "b"]（非基本类型元素与空白元素会被忽略，结果为空时返回 null）
 * - 返回单值："a"（数字、布尔值同样转为字符串）
 */
class FlexibleStringListDeserializer : JsonDeserializer<List<String>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<String>? {
        if (json == null || json.isJsonNull) return null

        return when {
            // Example: [" a ", 3, {}, ""] becomes ["a", "3"], and [{}, " "] gives null instead of
            // an empty list.
            json.isJsonArray -> json.asJsonArray.mapNotNull { element ->
                element?.let { it.asStringOrNull() }?.trim()?.takeIf { it.isNotEmpty() }
            }.takeIf { it.isNotEmpty() }

            // A single value is wrapped in a one-element list, e.g. " x " gives ["x"], while a
            // blank string gives null.
            json.isJsonPrimitive -> json.asStringOrNull()?.trim()?.takeIf { it.isNotEmpty() }?.let { listOf(it) }

            else -> null
        }
    }

    private fun JsonElement.asStringOrNull(): String? {
        if (!isJsonPrimitive) return null
        val primitive = asJsonPrimitive
        return when {
            primitive.isString -> primitive.asString
            // Numbers and booleans keep their JSON text, so 3 becomes "3" and true becomes "true".
            primitive.isNumber || primitive.isBoolean -> primitive.toString()
            else -> null
        }
    }
}
