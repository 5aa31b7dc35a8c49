/*
 * Declares what the host screen provides to the inspection pages: a shared session id, the face
 * and tongue feature lists, and the calls that move between pages and hand over captured or
 * validated photos. What each call does is left to the implementer.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.net.Uri
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisFeature

/**
 * 舌面诊各页面（介绍、拍摄、分析、结果）与承载页 [InspectionActivity] 之间的导航与数据交接。
 */
interface InspectionNavigator {
    var diagnosisSessionId: String?
    var faceFeatures: List<DiagnosisFeature>
    var tongueFeatures: List<DiagnosisFeature>

    fun goNextPage()
    fun goPreviousPage()
    fun retryInspection()
    fun shouldShowFailureResult(): Boolean
    fun onFacePhotoCaptured(uri: Uri)
    fun onTonguePhotoCaptured(uri: Uri)
    fun onFacePhotoValidated(url: String)
    fun onTonguePhotoValidated(url: String)
    fun openFaceAnalyzing(uri: Uri)
    fun openTongueAnalyzing(uri: Uri)
    fun goToFaceCapture()
    fun goToTongueCapture()
    fun goToResult()
    fun submitPhotosAndContinue()
}
