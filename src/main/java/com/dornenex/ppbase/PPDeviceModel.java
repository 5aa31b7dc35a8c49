/*
 * Describes one scale found by a scan. The constructor takes only the Bluetooth address and name,
 * and every other field keeps its default until the scan code copies in the configured types.
 * Version strings are written back later, once a connection reads them. Fields are public, and the
 * few getters and setters pass values through unchanged.
 */
package com.dornenex.ppbase;

import java.io.Serializable;

/**
 * 一台扫描到的秤：扫描时由配置（DeviceConfigVo）填入类型，连接后读到的版本信息写回这里。
 */
public class PPDeviceModel implements Serializable {
    public String deviceMac;
    public String deviceName;
    public int deviceSettingId;
    /**
     * These defaults stay whenever no configuration number matches: Apple peripheral, Alternate
     * calculation, Point01G accuracy and battery power.
     */
    public PPScaleDefine.PPDevicePeripheralType devicePeripheralType = PPScaleDefine.PPDevicePeripheralType.PeripheralApple;
    public PPScaleDefine.PPDeviceCalcuteType deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate;
    public PPScaleDefine.PPDeviceAccuracyType deviceAccuracyType = PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G;
    public int deviceFuncType;
    /**
     * Stays -1 until a power value is written.
     */
    public int devicePower = -1;
    public PPScaleDefine.PPDevicePowerType devicePowerType = PPScaleDefine.PPDevicePowerType.PPDevicePowerTypeBattery;
    public boolean needAuth;
    public int advLength;
    /**
     * Starts at 20 until something assigns another MTU.
     */
    public int mtu = 20;
    /**
     * Boxed, so it can stay null when the configuration gives no start position.
     */
    public Integer macAddressStart;
    public int rssi;
    public String modelNumber;
    public String serialNumber;
    public String firmwareVersion;
    public String hardwareVersion;
    public String softwareVersion;
    /** 同一外设类型下的协议变体（Borre A/B/C…）；null 为该外设的基本协议 */
    public PPScaleDefine.PPDeviceProtocolType deviceProtocolType;
    /** 秤在 F1 上报的体脂计算版本 */
    public String calculateVersion;

    /**
     * Only the address and name are set here; every other field keeps its declared default.
     */
    public PPDeviceModel(String deviceMac, String deviceName) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public PPScaleDefine.PPDeviceCalcuteType getDeviceCalcuteType() {
        return deviceCalcuteType;
    }

    public PPScaleDefine.PPDeviceAccuracyType getDeviceAccuracyType() {
        return deviceAccuracyType;
    }

    public PPScaleDefine.PPDeviceProtocolType getDeviceProtocolType() {
        return deviceProtocolType;
    }

    public boolean getNeedAuth() {
        return needAuth;
    }

    public String getCalculateVersion() {
        return calculateVersion;
    }

    public void setCalculateVersion(String calculateVersion) {
        this.calculateVersion = calculateVersion;
    }

    /**
     * Prints only identity and type fields. Versions, RSSI, power and MTU are left out.
     */
    @Override
    public String toString() {
        return "PPDeviceModel{deviceMac=" + deviceMac + ", deviceName=" + deviceName + ", deviceSettingId=" + deviceSettingId
                + ", devicePeripheralType=" + devicePeripheralType + ", deviceCalcuteType=" + deviceCalcuteType + "}";
    }
}
