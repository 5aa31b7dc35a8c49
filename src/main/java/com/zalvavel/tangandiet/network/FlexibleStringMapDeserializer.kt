/*
 * Gson deserializer that builds a map of non-blank strings from either a JSON object or an array
 * of small objects. It returns null for JSON null and for primitive input. Objects go through
 * parseObject and arrays through parseArray; both fill a LinkedHashMap, so entries keep the
 * server's order. parseArray reads each value through the private asStringOrNull helper, which
 * accepts only non-blank primitives.
 */
package com.zalvavel.tangandiet.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

/**
 * 让 `Map<String, String>` 字段在服务端返回多种格式时都能稳定反序列化：
 * - 返回对象：{"key":"value"}
 * - 返回数组：[{"title":"...","content":"..."}]
 */
class FlexibleStringMapDeserializer : JsonDeserializer<Map<String, String>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Map<String, String>? {
        if (json == null || json.isJsonNull) return null

        return when {
            json.isJsonObject -> parseObject(json)
            json.isJsonArray -> parseArray(json)
            else -> null
        }
    }

    private fun parseObject(json: JsonElement): Map<String, String> {
        val obj = json.asJsonObject
        val result = linkedMapOf<String, String>()
        for ((k, v) in obj.entrySet()) {
            if (v.isJsonNull) continue
            val text = when {
                // Nested objects or arrays are not skipped; the map stores their raw JSON text as
                // the value.
                v.isJsonPrimitive -> v.asString
                else -> v.toString()
            }
            if (k.isNotBlank() && text.isNotBlank()) result[k] = text
        }
        return result
    }

    private fun parseArray(json: JsonElement): Map<String, String> {
        val arr = json.asJsonArray
        val result = linkedMapOf<String, String>()

        for (el in arr) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject

            val keyEl = o.get("title")
            val valueEl = o.get("content")

            // If title is missing or is not a primitive, the key falls back to the first field
            // name, which can itself be "title". An element with no fields is skipped.
            val key = keyEl?.asStringOrNull() ?: run {
                // 兼容：没有 title 时取第一个字段名作为 key
                val firstEntry = o.entrySet().firstOrNull()
                firstEntry?.key
            } ?: continue

            // Example: {"title":"A","note":"x"} has no content or description, so the value falls
            // back to "x" and the entry becomes A→x.
            val value = valueEl?.asStringOrNull() ?: o.get("description")?.asStringOrNull() ?: run {
                // 兼容：没有 content/description 时取第一个非 title 字段的值
                val firstEntry = o.entrySet().firstOrNull { it.key != "title" }
                firstEntry?.value?.asStringOrNull()
            } ?: continue

            if (key.isNotBlank() && value.isNotBlank()) {
                // A later element with the same key replaces the earlier value, but the key keeps
                // its first position in the map.
                result[key] = value
            }
        }

        return result
    }

    private fun com.google.gson.JsonElement?.asStringOrNull(): String? {
        if (this == null) return null
        val primitive = this as? JsonPrimitive ?: return null
        val str = primitive.asString
        return str.takeIf { it.isNotBlank() }
    }
}
