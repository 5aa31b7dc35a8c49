/*
 * Holds every result as a public field with a matching getter and setter that read or assign that
 * same field, so field access and accessor calls always see one value. Construction is the only
 * step that computes anything. It copies the input values, then hands itself to the calculation,
 * which writes into the fields. Later setters just store what they are given, and the range lists
 * are shared by reference through their accessors.
 */
package com.dornenex.ppcalculate;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.vo.PPUserGender;
import com.dornenex.ppbase.vo.PPUserModel;
import com.dornenex.ppcalculate.calcute.CalculateManager;
import com.dornenex.ppbase.ImpedanceErrorType;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次称重的身体成分结果。构造时取 bodyBaseModel 的体重与用户（身高、年龄、性别），按设备的计算类型
 * 交给 CalculateManager 计算并填入各项；*List 是该项的标准区间分界。
 * Java 写成，是因为调用方既用属性也用 getPpX/setPpX。
 */
public class PPBodyFatModel {
    /**
     * Starts as PP_ERROR_TYPE_NONE until the calculation or a caller assigns it; getErrorType and
     * setErrorType work on this same field.
     */
    public ImpedanceErrorType errorType = ImpedanceErrorType.PP_ERROR_TYPE_NONE;
    /**
     * Copied from the user in the constructor; it is 0 when there is no user or the user's age is
     * null.
     */
    public int ppAge;
    /**
     * bodyDetailTypeWithFatRate reads this value, together with ppFat and ppSex, to choose the
     * body type column.
     */
    public float ppBMI;
    /**
     * Each range list starts as a new empty list for this instance and becomes null only if a
     * setter assigns null.
     */
    public List<Float> ppBMIList = new ArrayList<>();
    public int ppBMR;
    public List<Float> ppBMRList = new ArrayList<>();
    /**
     * The balance levels here are whole numbers that stay 0 unless the calculation or a setter
     * writes them.
     */
    public int ppBalanceArmLegLevel;
    public int ppBalanceArmsLevel;
    public int ppBalanceFatArmLegLevel;
    public int ppBalanceFatArmsLevel;
    public int ppBalanceFatLegsLevel;
    public int ppBalanceLegsLevel;
    public int ppBodyAge;
    public List<Float> ppBodyAgeList = new ArrayList<>();
    /**
     * This is the same object passed to the constructor, not a copy. Later changes to it show
     * through this field, but they do not rerun the calculation or refresh ppWeightKg,
     * ppHeartRate, ppSex, ppAge or ppHeightCm.
     */
    public PPBodyBaseModel ppBodyBaseModel;
    /**
     * The per-segment fat masses and rates below are floats that start at 0.0 and are not filled
     * by the constructor itself.
     */
    public float ppBodyFatKgLeftArm;
    public float ppBodyFatKgLeftLeg;
    public float ppBodyFatKgRightArm;
    public float ppBodyFatKgRightLeg;
    public float ppBodyFatKgTrunk;
    public float ppBodyFatRateLeftArm;
    public float ppBodyFatRateLeftLeg;
    public float ppBodyFatRateRightArm;
    public float ppBodyFatRateRightLeg;
    public float ppBodyFatRateTrunk;
    public float ppBodyFatSubCutKg;
    public List<Float> ppBodyFatSubCutKgList = new ArrayList<>();
    public float ppBodyFatSubCutPercentage;
    public List<Float> ppBodyFatSubCutPercentageList = new ArrayList<>();
    public int ppBodyHealth;
    public List<Float> ppBodyHealthList = new ArrayList<>();
    public float ppBodyMuscleControl;
    public int ppBodyScore;
    public List<Float> ppBodyScoreList = new ArrayList<>();
    public float ppBodySkeletal;
    public float ppBodySkeletalKg;
    public List<Float> ppBodySkeletalKgList = new ArrayList<>();
    public List<Float> ppBodySkeletalList = new ArrayList<>();
    public float ppBodyStandardWeightKg;
    public int ppBodyType;
    public float ppBodyfatKg;
    public List<Float> ppBodyfatKgList = new ArrayList<>();
    public float ppBoneKg;
    public List<Float> ppBoneKgList = new ArrayList<>();
    public float ppCellMassKg;
    public List<Float> ppCellMassKgList = new ArrayList<>();
    public float ppControlWeightKg;
    public int ppDCI;
    /**
     * Stored as the calculation leaves it, with no clamping from filterBodyfatPercentage;
     * bodyDetailTypeWithFatRate uses this value to choose its row.
     */
    public float ppFat;
    public float ppFatControlKg;
    public int ppFatGrade;
    public List<Float> ppFatGradeList = new ArrayList<>();
    public List<Float> ppFatList = new ArrayList<>();
    public List<Float> ppHeartRateList = new ArrayList<>();
    /**
     * Whole centimetres from the user's height; it is 0 when there is no user or no height.
     */
    public int ppHeightCm;
    public float ppIdealWeightKg;
    public int ppLeftArmFatLevel;
    public int ppLeftArmMuscleLevel;
    public int ppLeftLegFatLevel;
    public int ppLeftLegMuscleLevel;
    public float ppLoseFatWeightKg;
    public List<Float> ppLoseFatWeightKgList = new ArrayList<>();
    public float ppMineralKg;
    public List<Float> ppMineralKgList = new ArrayList<>();
    public float ppMuscleKg;
    public float ppMuscleKgLeftArm;
    public float ppMuscleKgLeftLeg;
    public List<Float> ppMuscleKgList = new ArrayList<>();
    public float ppMuscleKgRightArm;
    public float ppMuscleKgRightLeg;
    public float ppMuscleKgTrunk;
    public float ppMusclePercentage;
    public List<Float> ppMusclePercentageList = new ArrayList<>();
    public float ppMuscleRateLeftArm;
    public float ppMuscleRateLeftLeg;
    public float ppMuscleRateRightArm;
    public float ppMuscleRateRightLeg;
    public float ppMuscleRateTrunk;
    public float ppObesity;
    public List<Float> ppObesityList = new ArrayList<>();
    public float ppProteinKg;
    public List<Float> ppProteinKgList = new ArrayList<>();
    public float ppProteinPercentage;
    public List<Float> ppProteinPercentageList = new ArrayList<>();
    public int ppRightArmFatLevel;
    public int ppRightArmMuscleLevel;
    public int ppRightLegFatLevel;
    public int ppRightLegMuscleLevel;
    /**
     * Starts as an empty string rather than null.
     */
    public String ppSDKVersion = "";
    /**
     * Stays female unless a user model supplies a sex, so without a user bodyDetailTypeWithFatRate
     * uses the female fat bounds.
     */
    public PPUserGender ppSex = PPUserGender.PPUserGenderFemale;
    public float ppSmi;
    public List<Float> ppSmiList = new ArrayList<>();
    public int ppTrunkFatLevel;
    public int ppTrunkMuscleLevel;
    public int ppVisceralFat;
    public List<Float> ppVisceralFatList = new ArrayList<>();
    public float ppWHR;
    public List<Float> ppWHRList = new ArrayList<>();
    public float ppWaterECWKg;
    public List<Float> ppWaterECWKgList = new ArrayList<>();
    public float ppWaterICWKg;
    public List<Float> ppWaterICWKgList = new ArrayList<>();
    public float ppWaterKg;
    public List<Float> ppWaterKgList = new ArrayList<>();
    public float ppWaterPercentage;
    public List<Float> ppWaterPercentageList = new ArrayList<>();
    /**
     * Taken from getPpWeightKg of the base model at construction, not from its raw weight field.
     */
    public float ppWeightKg;
    public List<Float> ppWeightKgList = new ArrayList<>();
    /**
     * Copied from the base model's heartRate, which ScaleWriter fills from byte 1 of a live frame
     * and does not set for history records.
     */
    public int ppHeartRate;

