/*
 * Holds one abnormal finding; SerializedName ties each property to its snake_case JSON key.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class AbnormalDetail(
    @SerializedName("abnormal_analysis")
    val abnormalAnalysis: String? = null,
    @SerializedName("abnormal_feature")
    val abnormalFeature: String? = null
)
