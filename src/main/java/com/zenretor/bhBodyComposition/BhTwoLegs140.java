/*
 * Drives a native body-composition calculation from a two-leg impedance reading. A caller sets the
 * public input fields on one instance, calls getBodyComposition, and then reads the output fields
 * of that same instance. main converts the returned int to a BhErrorType by ordinal. For NONE it
 * prints the results; for each input error it prints the offending value with its allowed range.
 */
package com.zenretor.bhBodyComposition;

import com.zenretor.bh1BodyComposition.FloatPrinter;
import com.zenretor.bh1BodyComposition.IntPrinter;
import com.zenretor.bh5BodyComposition.BhErrorType;

public class BhTwoLegs140 {

	static {
		// Runs once at class initialization, before main or any instance exists; a missing library
		// throws UnsatisfiedLinkError here, leaving both native methods unusable.
		System.loadLibrary("bhBodyComposition");
	}

	/*
	 * 输入参数(Input)
	 */
	// 所有用户,请输入！
	public long bhZTwoLegsEnCode; // 用户加密阻抗数据(雙腳阻抗)
	/**
	 * Kept as an int code rather than an enum; main sets it from BhSex.ordinal(), so the value
	 * depends on that enum's declaration order.
	 */
	public int bhSex; // 性别 , 0:女、1:男
	public float bhHeightCm; // 身高(cm) ,范围:90~220
	public float bhWeightKg; // 体重(kg) ,范围:10.0~200.0
	public int bhAge; // 年龄(歲) ,范围:6~99
	public int bhPeopleType; // 用戶類型,0:正常人、1:運動員

	// 运动项目
	public int bhJogging; // 慢跑
	/**
	 * These sport fields are ints with no stated range; main never sets them, so each stays 0.
	 */
	public int bhWalking; // 走路
	public int bhBicycle; // 脚踏车
	public int bhRopeJumping; // 跳绳
	public int bhSquash; // 壁球
	public int bhTennis; // 网球
	public int bhRacketBall; // 拍球
	public int bhTableTennis; // 乒乓球
	public int bhSwim; // 游泳
	public int bhGolf; // 高尔夫
	public int bhBasketball; // 篮球
	public int bhFootball; // 足球
	public int bhBadminton; // 羽毛球
	public int bhGateBall; // 门球
	public int bhMountainClimbing; // 爬山
	public int bhOrientalFencing; // 东方剑道
	public int bhTaekwondo; // 跆拳道

	// output
	public float bhZTwoLegsDeCode; // 用户解密阻抗数据(Ω) ,范围:200~1200
	/**
	 * The output fields are never written by the Java code, so they read 0 before
	 * getBodyComposition is called; main reads them only after a NONE result.
	 */
	public float bhMuscleRate; // 肌肉率(%)
	public int bhVFAL; // 内脏脂肪等级(级)
	public int bhBodyScore; // 身体得分
	public float bhIdealWeightKg; // 理想体重(kg)
	public int bhBMR; // 基础代谢(kcal)
	public int bhBodyAge; // 身体年龄(歲)
	public float bhBodyFatRate; // 体脂肪率(%)
	public float bhBoneKg; // 骨重(kg)
	public float bhBodyFatKg; // 体脂肪量(kg)
	public int bhBodyType; // 身体类型
	public float bhSkeletalMuscleKg; // 骨骼肌(kg)
	public float bhProteinRate; // 蛋白质(%)
	public float bhWaterRate; // 水分(%)
	public float bhBodyFatSubCutRate; // 皮下脂肪(%)
	public float bhBMI; // BMI
	public float bhTrimming; // 修整率(%)
	public float bhBodyFatFreeMassKg; // 去脂体重(kg)
	public float bhMuscleKg; // 肌肉量(kg)
	public float bhBodyFatSubCutKg; // 皮下脂肪量(kg)

	public int bhAerobic; // 有氧(=氧氣)運動能力(level)
	public int bhBodyFatRateLevel; // 体脂肪率(level)
	public float bhBodyFatRateListStandardPlusOrOverFat; // 体脂肪率(%)(標準+項目)or(偏胖項目)
	public float bhBodyFatRateListOverFatOrObese; // 体脂肪率(%)(偏胖項目)or(肥胖項目)
	public float bhBodyFatRateListStandardMinusOrStandardPlus; // 体脂肪率(%)(標準- 項目)or(標準+項目)
	public float bhBodyFatRateListUnderFatOrStandardMinus; // 体脂肪率(%)(偏瘦項目)or(標準-
															// 項目)

	public int bhVFALLevel; // 内脏脂肪等级(level)
	public int bhVFALListStandardOrAlert; // 内脏脂肪等级(標準項目)or(警惕項目)
	public int bhVFALListAlertOrDanger; // 内脏脂肪等级(警惕項目)or(危险項目)

