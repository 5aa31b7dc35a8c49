/*
 * Drives a native body-composition calculation from a two-arm impedance reading. A caller sets the
 * public input fields on one instance, calls getBodyComposition, and then reads the output fields
 * of that same instance, so the object is the only channel between Java and the native code. main
 * turns the returned int into an error enum by using it as an index into values(). It prints the
 * computed results only for NONE, and otherwise prints the one input the error names with its
 * allowed range.
 */
package com.zenretor.bh4BodyComposition;

import com.zenretor.bh1BodyComposition.FloatPrinter;
import com.zenretor.bh1BodyComposition.IntPrinter;

public class BhTwoArms140 {

	static {
		// Runs once when the class is initialized, before main or any instance; if the library
		// cannot be found, UnsatisfiedLinkError is thrown here and neither native method can be
		// called.
		System.loadLibrary("bh4BodyComposition");
	}

	/*
	 * 输入参数(Input)
	 */
	// 所有用户,请输入！
	public long bhZTwoArmsEnCode; // 用户加密阻抗数据(雙臂阻抗)
	/**
	 * Stored as an int, not an enum; main fills it from an ordinal, so the value passed depends on
	 * the order in which BhSex declares its constants.
	 */
	public int bhSex; // 性别 , 0:女、1:男
	public float bhHeightCm; // 身高(cm) ,范围:90~220
	public float bhWeightKg; // 体重(kg) ,范围:10.0~200.0
	public int bhAge; // 年龄(歲) ,范围:6~99
	public int bhPeopleType; // 用戶類型,0:正常人、1:運動員

