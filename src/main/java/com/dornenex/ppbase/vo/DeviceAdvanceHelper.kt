/*
 * Turns a nullable DeviceAdvancedConfig into plain flags and numbers, so callers never null-check
 * the config. Boolean checks compare one field with a fixed code. Numeric getters fall back to 0.
 * The two member-count getters parse a string, use a fallback value and raise the result to at
 * least 1.
 */
package com.dornenex.ppbase.vo

object DeviceAdvanceHelper {

    fun isSupportHistory(deviceConfig: DeviceAdvancedConfig?): Boolean {
        return deviceConfig?.supportHistory == 1
    }

    fun isSupportCoffeManualMode(deviceConfig: DeviceAdvancedConfig?): Boolean {
        return deviceConfig?.supportCoffeManualMode == 1
    }

    fun isConfigSmallWeight002(deviceConfig: DeviceAdvancedConfig?): Boolean {
        return deviceConfig?.smallWeight002 == 1
    }

    fun getMaxMemberCount(deviceConfig: DeviceAdvancedConfig?): Int {

        val countStr = deviceConfig?.maxMemberCount
        // A null config, a null field or text that is not an integer, such as "abc", yields 10.
        // Text like "0" or "-3" parses but is then raised to 1.
        val count = countStr?.toIntOrNull() ?: 10  // 默认值
        return count.coerceAtLeast(1)
    }

    fun isSupportNickname(deviceConfig: DeviceAdvancedConfig?): Boolean {
        // Unlike the other flags, nickname support is signalled by 2, not 1.
        return deviceConfig?.supportNickname == 2
    }

    fun getHistoricalDays(deviceConfig: DeviceAdvancedConfig?): Int {
        return deviceConfig?.historicalDays ?: 0
    }

    fun getHistoricalType(deviceConfig: DeviceAdvancedConfig?): Int {
        return deviceConfig?.historicalType ?: 0
    }

    fun getBodyAgeType(deviceConfig: DeviceAdvancedConfig?): Int {
        return deviceConfig?.bodyAgeType ?:0
    }

    fun getSyncTarget(deviceConfig: DeviceAdvancedConfig?): Int {
        return deviceConfig?.syncTarget ?:0
    }

    fun getSelectUserOrder(deviceConfig: DeviceAdvancedConfig?):Int{
      return deviceConfig?.selectUserOrder ?:0
    }

    fun getTorreMaxUserCount(deviceConfig: DeviceAdvancedConfig?): Int {
        val countStr = deviceConfig?.torreMaxUserCount
        // Parses the same way as getMaxMemberCount, but the fallback is 5.
        val count = countStr?.toIntOrNull() ?: 5  // 默认值
        return count.coerceAtLeast(1)
    }

    fun getTypeCanvasWidth(deviceConfig: DeviceAdvancedConfig?): Int {
        return deviceConfig?.typeCanvasWidth ?: 0
    }

    fun getTypeCanvasHeight(deviceConfig: DeviceAdvancedConfig?): Int {
        return deviceConfig?.typeCanvasHeight ?: 0
    }

    /**
     * 检查是否支持Avatar
     * 当dorreSupportAvatar为1则支持
     */
    fun isDorreSupportAvatar(deviceConfig: DeviceAdvancedConfig?): Boolean {
        return deviceConfig?.isDorreSupportAvatar == "1"
    }

    fun getTorreUserManagerMethod(deviceConfig: DeviceAdvancedConfig?): Int {
        // Any value other than the string "1", including null, maps to 0.
        return if (deviceConfig?.torreUserManagerMethod == "1") 1 else 0
    }

    fun isHideBodyDataItems(deviceConfig: DeviceAdvancedConfig?): Boolean {
        val items = deviceConfig?.hideBodyDataItems
        // Null and empty both give false, so this is true only when some item is configured.
        return !items.isNullOrEmpty()
    }
}
