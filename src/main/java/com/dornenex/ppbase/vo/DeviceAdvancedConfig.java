/*
 * Carries a device's advanced configuration as public fields that callers read and assign
 * directly, with no validation or logic beyond toString. Serializable here relies on the
 * serialVersionUID the JVM computes from the class shape, which changes when fields are added or
 * removed, so instances serialized before such a change no longer deserialize.
 */
package com.dornenex.ppbase.vo;

import java.io.Serializable;

public class DeviceAdvancedConfig implements Serializable {
    public int typeCanvasWidth;                                        //显示屏宽
    public int typeCanvasHeight;                                       //显示屏高
    /**
     * Int fields start at 0 until assigned, so an unset value cannot be told apart from an
     * explicit 0.
     */
    public int selectUserOrder;
    public int typeLen;
    public int bodyAgeType;

    public int supportNickname;
    public int supportHistory; //是否支持历史
    public int historicalDays;//最多保存多少天
    public int historicalType;
    public int maxFoodCount; //最多保存多少条

    public int syncTarget; //是否同步目标体重

    public int supportUnlimitedUser;//是否支持无限用户

    public int isSupportBirthday;//是否支持出生日期

    /**
     * String fields start as null, and toString prints a null one as the text null.
     */
    public String hideBodyDataItems;//隐藏的身体数据项
    public String isDorreSupportAvatar;

    public int smallWeight002;


    public int supportCoffeManualMode;

    /**
     * maxMemberCount 最多支持的成员数
     */
    public String maxMemberCount;

    /**
     * torreUserManagerMethod 用户管理方式
     */
    public String torreUserManagerMethod;

    /**
     * torreMaxUserCount 最多支持多少个用户
     */
    public String torreMaxUserCount;

    @Override
    public String toString() {
        // Concatenation converts each value as String.valueOf does, so this never throws on null
        // fields and shows the values held at the moment of the call.
        return "DeviceAdvancedConfig{" +
                "typeCanvasWidth=" + typeCanvasWidth +
                ", typeCanvasHeight=" + typeCanvasHeight +
                ", selectUserOrder=" + selectUserOrder +
                ", typeLen=" + typeLen +
                ", bodyAgeType=" + bodyAgeType +
                ", supportNickname=" + supportNickname +
                ", supportHistory=" + supportHistory +
                ", historicalDays=" + historicalDays +
                ", historicalType=" + historicalType +
                ", maxFoodCount=" + maxFoodCount +
                ", syncTarget=" + syncTarget +
                ", supportUnlimitedUser=" + supportUnlimitedUser +
                ", isSupportBirthday=" + isSupportBirthday +
                ", hideBodyDataItems=" + hideBodyDataItems +
                ", smallWeight002=" + smallWeight002 +
                ", supportCoffeManualMode=" + supportCoffeManualMode +
                ", maxMemberCount=" + maxMemberCount +
                ", torreUserManagerMethod=" + torreUserManagerMethod +
                ", torreMaxUserCount=" + torreMaxUserCount +
                '}';
    }
}
