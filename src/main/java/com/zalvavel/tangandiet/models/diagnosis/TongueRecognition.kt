/*
 * Holds two tongue image URLs mapped from tb_url and tf_url; either may be null.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class TongueRecognition(
    @SerializedName("tb_url")
    val tbUrl: String? = null,
    @SerializedName("tf_url")
    val tfUrl: String? = null,
)