    /**
     * A null bodyBaseModel throws NullPointerException on the first read from it.
     */
    public PPBodyFatModel(PPBodyBaseModel bodyBaseModel) {
        ppBodyBaseModel = bodyBaseModel;
        ppWeightKg = bodyBaseModel.getPpWeightKg();
        ppHeartRate = bodyBaseModel.heartRate;
        PPUserModel user = bodyBaseModel.userModel;
        if (user != null) {
            ppSex = user.sex;
            // Age and height are unboxed only when non-null, so a missing value becomes 0 instead
            // of throwing.
            ppAge = user.age == null ? 0 : user.age;
            ppHeightCm = user.userHeight == null ? 0 : user.userHeight;
        }
        // Runs after weight, heart rate and user values are set, so any of them it reads are in
        // place, and any it writes replace what the lines above stored.
        CalculateManager.INSTANCE.calculateData(bodyBaseModel, this, null);
    }

    /**
     * The accessors below read and assign the fields directly, with no checks, conversion or
     * recalculation, so a setter call has the same effect as a field write.
     */
    public ImpedanceErrorType getErrorType() { return errorType; }
    public void setErrorType(ImpedanceErrorType v) { errorType = v; }
    public int getPpAge() { return ppAge; }
    /**
     * Changing the age after construction leaves every computed field as it was.
     */
    public void setPpAge(int v) { ppAge = v; }
    public float getPpBMI() { return ppBMI; }
    /**
     * A new BMI changes the column bodyDetailTypeWithFatRate picks, but not any result already
     * stored.
     */
    public void setPpBMI(float v) { ppBMI = v; }
    /**
     * Returns the live list, not a copy, so adding to it changes this model's ranges.
     */
    public List<Float> getPpBMIList() { return ppBMIList; }
    /**
     * Keeps the caller's list by reference and accepts null, after which every reader of ppBMIList
     * sees null.
     */
    public void setPpBMIList(List<Float> v) { ppBMIList = v; }
    public int getPpBMR() { return ppBMR; }
    public void setPpBMR(int v) { ppBMR = v; }
    public List<Float> getPpBMRList() { return ppBMRList; }
    public void setPpBMRList(List<Float> v) { ppBMRList = v; }
    public int getPpBalanceArmLegLevel() { return ppBalanceArmLegLevel; }
    public void setPpBalanceArmLegLevel(int v) { ppBalanceArmLegLevel = v; }
    public int getPpBalanceArmsLevel() { return ppBalanceArmsLevel; }
    public void setPpBalanceArmsLevel(int v) { ppBalanceArmsLevel = v; }
    public int getPpBalanceFatArmLegLevel() { return ppBalanceFatArmLegLevel; }
    public void setPpBalanceFatArmLegLevel(int v) { ppBalanceFatArmLegLevel = v; }
    public int getPpBalanceFatArmsLevel() { return ppBalanceFatArmsLevel; }
    public void setPpBalanceFatArmsLevel(int v) { ppBalanceFatArmsLevel = v; }
    public int getPpBalanceFatLegsLevel() { return ppBalanceFatLegsLevel; }
    public void setPpBalanceFatLegsLevel(int v) { ppBalanceFatLegsLevel = v; }
    public int getPpBalanceLegsLevel() { return ppBalanceLegsLevel; }
    public void setPpBalanceLegsLevel(int v) { ppBalanceLegsLevel = v; }
    public int getPpBodyAge() { return ppBodyAge; }
    public void setPpBodyAge(int v) { ppBodyAge = v; }
    public List<Float> getPpBodyAgeList() { return ppBodyAgeList; }
    public void setPpBodyAgeList(List<Float> v) { ppBodyAgeList = v; }
    /**
     * Returns the stored base model itself, so edits through it reach the object the constructor
     * was given.
     */
    public PPBodyBaseModel getPpBodyBaseModel() { return ppBodyBaseModel; }
    /**
     * Replaces only the reference; weight, heart rate and the user-derived fields keep the values
     * taken from the first base model.
     */
    public void setPpBodyBaseModel(PPBodyBaseModel v) { ppBodyBaseModel = v; }
    public float getPpBodyFatKgLeftArm() { return ppBodyFatKgLeftArm; }
    public void setPpBodyFatKgLeftArm(float v) { ppBodyFatKgLeftArm = v; }
    public float getPpBodyFatKgLeftLeg() { return ppBodyFatKgLeftLeg; }
    public void setPpBodyFatKgLeftLeg(float v) { ppBodyFatKgLeftLeg = v; }
    public float getPpBodyFatKgRightArm() { return ppBodyFatKgRightArm; }
    public void setPpBodyFatKgRightArm(float v) { ppBodyFatKgRightArm = v; }
    public float getPpBodyFatKgRightLeg() { return ppBodyFatKgRightLeg; }
    public void setPpBodyFatKgRightLeg(float v) { ppBodyFatKgRightLeg = v; }
    public float getPpBodyFatKgTrunk() { return ppBodyFatKgTrunk; }
    public void setPpBodyFatKgTrunk(float v) { ppBodyFatKgTrunk = v; }
    public float getPpBodyFatRateLeftArm() { return ppBodyFatRateLeftArm; }
    public void setPpBodyFatRateLeftArm(float v) { ppBodyFatRateLeftArm = v; }
    public float getPpBodyFatRateLeftLeg() { return ppBodyFatRateLeftLeg; }
    public void setPpBodyFatRateLeftLeg(float v) { ppBodyFatRateLeftLeg = v; }
    public float getPpBodyFatRateRightArm() { return ppBodyFatRateRightArm; }
    public void setPpBodyFatRateRightArm(float v) { ppBodyFatRateRightArm = v; }
    public float getPpBodyFatRateRightLeg() { return ppBodyFatRateRightLeg; }
    public void setPpBodyFatRateRightLeg(float v) { ppBodyFatRateRightLeg = v; }
    public float getPpBodyFatRateTrunk() { return ppBodyFatRateTrunk; }
    public void setPpBodyFatRateTrunk(float v) { ppBodyFatRateTrunk = v; }
    public float getPpBodyFatSubCutKg() { return ppBodyFatSubCutKg; }
    public void setPpBodyFatSubCutKg(float v) { ppBodyFatSubCutKg = v; }
    public List<Float> getPpBodyFatSubCutKgList() { return ppBodyFatSubCutKgList; }
    public void setPpBodyFatSubCutKgList(List<Float> v) { ppBodyFatSubCutKgList = v; }
    public float getPpBodyFatSubCutPercentage() { return ppBodyFatSubCutPercentage; }
    public void setPpBodyFatSubCutPercentage(float v) { ppBodyFatSubCutPercentage = v; }
    public List<Float> getPpBodyFatSubCutPercentageList() { return ppBodyFatSubCutPercentageList; }
    public void setPpBodyFatSubCutPercentageList(List<Float> v) { ppBodyFatSubCutPercentageList = v; }
    public int getPpBodyHealth() { return ppBodyHealth; }
    public void setPpBodyHealth(int v) { ppBodyHealth = v; }
    public List<Float> getPpBodyHealthList() { return ppBodyHealthList; }
    public void setPpBodyHealthList(List<Float> v) { ppBodyHealthList = v; }
    public float getPpBodyMuscleControl() { return ppBodyMuscleControl; }
    public void setPpBodyMuscleControl(float v) { ppBodyMuscleControl = v; }
    public int getPpBodyScore() { return ppBodyScore; }
    public void setPpBodyScore(int v) { ppBodyScore = v; }
    public List<Float> getPpBodyScoreList() { return ppBodyScoreList; }
    public void setPpBodyScoreList(List<Float> v) { ppBodyScoreList = v; }
    public float getPpBodySkeletal() { return ppBodySkeletal; }
    public void setPpBodySkeletal(float v) { ppBodySkeletal = v; }
    public float getPpBodySkeletalKg() { return ppBodySkeletalKg; }
    public void setPpBodySkeletalKg(float v) { ppBodySkeletalKg = v; }
    public List<Float> getPpBodySkeletalKgList() { return ppBodySkeletalKgList; }
    public void setPpBodySkeletalKgList(List<Float> v) { ppBodySkeletalKgList = v; }
    public List<Float> getPpBodySkeletalList() { return ppBodySkeletalList; }
    public void setPpBodySkeletalList(List<Float> v) { ppBodySkeletalList = v; }
    public float getPpBodyStandardWeightKg() { return ppBodyStandardWeightKg; }
    public void setPpBodyStandardWeightKg(float v) { ppBodyStandardWeightKg = v; }
    public int getPpBodyType() { return ppBodyType; }
    /**
     * Any int is accepted, including values outside the 0 to 8 that bodyDetailTypeWithFatRate
     * returns.
     */
    public void setPpBodyType(int v) { ppBodyType = v; }
    public float getPpBodyfatKg() { return ppBodyfatKg; }
    public void setPpBodyfatKg(float v) { ppBodyfatKg = v; }
    public List<Float> getPpBodyfatKgList() { return ppBodyfatKgList; }
    public void setPpBodyfatKgList(List<Float> v) { ppBodyfatKgList = v; }
    public float getPpBoneKg() { return ppBoneKg; }
    public void setPpBoneKg(float v) { ppBoneKg = v; }
    public List<Float> getPpBoneKgList() { return ppBoneKgList; }
    public void setPpBoneKgList(List<Float> v) { ppBoneKgList = v; }
    public float getPpCellMassKg() { return ppCellMassKg; }
    public void setPpCellMassKg(float v) { ppCellMassKg = v; }
    public List<Float> getPpCellMassKgList() { return ppCellMassKgList; }
    public void setPpCellMassKgList(List<Float> v) { ppCellMassKgList = v; }
    public float getPpControlWeightKg() { return ppControlWeightKg; }
    public void setPpControlWeightKg(float v) { ppControlWeightKg = v; }
    public int getPpDCI() { return ppDCI; }
    public void setPpDCI(int v) { ppDCI = v; }
    public float getPpFat() { return ppFat; }
    /**
     * No clamping happens here: 3 stays 3, although filterBodyfatPercentage would turn it into 5.
     */
    public void setPpFat(float v) { ppFat = v; }
    public float getPpFatControlKg() { return ppFatControlKg; }
    public void setPpFatControlKg(float v) { ppFatControlKg = v; }
    public int getPpFatGrade() { return ppFatGrade; }
    /**
     * Any int is accepted; bodyFatGrade returns 0 to 3, but nothing here holds the value to that
     * range.
     */
    public void setPpFatGrade(int v) { ppFatGrade = v; }
    public List<Float> getPpFatGradeList() { return ppFatGradeList; }
    public void setPpFatGradeList(List<Float> v) { ppFatGradeList = v; }
    public List<Float> getPpFatList() { return ppFatList; }
    public void setPpFatList(List<Float> v) { ppFatList = v; }
    public List<Float> getPpHeartRateList() { return ppHeartRateList; }
    public void setPpHeartRateList(List<Float> v) { ppHeartRateList = v; }
    public int getPpHeightCm() { return ppHeightCm; }
    /**
     * Leaves the user model's height as it is and recomputes nothing.
     */
    public void setPpHeightCm(int v) { ppHeightCm = v; }
    public float getPpIdealWeightKg() { return ppIdealWeightKg; }
    public void setPpIdealWeightKg(float v) { ppIdealWeightKg = v; }
    public int getPpLeftArmFatLevel() { return ppLeftArmFatLevel; }
    public void setPpLeftArmFatLevel(int v) { ppLeftArmFatLevel = v; }
    public int getPpLeftArmMuscleLevel() { return ppLeftArmMuscleLevel; }
    public void setPpLeftArmMuscleLevel(int v) { ppLeftArmMuscleLevel = v; }
    public int getPpLeftLegFatLevel() { return ppLeftLegFatLevel; }
    public void setPpLeftLegFatLevel(int v) { ppLeftLegFatLevel = v; }
    public int getPpLeftLegMuscleLevel() { return ppLeftLegMuscleLevel; }
    public void setPpLeftLegMuscleLevel(int v) { ppLeftLegMuscleLevel = v; }
    public float getPpLoseFatWeightKg() { return ppLoseFatWeightKg; }
    public void setPpLoseFatWeightKg(float v) { ppLoseFatWeightKg = v; }
    public List<Float> getPpLoseFatWeightKgList() { return ppLoseFatWeightKgList; }
    public void setPpLoseFatWeightKgList(List<Float> v) { ppLoseFatWeightKgList = v; }
    public float getPpMineralKg() { return ppMineralKg; }
    public void setPpMineralKg(float v) { ppMineralKg = v; }
    public List<Float> getPpMineralKgList() { return ppMineralKgList; }
    public void setPpMineralKgList(List<Float> v) { ppMineralKgList = v; }
    public float getPpMuscleKg() { return ppMuscleKg; }
    public void setPpMuscleKg(float v) { ppMuscleKg = v; }
    public float getPpMuscleKgLeftArm() { return ppMuscleKgLeftArm; }
    public void setPpMuscleKgLeftArm(float v) { ppMuscleKgLeftArm = v; }
    public float getPpMuscleKgLeftLeg() { return ppMuscleKgLeftLeg; }
    public void setPpMuscleKgLeftLeg(float v) { ppMuscleKgLeftLeg = v; }
    public List<Float> getPpMuscleKgList() { return ppMuscleKgList; }
    public void setPpMuscleKgList(List<Float> v) { ppMuscleKgList = v; }
    public float getPpMuscleKgRightArm() { return ppMuscleKgRightArm; }
    public void setPpMuscleKgRightArm(float v) { ppMuscleKgRightArm = v; }
    public float getPpMuscleKgRightLeg() { return ppMuscleKgRightLeg; }
    public void setPpMuscleKgRightLeg(float v) { ppMuscleKgRightLeg = v; }
    public float getPpMuscleKgTrunk() { return ppMuscleKgTrunk; }
    public void setPpMuscleKgTrunk(float v) { ppMuscleKgTrunk = v; }
    public float getPpMusclePercentage() { return ppMusclePercentage; }
    public void setPpMusclePercentage(float v) { ppMusclePercentage = v; }
    public List<Float> getPpMusclePercentageList() { return ppMusclePercentageList; }
    public void setPpMusclePercentageList(List<Float> v) { ppMusclePercentageList = v; }
    public float getPpMuscleRateLeftArm() { return ppMuscleRateLeftArm; }
    public void setPpMuscleRateLeftArm(float v) { ppMuscleRateLeftArm = v; }
    public float getPpMuscleRateLeftLeg() { return ppMuscleRateLeftLeg; }
    public void setPpMuscleRateLeftLeg(float v) { ppMuscleRateLeftLeg = v; }
    public float getPpMuscleRateRightArm() { return ppMuscleRateRightArm; }
    public void setPpMuscleRateRightArm(float v) { ppMuscleRateRightArm = v; }
    public float getPpMuscleRateRightLeg() { return ppMuscleRateRightLeg; }
    public void setPpMuscleRateRightLeg(float v) { ppMuscleRateRightLeg = v; }
    public float getPpMuscleRateTrunk() { return ppMuscleRateTrunk; }
    public void setPpMuscleRateTrunk(float v) { ppMuscleRateTrunk = v; }
    public float getPpObesity() { return ppObesity; }
    public void setPpObesity(float v) { ppObesity = v; }
    public List<Float> getPpObesityList() { return ppObesityList; }
    public void setPpObesityList(List<Float> v) { ppObesityList = v; }
    public float getPpProteinKg() { return ppProteinKg; }
    public void setPpProteinKg(float v) { ppProteinKg = v; }
    public List<Float> getPpProteinKgList() { return ppProteinKgList; }
    public void setPpProteinKgList(List<Float> v) { ppProteinKgList = v; }
    public float getPpProteinPercentage() { return ppProteinPercentage; }
    public void setPpProteinPercentage(float v) { ppProteinPercentage = v; }
    public List<Float> getPpProteinPercentageList() { return ppProteinPercentageList; }
    public void setPpProteinPercentageList(List<Float> v) { ppProteinPercentageList = v; }
    public int getPpRightArmFatLevel() { return ppRightArmFatLevel; }
    public void setPpRightArmFatLevel(int v) { ppRightArmFatLevel = v; }
    public int getPpRightArmMuscleLevel() { return ppRightArmMuscleLevel; }
    public void setPpRightArmMuscleLevel(int v) { ppRightArmMuscleLevel = v; }
    public int getPpRightLegFatLevel() { return ppRightLegFatLevel; }
    public void setPpRightLegFatLevel(int v) { ppRightLegFatLevel = v; }
    public int getPpRightLegMuscleLevel() { return ppRightLegMuscleLevel; }
    public void setPpRightLegMuscleLevel(int v) { ppRightLegMuscleLevel = v; }
    public String getPpSDKVersion() { return ppSDKVersion; }
    public void setPpSDKVersion(String v) { ppSDKVersion = v; }
    public PPUserGender getPpSex() { return ppSex; }
    /**
     * Accepts null; bodyDetailTypeWithFatRate then uses the female bounds, since null is not male.
     */
    public void setPpSex(PPUserGender v) { ppSex = v; }
    public float getPpSmi() { return ppSmi; }
    public void setPpSmi(float v) { ppSmi = v; }
    public List<Float> getPpSmiList() { return ppSmiList; }
    public void setPpSmiList(List<Float> v) { ppSmiList = v; }
    public int getPpTrunkFatLevel() { return ppTrunkFatLevel; }
    public void setPpTrunkFatLevel(int v) { ppTrunkFatLevel = v; }
    public int getPpTrunkMuscleLevel() { return ppTrunkMuscleLevel; }
    public void setPpTrunkMuscleLevel(int v) { ppTrunkMuscleLevel = v; }
    public int getPpVisceralFat() { return ppVisceralFat; }
    public void setPpVisceralFat(int v) { ppVisceralFat = v; }
    public List<Float> getPpVisceralFatList() { return ppVisceralFatList; }
    public void setPpVisceralFatList(List<Float> v) { ppVisceralFatList = v; }
    public float getPpWHR() { return ppWHR; }
    public void setPpWHR(float v) { ppWHR = v; }
    public List<Float> getPpWHRList() { return ppWHRList; }
    public void setPpWHRList(List<Float> v) { ppWHRList = v; }
    public float getPpWaterECWKg() { return ppWaterECWKg; }
    public void setPpWaterECWKg(float v) { ppWaterECWKg = v; }
    public List<Float> getPpWaterECWKgList() { return ppWaterECWKgList; }
    public void setPpWaterECWKgList(List<Float> v) { ppWaterECWKgList = v; }
    public float getPpWaterICWKg() { return ppWaterICWKg; }
    public void setPpWaterICWKg(float v) { ppWaterICWKg = v; }
    public List<Float> getPpWaterICWKgList() { return ppWaterICWKgList; }
    public void setPpWaterICWKgList(List<Float> v) { ppWaterICWKgList = v; }
    public float getPpWaterKg() { return ppWaterKg; }
    public void setPpWaterKg(float v) { ppWaterKg = v; }
    public List<Float> getPpWaterKgList() { return ppWaterKgList; }
    public void setPpWaterKgList(List<Float> v) { ppWaterKgList = v; }
    public float getPpWaterPercentage() { return ppWaterPercentage; }
    public void setPpWaterPercentage(float v) { ppWaterPercentage = v; }
    public List<Float> getPpWaterPercentageList() { return ppWaterPercentageList; }
    public void setPpWaterPercentageList(List<Float> v) { ppWaterPercentageList = v; }
    public float getPpWeightKg() { return ppWeightKg; }
    /**
     * Changes only this model's weight; ppBodyBaseModel keeps its own value.
     */
    public void setPpWeightKg(float v) { ppWeightKg = v; }
    public List<Float> getPpWeightKgList() { return ppWeightKgList; }
    /**
     * Replaces the weight range list; ppWeightKg is not checked against it.
     */
    public void setPpWeightKgList(List<Float> v) { ppWeightKgList = v; }
    public int getPpHeartRate() { return ppHeartRate; }
    /**
     * Leaves ppBodyBaseModel.heartRate unchanged.
     */
    public void setPpHeartRate(int v) { ppHeartRate = v; }
}
