/*
 * The preview dialog reads isSuccess and errorMessage, which just return success and
 * failureMessage.
 */
package com.zalvavel.tangandiet.ui.inspection.dialog

/** 单张照片的识别结果：成功时带识别出的特征标签，失败时带提示文案。 */
data class InspectionPhotoRecognitionResult(
    val success: Boolean,
    val tags: List<String>?,
    val failureMessage: String?
) {
    val isSuccess: Boolean get() = success
    val errorMessage: String? get() = failureMessage
}
