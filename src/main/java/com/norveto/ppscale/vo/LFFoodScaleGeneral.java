package com.norveto.ppscale.vo;

import com.dornenex.ppbase.vo.PPUnitType;

import java.io.Serializable;

/**
 * 厨房秤的一次读数：重量（按 unit 的数值，克为单位时即克数）、正负（thanZero：1 为正，0 为负）、单位、时间。
 */
public class LFFoodScaleGeneral implements Serializable {
    public double lfWeightKg;
    public int thanZero = 1;
    public PPUnitType unit = PPUnitType.PPUnitG;
    public long timeStamp;

    public double getLfWeightKg() { return lfWeightKg; }
    public void setLfWeightKg(double lfWeightKg) { this.lfWeightKg = lfWeightKg; }
    public int getThanZero() { return thanZero; }
    public void setThanZero(int thanZero) { this.thanZero = thanZero; }
    public PPUnitType getUnit() { return unit; }
    public void setUnit(PPUnitType unit) { this.unit = unit; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}
