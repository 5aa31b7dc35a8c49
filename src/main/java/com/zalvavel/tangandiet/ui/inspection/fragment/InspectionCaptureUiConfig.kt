/*
 * Holds one photo type's capture-screen texts, hint image and guide sizes in dp.
 */
package com.zalvavel.tangandiet.ui.inspection.fragment

data class InspectionCaptureUiConfig(
    val titleRes: Int,
    val tip1Res: Int,
    val tip2Res: Int,
    val tip3Res: Int,
    val hintRes: Int,
    val guideTagRes: Int,
    val hintIconRes: Int,
    val guideTagMarginStartDp: Int,
    val guideTagCenterVertical: Boolean,
    val guideTagMarginTopDp: Int = 0,
    val guideWidthDp: Int,
    val guideHeightDp: Int,
    val guideOffsetYDp: Int = 0
)
