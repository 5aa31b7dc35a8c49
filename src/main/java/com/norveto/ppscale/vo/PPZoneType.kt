/*
 * Two time-zone modes, each carrying an integer code for its type.
 */
package com.norveto.ppscale.vo

enum class PPZoneType(val type: Int) {
    PPZoneTypeSystem(0), // 系统模式
    PPZoneTypeUTC(1) // UTC模式
}