	// 运动项目
	public int bhJogging; // 慢跑
	/**
	 * These sport fields are plain ints with no stated range, and main leaves each of them at its
	 * default of 0.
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
	public float bhZTwoArmsDeCode; // 用户解密阻抗数据(Ω) ,范围:200~1200
	/**
	 * From here on the fields are outputs: the Java code never assigns them, so they read 0 before
	 * getBodyComposition is called, and main reads them only after a NONE result.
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
	public float bhBodyFatRateListUnderFatOrStandardMinus; // 体脂肪率(%)(偏瘦項目)or(標準- 項目)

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

	public static void main(String[] args) {
		// 获得用户的输入和输出
		BhTwoArms140 bhTwoArms140 = new BhTwoArms140();

		// 所有用户,请输入！
		bhTwoArms140.bhAge = 50; // 年龄(歲) ,范围:6~99
		// The int literal 170 is widened to 170.0f when stored in the float field.
		bhTwoArms140.bhHeightCm = 170; // 身高(cm) ,范围:90~220
		bhTwoArms140.bhWeightKg = 50f; // 体重(kg) ,范围:10.0~200.0
		// ordinal() gives MALE's position in BhSex, which matches the 1 in the comment only while
		// MALE is the second constant declared.
		bhTwoArms140.bhSex = BhSex.MALE.ordinal(); // 性别 , 0:女、1:男
		bhTwoArms140.bhPeopleType = BhPeopleType.NORMAL.ordinal(); // 用戶類型,0:正常人、1:運動員
		bhTwoArms140.bhZTwoArmsEnCode = 645796L; // 用户加密阻抗数据(雙臂阻抗)

		// 得到相對的結果信息
		BhErrorType BhErrorType = com.zenretor.bh4BodyComposition.BhErrorType
				.values()[bhTwoArms140.getBodyComposition()];

		// The local variable above shares the name BhErrorType with its type and hides it, hence
		// the full package path on the right; the native int indexes values(), so a return outside
		// the constant range throws ArrayIndexOutOfBoundsException before this print.
		System.out.println("错误信息：" + BhErrorType); // 将错误信息返回，返回0表完全正确。

		// 版本信息
		System.out.println(bhTwoArms140.getSDKVersion());

		// 当上面错误BhErrorType=0表有正確資料時 (可選擇有限的項目)
		switch (BhErrorType) {
		// NONE is the only branch that reads the calculated output fields; every other branch
		// prints just the input named by the error.
		case NONE: // 無錯誤類型
			System.out.println("no Error");

			// 当前值
			FloatPrinter.printFloat(new StringBuilder("體重(Kg)="), bhTwoArms140.bhWeightKg, System.out);
			FloatPrinter.printFloat(new StringBuilder("身高(cm)="), bhTwoArms140.bhHeightCm, System.out);
			IntPrinter.printInt(new StringBuilder("年齡(歲)="), bhTwoArms140.bhAge, System.out);
			// The stored int goes back through BhSex.values(); a value outside that enum's ordinal
			// range would throw ArrayIndexOutOfBoundsException instead of printing.
			System.out.println("性別=" + BhSex.values()[bhTwoArms140.bhSex]); // 0:女、1:男
			IntPrinter.printInt(new StringBuilder("用戶類型="), bhTwoArms140.bhPeopleType, System.out);
			System.out.println("加密阻抗-雙腳=" + bhTwoArms140.bhZTwoArmsEnCode);
			FloatPrinter.printFloat(new StringBuilder("解密阻抗-雙腳(Ω)="), bhTwoArms140.bhZTwoArmsDeCode, System.out);

			FloatPrinter.printFloat(new StringBuilder("体脂率="), bhTwoArms140.bhBodyFatRate, System.out);
			IntPrinter.printInt(new StringBuilder("身體年齡(歲)="), bhTwoArms140.bhBodyAge, System.out);
			IntPrinter.printInt(new StringBuilder("身體得分(分)="), bhTwoArms140.bhBodyScore, System.out);
			IntPrinter.printInt(new StringBuilder("身體類型="), bhTwoArms140.bhBodyType, System.out); // 见BhBodyType
			FloatPrinter.printFloat(new StringBuilder("理想體重(kg)="), bhTwoArms140.bhIdealWeightKg, System.out); // 理想体重
			FloatPrinter.printFloat(new StringBuilder("BMI="), bhTwoArms140.bhBMI, System.out);

			IntPrinter.printInt(new StringBuilder("BMI等级="), bhTwoArms140.bhBMILevel, System.out);
			FloatPrinter.printFloat(new StringBuilder("BMI-瘦or普通="), bhTwoArms140.bhBMIListUnderOrNormal,
					System.out);
			FloatPrinter.printFloat(new StringBuilder("BMI-普通or偏胖="), bhTwoArms140.bhBMIListNormalOrOver,
					System.out);
			FloatPrinter.printFloat(new StringBuilder("BMI-偏胖or肥胖="), bhTwoArms140.bhBMIListOverOrObese,
					System.out);

			// The visceral-fat level and its two thresholds are ints, so IntPrinter is used for
			// all three, unlike the float BMI values above.
			IntPrinter.printInt(new StringBuilder("内脏脂肪等级="), bhTwoArms140.bhVFAL, System.out);
			IntPrinter.printInt(new StringBuilder("内脏脂肪等级標準=标准or警惕"), bhTwoArms140.bhVFALListStandardOrAlert,
					System.out);
			IntPrinter.printInt(new StringBuilder("内脏脂肪等级標準=警惕or危险"), bhTwoArms140.bhVFALListAlertOrDanger,
					System.out);

			break;

		// Each error branch prints the rejected input with its accepted range; the range is fixed
		// text in the label and is not read from the native side.
		case AGE: // 年龄
			IntPrinter.printInt(new StringBuilder("AGE 錯誤類型,範圍6~99,當前值"), bhTwoArms140.bhAge,
					System.out);
			break;
		case HEIGHT: // 身高
			FloatPrinter.printFloat(new StringBuilder("HEIGHT 錯誤,範圍90~220,當前值"), bhTwoArms140.bhHeightCm,
					System.out);
			break;
		case WEIGHT: // 体重
			FloatPrinter.printFloat(new StringBuilder("WEIGHT 錯誤,範圍10.0~200.0,當前值"),
					bhTwoArms140.bhWeightKg, System.out);
			break;
		case SEX: // 性別
			IntPrinter.printInt(new StringBuilder("SEX 錯誤類型,範圍0~1,當前值"), bhTwoArms140.bhSex,
					System.out);
			break;
		case PEOPLE_TYPE: // 類型
			IntPrinter.printInt(new StringBuilder("PEOPLE_TYPE 錯誤,範圍0~1"), bhTwoArms140.bhPeopleType,
					System.out);
			break;
		case IMPEDANCE_TWO_ARMS: // 雙手阻抗
			// This branch prints the decoded field, not the encoded input that main set, so it
			// shows whatever bhZTwoArmsDeCode holds after the call.
			FloatPrinter.printFloat(new StringBuilder("雙手阻抗錯誤,範圍200~1200,當前值"),
					bhTwoArms140.bhZTwoArmsDeCode, System.out);
			break;
		// Any other constant returned lands here and prints nothing beyond the error name already
		// shown.
		default:
			break;
		}
	}
}
