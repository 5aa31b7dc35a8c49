/*
 * The preview dialog picks its title from these two values.
 */
package com.zalvavel.tangandiet.ui.inspection.dialog

/** 舌面诊拍摄的照片类型：面部、舌部。 */
enum class InspectionPhotoType {
    FACE,
    TONGUE
}
