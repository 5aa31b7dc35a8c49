/*
 * Holds one weighing as public fields, with Java-style getters and setters that read and write
 * those same fields, so callers can use either form. Encoded impedances arrive as long values per
 * frequency and body part, and a parallel set of float fields holds the decoded values. Nothing in
 * this class copies or converts between the two sets; each field is written on its own. Weight is
 * kept as an integer count of 0.01 kg and turned into kilograms only when read. The user, device
 * and secret travel with the reading, so a body-fat calculation can take all of its inputs from
 * this one object.
 */
package com.dornenex.ppbase;

import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;

import java.io.Serializable;

/**
 * 一次称重的原始数据：体重（单位 0.01 kg）、各频率各部位的阻抗、单位、心率，以及计算所需的用户、设备与 secret。
 * Java 写成，是因为调用方既用属性也用 getX/setX。
 */
public class PPBodyBaseModel implements Serializable {
    /**
     * An integer count of 0.01 kg: 6250 stands for 62.5 kg, and getPpWeightKg returns 6250 / 100f
     * = 62.5.
     */
    public int weight;
    public long impedance;
    /**
     * The encoded 100 kHz value. ppImpedance100DeCode next to it is set on its own and is never
     * derived from this field here.
     */
    public long ppImpedance100EnCode;
    public float ppImpedance100DeCode;
    /**
     * The decoded leg-to-leg impedance. Unlike the per-segment values, it has no encoded long
     * partner in this class.
     */
    public float zTwoLegsDeCode;
    /**
     * Encoded 20 kHz readings for five segments: left and right arm, left and right leg, and
     * trunk. Each one pairs by name with a float DeCode field below.
     */
    public long z20KhzLeftArmEnCode;
    public long z20KhzRightArmEnCode;
    public long z20KhzLeftLegEnCode;
    public long z20KhzRightLegEnCode;
    public long z20KhzTrunkEnCode;
    /**
     * The same five segments, measured at 100 kHz.
     */
    public long z100KhzLeftArmEnCode;
    public long z100KhzRightArmEnCode;
    public long z100KhzLeftLegEnCode;
    public long z100KhzRightLegEnCode;
    public long z100KhzTrunkEnCode;
    /** 各部位解码后的阻抗（Ω），由算法填入 */
    public float z20KhzLeftArmDeCode;
    public float z20KhzRightArmDeCode;
    public float z20KhzLeftLegDeCode;
    public float z20KhzRightLegDeCode;
    public float z20KhzTrunkDeCode;
    public float z100KhzLeftArmDeCode;
    public float z100KhzRightArmDeCode;
    public float z100KhzLeftLegDeCode;
    public float z100KhzRightLegDeCode;
    public float z100KhzTrunkDeCode;
    /** 协议层报告的阻抗错误 */
    public ImpedanceErrorType imErrorType;
    /** 测量时间（ms） */
    public long testTimeInterval;
    /**
     * Defaults to kilograms, so a model whose unit is never set reports kg.
     */
    public PPUnitType unit = PPUnitType.Unit_KG;
    /**
     * userModel, deviceModel and secret are plain references that this class neither builds nor
     * checks. With no constructor here, all three stay null until a caller sets them.
     */
    public PPUserModel userModel;
    public PPDeviceModel deviceModel;
    public String secret;
    /**
     * isHeartRating has a setter but no getter, so code that reads it uses the public field.
     */
    public int heartRate;
    public boolean isHeartRating;
    public int footLen;
    /**
     * There is a getter but no setter, so this value can only be written through the public field.
     */
    public int bodyAgeType;
    public String dateStr;

    /** 体重（kg），由 weight（0.01 kg）换算。 */
    public float getPpWeightKg() { return weight / 100f; }

    /**
     * The accessors below do no conversion or validation, so calling a setter and assigning the
     * field have the same effect.
     */
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public long getImpedance() { return impedance; }
    public void setImpedance(long impedance) { this.impedance = impedance; }
    public long getPpImpedance100EnCode() { return ppImpedance100EnCode; }
    public void setPpImpedance100EnCode(long v) { ppImpedance100EnCode = v; }
    public float getPpImpedance100DeCode() { return ppImpedance100DeCode; }
    public void setPpImpedance100DeCode(float v) { ppImpedance100DeCode = v; }
    public float getZTwoLegsDeCode() { return zTwoLegsDeCode; }
    public void setZTwoLegsDeCode(float v) { zTwoLegsDeCode = v; }
    public long getZ20KhzLeftArmEnCode() { return z20KhzLeftArmEnCode; }
    public void setZ20KhzLeftArmEnCode(long v) { z20KhzLeftArmEnCode = v; }
    public long getZ20KhzRightArmEnCode() { return z20KhzRightArmEnCode; }
    public void setZ20KhzRightArmEnCode(long v) { z20KhzRightArmEnCode = v; }
    public long getZ20KhzLeftLegEnCode() { return z20KhzLeftLegEnCode; }
    public void setZ20KhzLeftLegEnCode(long v) { z20KhzLeftLegEnCode = v; }
    public long getZ20KhzRightLegEnCode() { return z20KhzRightLegEnCode; }
    public void setZ20KhzRightLegEnCode(long v) { z20KhzRightLegEnCode = v; }
    public long getZ20KhzTrunkEnCode() { return z20KhzTrunkEnCode; }
    public void setZ20KhzTrunkEnCode(long v) { z20KhzTrunkEnCode = v; }
    public long getZ100KhzLeftArmEnCode() { return z100KhzLeftArmEnCode; }
    public void setZ100KhzLeftArmEnCode(long v) { z100KhzLeftArmEnCode = v; }
    public long getZ100KhzRightArmEnCode() { return z100KhzRightArmEnCode; }
    public void setZ100KhzRightArmEnCode(long v) { z100KhzRightArmEnCode = v; }
    public long getZ100KhzLeftLegEnCode() { return z100KhzLeftLegEnCode; }
    public void setZ100KhzLeftLegEnCode(long v) { z100KhzLeftLegEnCode = v; }
    public long getZ100KhzRightLegEnCode() { return z100KhzRightLegEnCode; }
    public void setZ100KhzRightLegEnCode(long v) { z100KhzRightLegEnCode = v; }
    public long getZ100KhzTrunkEnCode() { return z100KhzTrunkEnCode; }
    public void setZ100KhzTrunkEnCode(long v) { z100KhzTrunkEnCode = v; }
    public PPUnitType getUnit() { return unit; }
    public void setUnit(PPUnitType unit) { this.unit = unit; }
    public PPUserModel getUserModel() { return userModel; }
    public void setUserModel(PPUserModel userModel) { this.userModel = userModel; }
    public PPDeviceModel getDeviceModel() { return deviceModel; }
    public void setDeviceModel(PPDeviceModel deviceModel) { this.deviceModel = deviceModel; }
    public String getSecret() { return secret; }
    public void setSecret(String secret) { this.secret = secret; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public void setHeartRating(boolean heartRating) { isHeartRating = heartRating; }
    public int getFootLen() { return footLen; }
    public void setFootLen(int footLen) { this.footLen = footLen; }
    public int getBodyAgeType() { return bodyAgeType; }
    public String getDateStr() { return dateStr; }
    public void setDateStr(String dateStr) { this.dateStr = dateStr; }
}
