/*
 * Holds a recipe's optional cooking details; Gson builds it through RecipeCookingInfoDeserializer
 * rather than default field mapping, and only fieldOrder is non-null, defaulting to an empty list.
 */
package com.zalvavel.tangandiet.models.recipe

import com.google.gson.annotations.JsonAdapter
import com.zalvavel.tangandiet.network.RecipeCookingInfoDeserializer

@JsonAdapter(RecipeCookingInfoDeserializer::class)
data class RecipeCookingInfo(
    val cookTimeMin: Int? = null,
    val cookMethod: String? = null,
    val drinkTiming: String? = null,
    val dosage: String? = null,
    val recommendedOil: String? = null,
    val hasOilDetailNote: Boolean? = null,
    val fieldOrder: List<String> = emptyList(),
)
