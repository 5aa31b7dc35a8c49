/*
 * A plain record of one configured model. BleSearchDelegate.findConfig looks it up by name, and
 * toDeviceModel copies its numbers into a PPDeviceModel.
 */
package com.dornenex.ppbase.vo;

import java.io.Serializable;

/**
 * 配置文件（lefu.config）里的一种秤：按蓝牙名 deviceName 匹配扫描结果，其余字段是该型号的类型编号
 * （与 PPScaleDefine 各枚举的 type 对应）和广播包布局。
 */
public class DeviceConfigVo implements Serializable {
    public int id;
    public String deviceName;
    public int peripheralType;
    public int calcuteType;
    public int accuracyType;
    public int funcType;
    public int advLength;
    /**
     * Boxed, so a missing start position stays null and is passed on to PPDeviceModel as null.
     */
    public Integer macAddressStart;
    public DeviceAdvancedConfig advancedConfig;

    /**
     * Accuracy, function type and the advertising layout are left out of this text.
     */
    @Override
    public String toString() {
        return "DeviceConfigVo{id=" + id + ", deviceName=" + deviceName + ", peripheralType=" + peripheralType
                + ", calcuteType=" + calcuteType + "}";
    }
}
