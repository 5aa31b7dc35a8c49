/*
 * Extracts a slice of a data string and lets TorreHelper convert it into an impedance value.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.norveto.ppscale.business.torre.TorreHelper

object ImpedanceUtils {
    /**
     * 从数据中解析阻抗值。
     */
    @JvmStatic
    fun parseImpedance(data: String, start: Int, end: Int, label: String = ""): Int {
        // Start is inclusive and end is exclusive.
        val substring = data.substring(start, end)
        return TorreHelper.getImpedance(substring)
    }
}
