/*
 * Drives a native body-composition routine that works from one encoded two-leg impedance reading.
 * The object's public fields are the state it shares with the native methods. main sets age,
 * height, weight, sex, people type and the encoded reading, then calls getBodyComposition and maps
 * the int it returns to BhErrorType. It then prints either the result fields or the input named by
 * the error. The static initializer loads the native library when the class is initialized, before
 * any native call, and FloatPrinter and IntPrinter format each labelled number.
 */
package com.zenretor.bh1BodyComposition;

import com.zenretor.bh5BodyComposition.BhErrorType;
import com.zenretor.bh5BodyComposition.BhPeopleType;
import com.zenretor.bh5BodyComposition.BhSex;

public class BhTwoLegs140 {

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
  //用戶類型
  public int bhPeopleType;
  //加密阻抗-双脚
  public long bhZTwoLegsEnCode;
  //解密阻抗-双脚 200 ~ 1200
  public float bhZTwoLegsDeCode;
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
  /**
   * The four body-fat-rate boundaries, like the other List fields below, are assigned by no Java
   * code. main prints only the three BMI boundaries and the two VFAL boundaries, so these hold 0
   * unless the native call stores something.
   */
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
  /**
   * Of the level ints, main prints only bhBMILevel above; it reports visceral fat through bhVFAL
   * and its two boundaries rather than bhVFALLevel.
   */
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
  public float bhMuscleKgListUnderOrStandard;
  public float bhMuscleKgListStandardOrExcellent;
  //蛋白质率
  public float bhProteinRateListUnderOrStandard;
  public float bhProteinRateListStandardOrExcellent;
  //水分率
  public float bhWaterRateListUnderOrStandard;
  public float bhWaterRateListStandardOrExcellent;
  //骨骼肌
  public float bhSkeletalMuscleKgListUnderOrStandard;
  public float bhSkeletalMuscleKgListStandardOrExcellent;
  //BMR 基礎代謝率
  public int bhBMRListUnderOrStandard;

  /**
   * 修剪度 ------------------------------------------------------------------
   */
  public float bhTrimming;
  /**
   * 有氧运动 ----------------------------------------------------------------
   */
  public int bhAerobic;
  /**
   * main neither sets nor prints the exercise fields or bhTrimming.
   */
  public int bhWalking;
  public int bhBadminton;
  public int bhTennis;
  public int bhJogging;
  public int bhMountainClimbing;
  public int bhTableTennis;
  public int bhGateBall;
  public int bhBasketball;
  public int bhFootball;
  public int bhSquash;
  public int bhBicycle;
  public int bhRopeJumping;
  public int bhSwim;
  public int bhGolf;
  public int bhRacketBall;
  public int bhOrientalFencing;
  public int bhTaekwondo;

  /**
   * Native; main prints its result right after the error line on every path.
   */
  public native String getSDKVersion();

  /**
   * Takes no arguments, so main supplies inputs only by setting fields first. main indexes
   * BhErrorType.values() with the returned int, so a result outside that array throws
   * ArrayIndexOutOfBoundsException before anything else is printed.
   */
  public native int getBodyComposition();

  public static void main(String[] args) {
    //體重/身高/年齡/性別/用戶類別/阻抗-雙腳
    BhTwoLegs140 mBhTwoLegs = new BhTwoLegs140();
    // All inputs must be in place before getBodyComposition runs: the sample is 50 years, 170 cm
    // and 50 kg, with sex and people type stored as enum ordinals.
    mBhTwoLegs.bhAge = 50;
    mBhTwoLegs.bhHeightCm = 170f;
    mBhTwoLegs.bhWeightKg = 50f;
    mBhTwoLegs.bhSex = BhSex.MALE.ordinal();
    mBhTwoLegs.bhPeopleType = BhPeopleType.NORMAL.ordinal();
    // An encoded reading, not ohms; the ohm value printed later comes from bhZTwoLegsDeCode, which
    // no Java code assigns.
    mBhTwoLegs.bhZTwoLegsEnCode = 645796;

    int returnParameter = mBhTwoLegs.getBodyComposition();
    BhErrorType bhErrorType = BhErrorType.values()[returnParameter];
    System.out.println("错误信息：" + bhErrorType);
    System.out.println(mBhTwoLegs.getSDKVersion());
    // There is no default branch, so an error constant not listed below prints nothing after the
    // version line.
    switch (bhErrorType) {
      case NONE:
        System.out.println("no Error");

        // Each line gets a fresh StringBuilder because printFloat and printInt append the value
        // into the builder they receive, so a reused builder would carry the previous label and
        // value into the next line.
        FloatPrinter.printFloat(new StringBuilder().append("體重(Kg)="), mBhTwoLegs.bhWeightKg,
            System.out);
        FloatPrinter.printFloat(new StringBuilder().append("身高(cm)="), mBhTwoLegs.bhHeightCm,
            System.out);
        IntPrinter.printInt(new StringBuilder().append("年齡(歲)="), mBhTwoLegs.bhAge, System.out);
        // Maps the stored ordinal back through BhSex.values(), so bhSex must be a valid ordinal or
        // this lookup throws; bhPeopleType, by contrast, prints as a raw int.
        System.out.println("性別=" + BhSex.values()[mBhTwoLegs.bhSex]);
        IntPrinter.printInt(new StringBuilder().append("用戶類型="), mBhTwoLegs.bhPeopleType,
            System.out);
        System.out.println("加密阻抗-雙腳=" + mBhTwoLegs.bhZTwoLegsEnCode);
        // Unlike the encoded value above, this field is set by no Java code, so it shows whatever
        // the native call left there, or 0.
        FloatPrinter.printFloat(new StringBuilder().append("解密阻抗-雙腳(Ω)="),
            mBhTwoLegs.bhZTwoLegsDeCode, System.out);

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
        // Each error branch prints only the input the error names, after a message stating its
        // accepted range, here age 6 to 99.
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
        // This label has no current-value text, so the number follows the range directly:
        // bhPeopleType 3 would print PEOPLE_TYPE 錯誤,範圍0~13.
        IntPrinter.printInt(new StringBuilder().append("PEOPLE_TYPE 錯誤,範圍0~1"),
            mBhTwoLegs.bhPeopleType, System.out);
        break;
      case IMPEDANCE_TWO_LEGS:
        // Reports the decoded impedance, not the encoded input main set, against the 200 to 1200
        // range.
        FloatPrinter.printFloat(new StringBuilder().append("雙腳阻抗錯誤,範圍200~1200,當前值"),
            mBhTwoLegs.bhZTwoLegsDeCode, System.out);
        break;

    }
  }

  static {
    // Runs once when the class is initialized, before main starts; if the library cannot be found,
    // System.loadLibrary throws UnsatisfiedLinkError and the class is unusable.
    System.loadLibrary("bh1BodyComposition");
  }
}
