/*
 * Runs a native body-composition routine on two encoded two-leg impedance readings, one at 50 kHz
 * and one at 100 kHz. The public fields are the shared state. main sets age, height, weight, sex,
 * people type and both encoded readings, calls getBodyComposition and maps the int it returns to
 * BhErrorType. It then prints either the result fields or the input named by the error. The static
 * initializer loads the native library when the class is initialized, before any native call, and
 * printing goes through FloatPrinter and IntPrinter from the sibling package.
 */
package com.zenretor.bh3BodyComposition;

import com.zenretor.bh1BodyComposition.FloatPrinter;
import com.zenretor.bh1BodyComposition.IntPrinter;

public class BhTwoLegs240 {

  //Product类型
  public int bhProduct;
  //版本
  public String version;
  public String secret;

  //身高 cm
  public float bhHeightCm;
  //体重 kg
  public float bhWeightKg;
  //年龄（6~99）
  public int bhAge;
  //性别（0~1）
  public int bhSex;
  //用戶類別
  public int bhPeopleType;
  //加密阻抗-双脚_50Khz
  public long bhZTwoLegsEnCode50Khz;
  //加密阻抗-双脚_100Khz
  public long bhZTwoLegsEnCode100Khz;
  //解密阻抗-双脚_50Khz 200 ~ 1200
  public float bhZTwoLegsDeCode50Khz;
  //解密阻抗-双脚_100Khz 200 ~ 1200
  public float bhZTwoLegsDeCode100Khz;
  //人體肥霸度
  public float bhBodyFatRate;
  //未來幾歲的身材
  public int bhBodyAge;
  //身体分数
  public int bhBodyScore;
  //身体类型
  public int bhBodyType;
  //理想体重
  public float bhIdealWeightKg;
  //BMI
  public float bhBMI;
  //BMR
  public int bhBMR;
  //骨量
  public float bhBoneKg;
  //蛋白率
  public float bhProteinRate;
  //水分率
  public float bhWaterRate;
  //皮下脂肪(SubutaneCut)
  public float bhBodyFatSubCutKg;
  public float bhBodyFatSubCutRate;
  //肥胖和阈值
  public float bhBodyFatRateListUnderFatOrStandardMinus;
  public float bhBodyFatRateListStandardMinusOrStandardPlus;
  public float bhBodyFatRateListStandardPlusOrOverFat;
  public float bhBodyFatRateListOverFatOrObese;
  //肌肉量
  public float bhMuscleKg;
  public float bhMuscleRate;
  //骨率
  public float bhBoneKgListUnderOrStandard;
  public float bhBoneKgListStandardOrExcellent;
  //脂肪量
  public float bhBodyFatKg;
  public float bhBodyFatFreeMassKg;
  //骨骼肌
  public float bhSkeletalMuscleKg;
  //数据
  public float bhBMIListUnderOrNormal;
  public float bhBMIListNormalOrOver;
  public float bhBMIListOverOrObese;
  public int bhVFAL;
  public int bhVFALListStandardOrAlert;
  public int bhVFALListAlertOrDanger;

  //等级
  public int bhBMILevel;
  public int bhVFALLevel;
  public int bhBodyFatSubCutRateLevel;
  public int bhBodyFatRateLevel;
  public int bhMuscleKgLevel;
  public int bhBoneKgLevel;
  public int bhProteinRateLevel;
  public int bhWaterRateLevel;
  public int bhSkeletalMuscleKgLevel;
  public int bhBMRLevel;

  //两项数据 肉类行和脂肪兩個項目的數值
  public float bhBodyFatSubCutRateListUnderOrStandard;
  public float bhBodyFatSubCutRateListStandardOrOver;

  /**
   * Like these muscle boundaries, the protein, water, skeletal-muscle and BMR boundary fields
   * below are never assigned or printed by main.
   */
  public float bhMuscleKgListUnderOrStandard;//肌肉量標準or偏低
  public float bhMuscleKgListStandardOrExcellent;//肌肉量超越標準

  public float bhProteinRateListUnderOrStandard;
  public float bhProteinRateListStandardOrExcellent;
  public float bhWaterRateListUnderOrStandard;
  public float bhWaterRateListStandardOrExcellent;
  public float bhSkeletalMuscleKgListUnderOrStandard;
  public float bhSkeletalMuscleKgListStandardOrExcellent;

