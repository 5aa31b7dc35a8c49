/*
 * Request body for a diagnosis report; Gson writes sessionId under the key session_id and the
 * other fields under their property names.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class DiagnosisReportRequest(
    @SerializedName("session_id")
    val sessionId: String,
    /** 1=仅体质；2=体质+特征 */
    val scene: Int = SCENE_PHYSIQUE_AND_FEATURE,
    val userId: String? = null,
) {
    /**
     * Codes for scene, which defaults to 2, the combined physique-and-feature report.
     */
    companion object {
        const val SCENE_PHYSIQUE_ONLY = 1
        const val SCENE_PHYSIQUE_AND_FEATURE = 2
    }
}
