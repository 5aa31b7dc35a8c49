/*
 * Tongue abnormality data mapped from snake_case JSON keys; missing keys give an empty detail list
 * and null URLs.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class TongueAbnormal(
    @SerializedName("abnormal_details")
    val abnormalDetails: List<AbnormalDetail> = emptyList(),
    @SerializedName("tb_url")
    val tbUrl: String? = null,
    @SerializedName("tf_url")
    val tfUrl: String? = null,
)
