/*
 * Describes one diagnosis feature; its snake_case property names carry no SerializedName renaming.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisFeature(
    val feature_category: String? = null,
    val feature_name: String? = null,
    val feature_situation: String? = null,
    val feature_interpret: String? = null
)
