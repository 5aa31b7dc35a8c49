/*
 * Names one feature option and lists its exclusive words, empty rather than null when omitted.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class DiagnosisFeatureOption(
    val name: String? = null,
    @SerializedName("exclusive_words")
    val exclusiveWords: List<String> = emptyList()
)
