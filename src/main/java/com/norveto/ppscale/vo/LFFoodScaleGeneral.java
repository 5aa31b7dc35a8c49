/*
 * Mutable holder for one food-scale reading plus the food, number and time of a history record,
 * exposed only through plain getters and setters that store values as given, without checks.
 */
package com.norveto.ppscale.vo;

import com.dornenex.ppbase.vo.PPFoodScaleState;
import com.dornenex.ppbase.vo.PPUnitType;

/**
 * 食物秤的一次读数：重量（kg，正负由 thanZero 表示，0 为负）、单位、状态，以及历史记录的食物与时间。
 * Java 写成，是因为调用方既用属性也用 getX/setX。
 */
public class LFFoodScaleGeneral {
    private double lfWeightKg;
    /**
     * Defaults to 1, so a reading whose sign was never set counts as non-negative.
     */
    private int thanZero = 1;
    /**
     * Grams until a reading sets another unit; the other object fields start null.
     */
    private PPUnitType unit = PPUnitType.PPUnitG;
    private PPFoodScaleState scaleState;
    private PPKorreFoodInfo foodInfo;
    private int foodNumber;
    private long timeStamp;

    public double getLfWeightKg() { return lfWeightKg; }
    public void setLfWeightKg(double lfWeightKg) { this.lfWeightKg = lfWeightKg; }
    public int getThanZero() { return thanZero; }
    public void setThanZero(int thanZero) { this.thanZero = thanZero; }
    public PPUnitType getUnit() { return unit; }
    public void setUnit(PPUnitType unit) { this.unit = unit; }
    public PPFoodScaleState getScaleState() { return scaleState; }
    public void setScaleState(PPFoodScaleState scaleState) { this.scaleState = scaleState; }
    public PPKorreFoodInfo getFoodInfo() { return foodInfo; }
    public void setFoodInfo(PPKorreFoodInfo foodInfo) { this.foodInfo = foodInfo; }
    public int getFoodNumber() { return foodNumber; }
    public void setFoodNumber(int foodNumber) { this.foodNumber = foodNumber; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }

    @Override
    public String toString() {
        // foodInfo, foodNumber and timeStamp are left out of the text.
        return "LFFoodScaleGeneral{lfWeightKg=" + lfWeightKg + ", thanZero=" + thanZero + ", unit=" + unit + ", scaleState=" + scaleState + "}";
    }
}
