/*
 * Builds the capture screen's layout settings for each photo type: string and icon resources for
 * the title, three tips, hint and guide tag, plus the guide frame's size and offsets in dp.
 */
@file:JvmName("InspectionCaptureUiConfigKt")

package com.zalvavel.tangandiet.ui.inspection.fragment

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoType

fun InspectionPhotoType.toCaptureUiConfig(): InspectionCaptureUiConfig {
    // The when has no else branch, so adding a new photo type will not compile until a branch is
    // added here.
    return when (this) {
        // The face guide is a tall 255 by 328 dp frame moved up 10 dp, with its tag centered
        // vertically.
        InspectionPhotoType.FACE -> InspectionCaptureUiConfig(
            titleRes = R.string.inspection_face_capture_title,
            tip1Res = R.string.inspection_face_capture_tip_1,
            tip2Res = R.string.inspection_face_capture_tip_2,
            tip3Res = R.string.inspection_face_capture_tip_3,
            hintRes = R.string.inspection_face_capture_hint,
            guideTagRes = R.string.inspection_face_guide_tag,
            hintIconRes = R.mipmap.icon_ren,
            guideTagMarginStartDp = -4,
            guideTagCenterVertical = true,
            guideWidthDp = 255,
            guideHeightDp = 328,
            guideOffsetYDp = -10
        )

        // The tongue guide's tag is not centered, so it needs an explicit top margin of 41 dp. The
        // face branch leaves this margin at its default.
        InspectionPhotoType.TONGUE -> InspectionCaptureUiConfig(
            titleRes = R.string.inspection_tongue_capture_title,
            tip1Res = R.string.inspection_tongue_capture_tip_1,
            tip2Res = R.string.inspection_tongue_capture_tip_2,
            tip3Res = R.string.inspection_tongue_capture_tip_3,
            hintRes = R.string.inspection_tongue_capture_hint,
            guideTagRes = R.string.inspection_tongue_guide_tag,
            hintIconRes = R.mipmap.photo_tongue,
            guideTagMarginStartDp = 4,
            guideTagCenterVertical = false,
            guideTagMarginTopDp = 41,
            guideWidthDp = 143,
            guideHeightDp = 151,
            guideOffsetYDp = 10
        )
    }
}
