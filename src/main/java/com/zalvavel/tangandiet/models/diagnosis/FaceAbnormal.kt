/*
 * Pairs a list of AbnormalDetail entries with an optional ff_url value read from JSON.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class FaceAbnormal(
    /** 异常详情列表 */
    @SerializedName("abnormal_details")
    val abnormalDetails: List<AbnormalDetail> = emptyList(),
    
    @SerializedName("ff_url")
    val ffUrl: String? = null
)
