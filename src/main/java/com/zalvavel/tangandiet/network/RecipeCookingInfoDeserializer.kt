/*
 * Gson deserializer that builds a RecipeCookingInfo from a JSON object and records in fieldOrder
 * which of its display fields appeared, in order. Entries are read in the object's own order, and
 * each known key sets its variable through the private asStringOrNull, asIntOrNull or
 * asBooleanOrNull helpers. Input that is not an object yields null, unknown keys are ignored, and
 * hasOilDetailNote is parsed but never added to fieldOrder.
 */
package com.zalvavel.tangandiet.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.zalvavel.tangandiet.models.recipe.RecipeCookingInfo
import java.lang.reflect.Type

/**
 * RecipeCookingInfo 反序列化器，用于判断字段是否存在于 JSON 中
 */
class RecipeCookingInfoDeserializer : JsonDeserializer<RecipeCookingInfo> {
    companion object {
        /**
         * Lists the five keys that can appear in fieldOrder: every KEY_ constant except
         * KEY_HAS_OIL_DETAIL_NOTE.
         */
        val DEFAULT_FIELD_ORDER = listOf(
            "cookTimeMin",
            "cookMethod",
            "drinkTiming",
            "dosage",
            "recommendedOil"
        )
        const val KEY_COOK_TIME_MIN = "cookTimeMin"
        const val KEY_COOK_METHOD = "cookMethod"
        const val KEY_DOSAGE = "dosage"
        const val KEY_RECOMMENDED_OIL = "recommendedOil"
        const val KEY_DRINK_TIMING = "drinkTiming"
        const val KEY_HAS_OIL_DETAIL_NOTE = "hasOilDetailNote"
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RecipeCookingInfo? {
        if (json == null || json.isJsonNull || !json.isJsonObject) return null

        val obj = json.asJsonObject
        // Filled in JSON order, so {"dosage":"1","cookTimeMin":5} gives [dosage, cookTimeMin].
        val presentKeys = mutableListOf<String>()

        var cookTimeMin: Int? = null
        var cookMethod: String? = null
        var drinkTiming: String? = null
        var dosage: String? = null
        var recommendedOil: String? = null
        var hasOilDetailNote: Boolean? = null

        // A JSON null value counts as absent: its variable is not set and its key is not added to
        // presentKeys.
        obj.entrySet().forEach { (k, v) ->
            if (v.isJsonNull) return@forEach

            when (k) {
                KEY_COOK_TIME_MIN -> {
                    cookTimeMin = v.asIntOrNull()
                    // The key is recorded even when its value fails to parse. For example,
                    // "cookTimeMin":"abc" leaves cookTimeMin null but still lists the key; the
                    // same holds for blank strings in the branches below.
                    presentKeys.add(k)
                }
                KEY_COOK_METHOD -> {
                    cookMethod = v.asStringOrNull()
                    presentKeys.add(k)
                }
                KEY_DRINK_TIMING -> {
                    drinkTiming = v.asStringOrNull()
                    presentKeys.add(k)
                }
                KEY_DOSAGE -> {
                    dosage = v.asStringOrNull()
                    presentKeys.add(k)
                }
                KEY_RECOMMENDED_OIL -> {
                    recommendedOil = v.asStringOrNull()
                    presentKeys.add(k)
                }
                KEY_HAS_OIL_DETAIL_NOTE -> {
                    // This flag is not added to presentKeys, so it never appears in fieldOrder.
                    hasOilDetailNote = v.asBooleanOrNull()
                }
            }
        }

        return RecipeCookingInfo(
            cookTimeMin = cookTimeMin,
            cookMethod = cookMethod,
            drinkTiming = drinkTiming,
            dosage = dosage,
            recommendedOil = recommendedOil,
            hasOilDetailNote = hasOilDetailNote,
            fieldOrder = presentKeys
        )
    }

    private fun JsonElement.asStringOrNull(): String? {
        // Numbers and booleans come back as their text, and blank strings become null.
        val s = if (isJsonPrimitive) asString else null
        return s?.takeIf { it.isNotBlank() }
    }

    private fun JsonElement.asIntOrNull(): Int? {
        return when {
            !isJsonPrimitive -> null
            // asInt truncates a fractional number, so 12.7 becomes 12.
            asJsonPrimitive.isNumber -> asJsonPrimitive.asInt
            // A string that is not a whole number, such as "12.5", gives null.
            asJsonPrimitive.isString -> asJsonPrimitive.asString.toIntOrNull()
            else -> null
        }
    }

    private fun JsonElement.asBooleanOrNull(): Boolean? {
        return when {
            !isJsonPrimitive -> null
            asJsonPrimitive.isBoolean -> asJsonPrimitive.asBoolean
            // Any string other than a case-insensitive "true" gives false rather than null, so
            // "yes" gives false. A numeric 1 gives null.
            asJsonPrimitive.isString -> asJsonPrimitive.asString.equals("true", ignoreCase = true)
            else -> null
        }
    }
}
