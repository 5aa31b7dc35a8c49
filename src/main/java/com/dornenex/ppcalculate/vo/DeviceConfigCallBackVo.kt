/*
 * Serializable holder pairing an update timestamp with an optional device-configuration list.
 */
package com.dornenex.ppcalculate.vo

import com.dornenex.ppbase.vo.DeviceConfigVo
import java.io.Serializable

data class DeviceConfigCallBackVo(
    val updateTimestamp: Long,
    val data: MutableList<DeviceConfigVo>?
) :
    Serializable {
}