  public int bhBMRListUnderOrStandard;

  /**
   * 修剪度 ------------------------------------------------------------------
   */
  public float bhTrimming;
  /**
   * 有氧运动 ----------------------------------------------------------------
   */
  public int bhAerobic;
  //走路
  public int bhWalking;
  //羽毛球
  public int bhBadminton;
  //网球
  public int bhTennis;
  //慢跑
  public int bhJogging;
  //登山
  public int bhMountainClimbing;
  //桌球
  public int bhTableTennis;
  //槌球
  public int bhGateBall;
  //篮球
  public int bhBasketball;
  //足球
  public int bhFootball;
  /**
   * None of the exercise fields, nor bhTrimming, is set or printed by main.
   */
  public int bhSquash;
  //骑自行车
  public int bhBicycle;
  //跳绳
  public int bhRopeJumping;
  //游泳
  public int bhSwim;
  //高尔夫
  public int bhGolf;
  public int bhRacketBall;
  //击剑
  public int bhOrientalFencing;
  //跆拳道
  public int bhTaekwondo;


  /**
   * Native; its result is printed right after the error line, whatever the outcome.
   */
  public native String getSDKVersion();

  /**
   * Takes no arguments, so both readings and the other inputs reach it only through fields set
   * beforehand. main uses the returned int as an index into BhErrorType.values(), and an
   * out-of-range value throws there.
   */
  public native int getBodyComposition();

