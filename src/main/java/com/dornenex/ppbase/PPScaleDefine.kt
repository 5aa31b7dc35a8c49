/*
 * Groups the scale enumerations. Each item carries an integer type, and configuration numbers are
 * matched against it. BleSearchDelegate.toDeviceModel loops over values() and compares type,
 * keeping the field default when no item matches.
 */
package com.dornenex.ppbase

/**
 * 秤的各类定义；每个枚举项的 type 即配置文件（lefu.config）中使用的数值。
 */
object PPScaleDefine {

    /**
     * Numbers run from 0 to 10 without gaps. A config number outside that range, such as 11,
     * matches nothing.
     */
    enum class PPDeviceCalcuteType(val type: Int) {
        PPDeviceCalcuteTypeAlternate(0),
        PPDeviceCalcuteTypeDirect(1),
        PPDeviceCalcuteTypeAlternate8(2),
        PPDeviceCalcuteTypeAlternate4_0(3),
        PPDeviceCalcuteTypeAlternate4_1(4),
        PPDeviceCalcuteTypeAlternate8_0(5),
        PPDeviceCalcuteTypeAlternate8_1(6),
        PPDeviceCalcuteTypeAlternate8_2(7),
        PPDeviceCalcuteTypeAlternate8_3(8),
        PPDeviceCalcuteTypeAlternate8_4(9),
        PPDeviceCalcuteTypeAlternate8_5(10);
    }

    /**
     * Type 1 is the step that PPUtil.xmToIntValue rounds to multiples of five hundredths.
     */
    enum class PPDeviceAccuracyType(val type: Int) {
        PPDeviceAccuracyTypePoint01G(0),
        PPDeviceAccuracyTypePoint005(1);
    }

    /**
     * Only one flag is defined here, with type 1. PPDeviceModel keeps funcType as a raw int rather
     * than as this enum.
     */
    enum class PPDeviceFuncType(val type: Int) {
        PPDeviceFuncTypeHistory(1);
    }

    enum class PPDevicePowerType(val type: Int) {
        PPDevicePowerTypeBattery(0),
        PPDevicePowerTypeSolar(1);
    }

    /**
     * PPDeviceModel.deviceProtocolType may be null, and then none of these variants applies.
     */
    enum class PPDeviceProtocolType(val type: Int) {
        PPDeviceProtocolTypeBorre_A(0),
        PPDeviceProtocolTypeBorre_B(1),
        PPDeviceProtocolTypeBorre_C(2),
        PPDeviceProtocolTypeKorre(3),
        PPDeviceProtocolTypeLorre(4),
        PPDeviceProtocolTypeMorre(5);
    }

    enum class PPDevicePeripheralType(val type: Int) {
        PeripheralApple(0),
        PeripheralBanana(1),
        PeripheralCoconut(2),
        PeripheralDurian(3),
        PeripheralIce(4),
        PeripheralJambul(5),
        PeripheralTorre(6),
        PeripheralBorre(7),
        PeripheralDorre(8),
        PeripheralForre(9);
    }
}
