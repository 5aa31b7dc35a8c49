/*
 * Holds one photo analysis outcome: the recognition result plus an optional session ID, features,
 * next step and uploaded image URL, defaulting to not failed, dialog shown and not yet toasted.
 */
package com.zalvavel.tangandiet.ui.inspection

import com.zalvavel.tangandiet.models.diagnosis.DiagnosisFeature
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoRecognitionResult

data class PhotoAnalyzeResult(
    val recognition: InspectionPhotoRecognitionResult,
    val sessionId: String? = null,
    val features: List<DiagnosisFeature> = emptyList(),
    val nextStep: String? = null,
    val uploadedImageUrl: String? = null,
    val recognitionFailed: Boolean = false,
    val showResultDialog: Boolean = true,
    val alreadyToasted: Boolean = false
)
