package com.zalvavel.tangandiet.ui.inspection.fragment

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoType

/**
 * The when is exhaustive over InspectionPhotoType, so a new photo type will not compile until it
 * gets a config here.
 */
fun InspectionPhotoType.toCaptureUiConfig(): InspectionCaptureUiConfig {
    return when (this) {
        InspectionPhotoType.FACE -> InspectionCaptureUiConfig(
            title = R.string.inspection_face_capture_title,
            tip1 = R.string.inspection_face_capture_tip_1,
            tip2 = R.string.inspection_face_capture_tip_2,
            tip3 = R.string.inspection_face_capture_tip_3,
            hintRes = R.string.inspection_face_capture_hint,
            guideTagRes = R.string.inspection_face_guide_tag,
            guideIconRes = R.mipmap.icon_ren,
            guideOffsetYDp = -4,
            forceDefaultIconSize = true,
            guideIconWidthDp = 255,
            guideIconHeightDp = 328,
            guideIconCenterYDp = -10
        )

        // Only this branch sets guideTagStartMarginDp. The vertical offsets mirror the face values
        // with the opposite sign.
        InspectionPhotoType.TONGUE -> InspectionCaptureUiConfig(
            title = R.string.inspection_tongue_capture_title,
            tip1 = R.string.inspection_tongue_capture_tip_1,
            tip2 = R.string.inspection_tongue_capture_tip_2,
            tip3 = R.string.inspection_tongue_capture_tip_3,
            hintRes = R.string.inspection_tongue_capture_hint,
            guideTagRes = R.string.inspection_tongue_guide_tag,
            guideIconRes = R.mipmap.photo_tongue,
            guideOffsetYDp = 4,
            forceDefaultIconSize = false,
            guideTagStartMarginDp = 41,
            guideIconWidthDp = 143,
            guideIconHeightDp = 151,
            guideIconCenterYDp = 10
        )
    }
}