	public int bhBodyFatSubCutRateLevel; // 皮下脂肪(level)
	public float bhBodyFatSubCutRateListStandardOrOver; // 皮下脂肪率(%)(標準項目)or(偏高項目)
	public float bhBodyFatSubCutRateListUnderOrStandard; // 皮下脂肪率(%)(偏低項目)or(標準項目)

	public int bhBoneKgLevel; // 骨重(level)
	public float bhBoneKgListStandardOrExcellent; // 骨重(kg)(標準項目)or(卓越項目)
	public float bhBoneKgListUnderOrStandard; // 骨重(kg)(低於項目)or(標準項目)
	public int bhProteinRateLevel; // 蛋白质(level)
	public float bhProteinRateListStandardOrExcellent; // 蛋白质(%)(標準項目)or(卓越項目)
	public float bhProteinRateListUnderOrStandard; // 蛋白质(%)(低於項目)or(標準項目)
	public int bhSkeletalMuscleKgLevel; // 骨骼肌(level)
	public float bhSkeletalMuscleKgListStandardOrExcellent; // 骨骼肌(kg)(標準項目)or(卓越項目)
	public float bhSkeletalMuscleKgListUnderOrStandard; // 骨骼肌(kg)(低於項目)or(標準項目)
	public int bhMuscleKgLevel; // 肌肉量(level)
	public float bhMuscleKgListStandardOrExcellent; // 肌肉量(kg)(標準項目)or(卓越項目)
	public float bhMuscleKgListUnderOrStandard; // 肌肉量(kg)(低於項目)or(標準項目)
	public int bhWaterRateLevel; // 水分(level)
	public float bhWaterRateListStandardOrExcellent; // 水分(%)(標準項目)or(卓越項目)
	public float bhWaterRateListUnderOrStandard; // 水分(%)(低於項目)or(標準項目)
	public int bhBMILevel; // 标准体重(BMI)(level)
	public float bhBMIListUnderOrNormal; // bhBMIList (偏瘦項目)or(正常項目)
	public float bhBMIListNormalOrOver; // bhBMIList (正常項目)or(偏胖項目)
	public float bhBMIListOverOrObese; // bhBMIList (偏胖項目)or(肥胖項目)
	public int bhBMRLevel; // 基础代谢(level)
	public int bhBMRListUnderOrStandard; // bhBMRList (偏低項目)or(標準項目)
	public int bhProduct; // 商品类型

	public String secret = null;
	public String version = null;

	// 获得错误类型
	public native int getBodyComposition();

	// 获得版本号
	public native String getSDKVersion();