  public static void main(String[] args) {
    //體重/身高/年齡/性別/用戶類別/阻抗-雙腳
    BhTwoLegs240 mBhTwoLegs = new BhTwoLegs240();
    // Same sample person as the single-frequency class: 50 years, 170 cm and 50 kg, with MALE and
    // NORMAL stored as ordinals.
    mBhTwoLegs.bhAge = 50;
    mBhTwoLegs.bhHeightCm = 170f;
    mBhTwoLegs.bhWeightKg = 50f;
    mBhTwoLegs.bhSex = BhSex.MALE.ordinal();
    mBhTwoLegs.bhPeopleType = BhPeopleType.NORMAL.ordinal();
    // Both frequencies receive the same encoded number here; on success each is reported under its
    // own label.
    mBhTwoLegs.bhZTwoLegsEnCode50Khz = 645796;
    mBhTwoLegs.bhZTwoLegsEnCode100Khz = 645796;

    int returnParameter = mBhTwoLegs.getBodyComposition();
    BhErrorType bhErrorType = BhErrorType.values()[returnParameter];
    System.out.println("错误信息：" + bhErrorType);
    System.out.println(mBhTwoLegs.getSDKVersion());
    // No default branch: an error constant missing from these cases prints nothing past the
    // version line.
    switch (bhErrorType) {
      case NONE:
        System.out.println("no Error");

        // A new StringBuilder per line is needed because the printers append the value into the
        // builder passed in, so sharing one would stack labels and values.
        FloatPrinter.printFloat(new StringBuilder().append("體重(Kg)="), mBhTwoLegs.bhWeightKg,
            System.out);
        FloatPrinter.printFloat(new StringBuilder().append("身高(cm)="), mBhTwoLegs.bhHeightCm,
            System.out);
        IntPrinter.printInt(new StringBuilder().append("年齡(歲)="), mBhTwoLegs.bhAge, System.out);
        // bhSex is turned back into a BhSex constant by ordinal and so must be a valid index;
        // bhPeopleType just prints as an int.
        System.out.println("性別=" + BhSex.values()[mBhTwoLegs.bhSex]);
        IntPrinter.printInt(new StringBuilder().append("用戶類型="), mBhTwoLegs.bhPeopleType,
            System.out);
        System.out.println("加密阻抗-雙腳50Khz=" + mBhTwoLegs.bhZTwoLegsEnCode50Khz);
        System.out.println("加密阻抗-雙腳100Khz=" + mBhTwoLegs.bhZTwoLegsEnCode100Khz);
        // The two decoded impedances are set by no Java code; each shows what the native call
        // stored, or 0.
        FloatPrinter.printFloat(new StringBuilder().append("解密阻抗-雙腳50Khz(Ω)="),
            mBhTwoLegs.bhZTwoLegsDeCode50Khz, System.out);
        FloatPrinter.printFloat(new StringBuilder().append("解密阻抗-雙腳100Khz(Ω)="),
            mBhTwoLegs.bhZTwoLegsDeCode100Khz, System.out);

        //人體肥霸度
        FloatPrinter.printFloat(new StringBuilder().append("体脂率="), mBhTwoLegs.bhBodyFatRate,
            System.out);
        IntPrinter.printInt(new StringBuilder().append("身體年齡(歲)="), mBhTwoLegs.bhBodyAge,
            System.out);
        IntPrinter.printInt(new StringBuilder().append("身體得分(分)="), mBhTwoLegs.bhBodyScore,
            System.out);
        IntPrinter.printInt(new StringBuilder().append("身體類型="), mBhTwoLegs.bhBodyType,
            System.out);

        //BMI 理想体重
        FloatPrinter.printFloat(new StringBuilder().append("理想體重(kg)="),
            mBhTwoLegs.bhIdealWeightKg, System.out);
        //BMI
        FloatPrinter.printFloat(new StringBuilder().append("BMI="), mBhTwoLegs.bhBMI, System.out);
        IntPrinter.printInt(new StringBuilder().append("BMI等级="), mBhTwoLegs.bhBMILevel,
            System.out);
        FloatPrinter.printFloat(new StringBuilder().append("BMI-瘦or普通="),
            mBhTwoLegs.bhBMIListUnderOrNormal, System.out);
        FloatPrinter.printFloat(new StringBuilder().append("BMI-普通or偏胖="),
            mBhTwoLegs.bhBMIListNormalOrOver, System.out);
        FloatPrinter.printFloat(new StringBuilder().append("BMI-偏胖or肥胖="),
            mBhTwoLegs.bhBMIListOverOrObese, System.out);

        //内臟脂肪等級
        IntPrinter.printInt(new StringBuilder().append("内脏脂肪等级="), mBhTwoLegs.bhVFAL,
            System.out);
        IntPrinter.printInt(new StringBuilder().append("内脏脂肪等级標準=标准or警惕"),
            mBhTwoLegs.bhVFALListStandardOrAlert, System.out);
        IntPrinter.printInt(new StringBuilder().append("内脏脂肪等级標準=警惕or危险"),
            mBhTwoLegs.bhVFALListAlertOrDanger, System.out);
        break;
      case AGE:
        // Error branches print only the named input with its stated range; bhAge 5, for example,
        // would print AGE 錯誤類型,範圍6~99,當前值5.
        IntPrinter.printInt(new StringBuilder().append("AGE 錯誤類型,範圍6~99,當前值"), mBhTwoLegs.bhAge,
            System.out);
        break;
      case HEIGHT:
        FloatPrinter.printFloat(new StringBuilder().append("HEIGHT 錯誤,範圍90~220,當前值"),
            mBhTwoLegs.bhHeightCm, System.out);
        break;
      case WEIGHT:
        FloatPrinter.printFloat(new StringBuilder().append("WEIGHT 錯誤,範圍10.0~200.0,當前值"),
            mBhTwoLegs.bhWeightKg, System.out);
        break;
      case SEX:
        IntPrinter.printInt(new StringBuilder().append("SEX 錯誤類型,範圍0~1,當前值"), mBhTwoLegs.bhSex,
            System.out);
        break;
      case PEOPLE_TYPE:
        // This label has no current-value text, so the value runs straight on after the range
        // text.
        IntPrinter.printInt(new StringBuilder().append("PEOPLE_TYPE 錯誤,範圍0~1"),
            mBhTwoLegs.bhPeopleType, System.out);
        break;
      case IMPEDANCE_TWO_LEGS:
        // One error type covers both frequencies, so both decoded values print under the same
        // label, 50 kHz first and 100 kHz second; order is the only way to tell them apart.
        FloatPrinter.printFloat(new StringBuilder().append("雙腳阻抗錯誤,範圍200~1200,當前值"),
            mBhTwoLegs.bhZTwoLegsDeCode50Khz, System.out);
        FloatPrinter.printFloat(new StringBuilder().append("雙腳阻抗錯誤,範圍200~1200,當前值"),
            mBhTwoLegs.bhZTwoLegsDeCode100Khz, System.out);
        break;

    }
  }

  static {
    // Loads the native library once at class initialization, before main runs; a missing library
    // makes System.loadLibrary throw UnsatisfiedLinkError.
    System.loadLibrary("bh3BodyComposition");
  }
}
