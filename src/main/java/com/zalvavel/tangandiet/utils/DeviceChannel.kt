/*
 * Maps the device brand to a fixed channel name; the first matching check wins, and unlisted
 * brands fall through to "camcap".
 */
package com.zalvavel.tangandiet.utils

import com.hjq.device.compat.DeviceBrand

object DeviceChannel {

    /** 按设备品牌返回渠道名：huawei / vivo / sanxing ... 其他品牌为 camcap */
    fun resolve(): String = when {
        // Sibling brands share a name, so Honor reports "huawei" and OnePlus reports "oppo".
        DeviceBrand.isHuaWei() || DeviceBrand.isHonor() -> "huawei"
        DeviceBrand.isOppo() || DeviceBrand.isOnePlus() -> "oppo"
        DeviceBrand.isVivo() -> "vivo"
        DeviceBrand.isSamsung() -> "sanxing"
        DeviceBrand.isXiaoMi() || DeviceBrand.isRedMi() -> "xiaomi"
        DeviceBrand.isMeiZu() -> "meizu"
        DeviceBrand.isNubia() -> "nubia"
        DeviceBrand.isLenovo() -> "lenovo"
        else -> "camcap"
    }
}