	/**
	 * Sample run with fixed inputs; args is ignored.
	 */
	public static void main(String[] args) {
		// 获得用户的输入和输出
		BhTwoLegs140 bhTwoLegs140 = new BhTwoLegs140();

		// 所有用户,请输入！
		bhTwoLegs140.bhAge = 50; // 年龄(歲) ,范围:6~99
		// The int literal 170 is widened to 170.0f on assignment.
		bhTwoLegs140.bhHeightCm = 170; // 身高(cm) ,范围:90~220
		bhTwoLegs140.bhWeightKg = 50f; // 体重(kg) ,范围:10.0~200.0
		// MALE.ordinal() yields MALE's position, which matches the 1 in the comment only while
		// MALE is declared second in BhSex.
		bhTwoLegs140.bhSex = BhSex.MALE.ordinal(); // 性别 , 0:女、1:男
		bhTwoLegs140.bhPeopleType = BhPeopleType.NORMAL.ordinal(); // 用戶類型,0:正常人、1:運動員
		bhTwoLegs140.bhZTwoLegsEnCode = 645796L; // 用户加密阻抗数据(雙腳阻抗)

		// 得到相對的結果信息
		BhErrorType BhErrorType = com.zenretor.bh5BodyComposition.BhErrorType
				.values()[bhTwoLegs140.getBodyComposition()];

		// The local variable named BhErrorType hides its type, so the type on the right needs its
		// full package path even though it is imported. The native int indexes values(), whose 16
		// constants span ordinals 0 to 15: a return of 6 selects IMPEDANCE_TWO_LEGS, while 16 or
		// -1 throws ArrayIndexOutOfBoundsException before this line prints.
		System.out.println("错误信息：" + BhErrorType); // 将错误信息返回，返回0表完全正确。

		// 版本信息
		System.out.println(bhTwoLegs140.getSDKVersion());

		// 当上面错误BhErrorType=0表有正確資料時 (可選擇有限的項目)
		switch (BhErrorType) {
		// Only this branch reads the computed output fields; each error branch prints just the
		// input it names.
		case NONE: // 無錯誤類型
			System.out.println("no Error");

			// 当前值
			FloatPrinter.printFloat(new StringBuilder("體重(Kg)="), bhTwoLegs140.bhWeightKg,
					System.out);
			FloatPrinter.printFloat(new StringBuilder("身高(cm)="), bhTwoLegs140.bhHeightCm,
					System.out);
			IntPrinter.printInt(new StringBuilder("年齡(歲)="), bhTwoLegs140.bhAge, System.out);
			// Maps the int back through BhSex.values(); a value outside that enum's ordinal range
			// throws ArrayIndexOutOfBoundsException here.
			System.out.println("性別=" + BhSex.values()[bhTwoLegs140.bhSex]); // 0:女、1:男
			IntPrinter.printInt(new StringBuilder("用戶類型="), bhTwoLegs140.bhPeopleType, System.out);
			System.out.println("加密阻抗-雙腳=" + bhTwoLegs140.bhZTwoLegsEnCode);
			FloatPrinter.printFloat(new StringBuilder("解密阻抗-雙腳(Ω)="), bhTwoLegs140.bhZTwoLegsDeCode,
					System.out);

			FloatPrinter.printFloat(new StringBuilder("体脂率="), bhTwoLegs140.bhBodyFatRate,
					System.out);
			IntPrinter.printInt(new StringBuilder("身體年齡(歲)="), bhTwoLegs140.bhBodyAge, System.out);
			IntPrinter.printInt(new StringBuilder("身體得分(分)="), bhTwoLegs140.bhBodyScore, System.out);
			// Body type is printed as its raw number, not mapped to an enum name as sex is.
			IntPrinter.printInt(new StringBuilder("身體類型="), bhTwoLegs140.bhBodyType, System.out); // 见BhBodyType
			FloatPrinter.printFloat(new StringBuilder("理想體重(kg)="), bhTwoLegs140.bhIdealWeightKg,
					System.out); // 理想体重
			FloatPrinter.printFloat(new StringBuilder("BMI="), bhTwoLegs140.bhBMI, System.out);

			IntPrinter.printInt(new StringBuilder("BMI等级="), bhTwoLegs140.bhBMILevel, System.out);
			FloatPrinter.printFloat(new StringBuilder("BMI-瘦or普通="), bhTwoLegs140.bhBMIListUnderOrNormal,
					System.out);
			FloatPrinter.printFloat(new StringBuilder("BMI-普通or偏胖="), bhTwoLegs140.bhBMIListNormalOrOver,
					System.out);
			FloatPrinter.printFloat(new StringBuilder("BMI-偏胖or肥胖="), bhTwoLegs140.bhBMIListOverOrObese,
					System.out);

			// The visceral-fat level and both thresholds are ints, so IntPrinter prints all three.
			IntPrinter.printInt(new StringBuilder("内脏脂肪等级="), bhTwoLegs140.bhVFAL, System.out);
			IntPrinter.printInt(new StringBuilder("内脏脂肪等级標準=标准or警惕"), bhTwoLegs140.bhVFALListStandardOrAlert,
					System.out);
			IntPrinter.printInt(new StringBuilder("内脏脂肪等级標準=警惕or危险"), bhTwoLegs140.bhVFALListAlertOrDanger,
					System.out);

			break;

		// Each error branch prints the rejected input with its accepted range; the range is fixed
		// label text and is not read from the native side.
		case AGE: // 年龄
			IntPrinter.printInt(new StringBuilder("AGE 錯誤類型,範圍6~99,當前值"), bhTwoLegs140.bhAge,
					System.out);
			break;
		case HEIGHT: // 身高
			FloatPrinter.printFloat(new StringBuilder("HEIGHT 錯誤,範圍90~220,當前值"),
					bhTwoLegs140.bhHeightCm, System.out);
			break;
		case WEIGHT: // 体重
			FloatPrinter.printFloat(new StringBuilder("WEIGHT 錯誤,範圍10.0~200.0,當前值"),
					bhTwoLegs140.bhWeightKg, System.out);
			break;
		case SEX: // 性別
			IntPrinter.printInt(new StringBuilder("SEX 錯誤類型,範圍0~1,當前值"), bhTwoLegs140.bhSex,
					System.out);
			break;
		case PEOPLE_TYPE: // 類型
			IntPrinter.printInt(new StringBuilder("PEOPLE_TYPE 錯誤,範圍0~1"), bhTwoLegs140.bhPeopleType,
					System.out);
			break;
		// Prints the decoded field, not the encoded input main set, so it shows whatever
		// bhZTwoLegsDeCode holds after the call.
		case IMPEDANCE_TWO_LEGS: // 雙腳阻抗
			FloatPrinter.printFloat(new StringBuilder("雙腳阻抗錯誤,範圍200~1200,當前值"),
					bhTwoLegs140.bhZTwoLegsDeCode, System.out);
			break;
		// Codes 7 to 15, from IMPEDANCE_TWO_ARMS through PRODUCT, land here and print nothing
		// beyond the error name above.
		default:
			break;
		}
	}

}
