/*
 * Passes one body-composition computation to a native library, using a single object whose public
 * fields carry both the inputs and the results. The static initializer loads the library before
 * any native method on the class can run. A caller fills in the profile, the device flags and the
 * encoded impedances for five body segments, calls getBodyComposition, and maps the returned int
 * to a BhErrorType by position. The caller then reads the derived fields. main walks that sequence
 * with fixed sample values and prints a text report: the SDK version, the echoed inputs, and then
 * either the full result block or the single field tied to the reported error.
 */
package com.zenretor.bh5BodyComposition;

import com.zenretor.bh2BodyComposition.FloatFormatter;
import com.zenretor.bh2BodyComposition.IntFormatter;
import com.zenretor.bh2BodyComposition.LongFormatter;
import com.zenretor.bh2BodyComposition.PairBuilder;

/**
 * Instances are plain mutable records: every field is public, nothing is validated, and the
 * constructor assigns nothing. Until something assigns them, numeric fields are 0, booleans are
 * false and Strings are null.
 */
public class BhBody270 {

    /**
     * main uses this no-argument constructor; it leaves every field at its Java default, so unset
     * inputs reach the native call as 0 or false.
     */
    public BhBody270() {
    }

    public String secret;// 密钥
    public String version;// 版本

    /**
     * main echoes both flags into the input section of the report through
     * StringBuilder.append(boolean), so each shows as the literal word true or false followed by a
     * newline.
     */
    public boolean bhIsHome;//true代表家庭用户false代表医院用户
    public boolean bhIsEnhancedRepeat;//true代表增强重复测试false代表普通测试
    /**
     * main never assigns the int level, score and balance fields from here down, so any value
     * other than 0 comes from the native calls. The result block prints them with IntFormatter and
     * a newline suffix.
     */
    public int bhDCI;
    public int bhTrunkFatLevel;//躯干脂肪等级
    public int bhLeftArmFatLevel;//左臂脂肪等级
    public int bhRightArmFatLevel;//右臂脂肪等级
    public int bhLeftLegFatLevel;//左腿脂肪等级
    public int bhRightLegFatLevel;//右腿脂肪等级
    public int bhTrunkMuscleLevel;//躯干肌肉等级
    public int bhLeftArmMuscleLevel;//左臂肌肉等级
    public int bhRightArmMuscleLevel;//右臂肌肉等级
    public int bhLeftLegMuscleLevel;//左腿肌肉等级
    public int bhRightLegMuscleLevel;//右腿肌肉等级
    public int bhBalanceArmsLevel;//上肢肌肉平衡等级
    public int bhBalanceLegsLevel;//下肢肌肉平衡等级
    public int bhBalanceArmLegLevel;//上肢下肢肌肉平衡等级
    public int bhBalanceFatArmsLevel;//上肢脂肪平衡等级
    public int bhBalanceFatLegsLevel;//下肢脂肪平衡等级
    public int bhBalanceFatArmLegLevel;//上肢下肢脂肪平衡等级
    public int bhBodyScore;//身体综合得分
    public int bhSmiLevel;//骨骼肌指数标识
    public int bhWHRLevel;//腰臀比标识
    public int bhVFALLevel;//内脏脂肪面积标识
    /**
     * The report prints bhWHR before its two bounds. bhSmi has only a lower-bound field, so the
     * report prints bhSmi, then bhSmiLevel, then bhSmiListMin, with no upper bound.
     */
    public float bhWHR;//腰臀比
    public float bhWHRListMin;//腰臀比-低
    public float bhWHRListMax;//腰臀比-高
    public float bhSmi;//骨骼肌指数
    public float bhSmiListMin;//骨骼肌指数-低
    /**
     * bhVFAL is an int although its bounds are floats. The report prints it through IntFormatter
     * with a newline suffix, and its bounds through FloatFormatter with an empty suffix.
     */
    public int bhVFAL;//内脏脂肪面积
    public float bhVFALListMin;//内脏脂肪面积-低
    public float bhVFALListMax;//内脏脂肪面积-高
    public int bhBmiObesityLevel;//Bmi标识
    public int bhBodyAge;//身体年龄
    /**
     * Holds a BhSex ordinal, not a label: main stores BhSex.FEMALE.ordinal(), so reordering the
     * constants of BhSex changes the number passed to the native call. The SEX error branch prints
     * this raw int.
     */
    public int bhSex;//性别
    public float bhIdealWeightKg;//理想体重（千克）
    public float bhWeightKgCon;//控制体重（千克）
    public float bhMuscleKgCon;//控制肌肉（千克）
    public float bhBodyFatKgCon;//控制脂肪（千克）
    public int bhBodyType;//体型
    /**
     * There are eighteen sport fields, all ints. The report prints them in a different order from
     * these declarations: bhWalking comes first and bhRopeJumping comes after bhFootball. Output
     * order therefore follows main, not this list.
     */
    public int bhRopeJumping;//跳绳
    public int bhGolf;//高尔夫
    public int bhGateBall;//门球
    public int bhTennis;//网球
    public int bhBicycle;//自行车
    public int bhBasketball;//篮球
    public int bhSquash;//壁球
    public int bhRacketBall;//拍球
    public int bhTaekwondo;//跆拳道
    public int bhOrientalFencing;//击剑
    public int bhMountainClimbing;//登山
    public int bhSwim;//游泳
    public int bhAerobic;//健美操
    public int bhJogging;//慢跑
    public int bhFootball;//足球
    public int bhBadminton;//羽毛球
    public int bhTableTennis;//乒乓球
    public int bhWalking;//快走
    /**
     * These are the decoded float impedances of the current reading. main never writes them. Each
     * IMPEDANCE_ error branch prints the 20K and 100K pair for the one segment that the error
     * names.
     */
    public float bhZ20KhzRightArmDeCode;//20K测量-右上肢-阻抗
    public float bhZ20KhzLeftArmDeCode;//20K测量-左上肢-阻抗
    public float bhZ20KhzTrunkDeCode;//20K测量-躯干-阻抗
    public float bhZ20KhzRightLegDeCode;//20K测量-右下肢-阻抗
    public float bhZ20KhzLeftLegDeCode;//20K测量-左下肢-阻抗
    public float bhZ100KhzRightArmDeCode;//100K测量-右上肢-阻抗
    public float bhZ100KhzLeftArmDeCode;//100K测量-左上肢-阻抗
    public float bhZ100KhzTrunkDeCode;//100K测量-躯干-阻抗
    public float bhZ100KhzRightLegDeCode;//100K测量-右下肢-阻抗
    public float bhZ100KhzLeftLegDeCode;//100K测量-左下肢-阻抗
    /**
     * These encoded current-reading values are longs. The samples in main, such as 3781622117, are
     * larger than Integer.MAX_VALUE (2147483647), so an int field could not hold them. They are
     * the only current-reading impedances that main sets.
     */
    public long bhZ20KhzRightArmEnCode;//20K测量-右上肢-阻抗
    public long bhZ20KhzLeftArmEnCode;//20K测量-左上肢-阻抗
    public long bhZ20KhzTrunkEnCode;//20K测量-躯干-阻抗
    public long bhZ20KhzRightLegEnCode;//20K测量-右下肢-阻抗
    public long bhZ20KhzLeftLegEnCode;//20K测量-左下肢-阻抗
    public long bhZ100KhzRightArmEnCode;//100K测量-右上肢-阻抗
    public long bhZ100KhzLeftArmEnCode;//100K测量-左上肢-阻抗
    public long bhZ100KhzTrunkEnCode;//100K测量-躯干-阻抗
    public long bhZ100KhzRightLegEnCode;//100K测量-右下肢-阻抗
    public long bhZ100KhzLeftLegEnCode;//100K测量-左下肢-阻抗

    /**
     * bhWeightKg is an input that main sets, and it is printed again both in the result block and
     * in the WEIGHT error branch. Each metric from here to the segment fields follows the pattern
     * value, Level, ListMin, ListMax. The report prints the value and the two bounds but none of
     * these Level fields.
     */
    public float bhWeightKg;//体重（千克）
    public int bhWeightKgLevel;//体重（千克）级别
    public float bhWeightKgListMin;//体重（千克）级别（低）用于柱状图
    public float bhWeightKgListMax;//体重（千克）级别（高）用于柱状图
    public float bhBodyFatKg;//体脂肪（千克）
    public int bhBodyFatKgLevel;//体脂肪（千克）级别
    public float bhBodyFatKgListMin;//体脂肪（千克）级别（低）用于柱状图
    public float bhBodyFatKgListMax;//体脂肪（千克）级别（高）用于柱状图
    public float bhProteinKg;//蛋白质（千克）
    public int bhProteinKgLevel;//蛋白质（千克）级别
    public float bhProteinKgListMin;//蛋白质（千克）级别（低）用于柱状图
    public float bhProteinKgListMax;//蛋白质（千克）级别（高）用于柱状图
    public float bhWaterKg;//水（千克）
    public int bhWaterKgLevel;//水（千克）级别
    public float bhWaterKgListMin;//水（千克）级别（低）用于柱状图
    public float bhWaterKgListMax;//水（千克）级别（高）用于柱状图
    public float bhBoneKg;//骨量（千克）
    public int bhBoneKgLevel;//骨量（千克）级别
    public float bhBoneKgListMin;//骨量（千克）级别（低）用于柱状图
    public float bhBoneKgListMax;//骨量（千克）级别（高）用于柱状图
    public float bhMuscleKg;//肌肉量（千克）
    public int bhMuscleKgLevel;//肌肉量（千克）级别
    public float bhMuscleKgListMin;//肌肉量（千克）级别（低）用于柱状图
    public float bhMuscleKgListMax;//肌肉量（千克）级别（高）用于柱状图
    public float bhWaterICWKg;//细胞内水分
    public int bhWaterICWKgLevel;//细胞内水分级别
    public float bhWaterICWKgListMin;//细胞内水分级别（低）用于柱状图
    public float bhWaterICWKgListMax;//细胞内水分级别（高）用于柱状图
    public float bhWaterECWKg;//细胞外水分
    public int bhWaterECWKgLevel;//细胞外水分级别
    public float bhWaterECWKgListMin;//细胞外水分级别（低）用于柱状图
    public float bhWaterECWKgListMax;//细胞外水分级别（高）用于柱状图
    public float bhCellMassKg;//细胞外固体成分
    public int bhCellMassKgLevel;//细胞外固体成分级别
    public float bhCellMassKgListMin;//细胞外固体成分级别（低）用于柱状图
    public float bhCellMassKgListMax;//细胞外固体成分级别（高）用于柱状图
    public float bhMineralKg;//矿物质（千克）
    public int bhMineralKgLevel;//矿物质（千克）级别
    public float bhMineralKgListMin;//矿物质（千克）级别（低）用于柱状图
    public float bhMineralKgListMax;//矿物质（千克）级别（高）用于柱状图
    public float bhSkeletalMuscleKg;//骨骼肌（千克）
    public int bhSkeletalMuscleKgLevel;//骨骼肌（千克）级别
    public float bhSkeletalMuscleKgListMin;//骨骼肌（千克）级别（低）用于柱状图
    public float bhSkeletalMuscleKgListMax;//骨骼肌（千克）级别（高）用于柱状图
    public float bhObesity;//肥胖度
    public int bhObesityLevel;//肥胖度级别
    public float bhObesityListMin;//肥胖度级别（低）用于柱状图
    public float bhObesityListMax;//肥胖度级别（高）用于柱状图
    public float bhBMI;//BMI
    public int bhBMILevel;//BMI级别
    /**
     * bhBMR is an int while its bounds are floats, so the report switches from IntFormatter with a
     * newline suffix to FloatFormatter for the bounds.
     */
    public int bhBMRLevel;//基础代谢等级
    public int bhBMR;//基础代谢
    public float bhBMRListMin;//基础代谢（低）用于柱状图
    public float bhBMRListMax;//基础代谢（高）用于柱状图
    public float bhBodyFatFreeMassKg;//去脂体重
    public int bhBodyFatFreeMassKgLevel;//去脂体重级别
    public float bhBodyFatFreeMassKgListMin;//去脂体重（低）用于柱状图
    public float bhBodyFatFreeMassKgListMax;//去脂体重（高）用于柱状图
    /**
     * The BMI bounds are declared apart from bhBMI, but the report prints them directly after
     * bhBMI as one value, min, max triple.
     */
    public float bhBMIListMin;//BMI（低）用于柱状图
    public float bhBMIListMax;//BMI（高）用于柱状图
    public float bhBodyFatRate;//体脂肪率
    public int bhBodyFatRateLevel;//体脂肪率级别
    public float bhBodyFatRateListMin;//体脂肪率（低）用于柱状图
    public float bhBodyFatRateListMax;//体脂肪率（高）用于柱状图
    public float bhBodyFatSubCutKg;//皮下脂肪（千克）
    public int bhBodyFatSubCutKgLevel;//皮下脂肪级别
    public float bhBodyFatSubCutKgListMin;//皮下脂肪（低）用于柱状图
    public float bhBodyFatSubCutKgListMax;//皮下脂肪（高）用于柱状图
    public float bhBodyFatSubCutRate;//皮下脂肪率
    public int bhBodyFatSubCutRateLevel;//皮下脂肪率等级
    public float bhBodyFatSubCutRateListMin;//皮下脂肪率（低）用于柱状图
    public float bhBodyFatSubCutRateListMax;//皮下脂肪率（高）用于柱状图
    public float bhWaterRate;//身体水分率
    public int bhWaterRateLevel;//身体水分率级别
    public float bhWaterRateListMin;//身体水分率（低）用于柱状图
    public float bhWaterRateListMax;//身体水分率（高）用于柱状图
    public float bhProteinRate;//蛋白质
    public int bhProteinRateLevel;//蛋白质级别
    public float bhProteinRateListMin;//蛋白质（低）用于柱状图
    public float bhProteinRateListMax;//蛋白质（高）用于柱状图
    public float bhMuscleRate;//肌肉率
    public int bhMuscleRateLevel;//肌肉率级别
    public float bhMuscleRateListMin;//肌肉率（低）用于柱状图
    public float bhMuscleRateListMax;//肌肉率（高）用于柱状图
    public float bhSkeletalMuscleRate;//骨骼肌率
    public int bhSkeletalMuscleRateLevel;//骨骼肌率级别
    public float bhSkeletalMuscleRateListMin;//骨骼肌率（低）用于柱状图
    public float bhSkeletalMuscleRateListMax;//骨骼肌率（高）用于柱状图
    /**
     * The report prints the per-segment kg and rate values in the order right arm, left arm,
     * trunk, right leg, left leg. It then prints the five matching level ints in that same order,
     * which differs from the trunk-first order in which the level fields are declared.
     */
    public float bhBodyFatKgRightArm;//体脂肪（千克）右臂
    public float bhBodyFatKgLeftArm;//体脂肪（千克）左臂
    public float bhBodyFatKgTrunk;//体脂肪（千克）躯干
    public float bhBodyFatKgRightLeg;//体脂肪（千克）右腿
    public float bhBodyFatKgLeftLeg;//体脂肪（千克）左腿
    public float bhBodyFatRateRightArm;//体脂肪率右臂
    public float bhBodyFatRateLeftArm;//体脂肪率左臂
    public float bhBodyFatRateTrunk;//体脂肪率躯干
    public float bhBodyFatRateRightLeg;//体脂肪率右腿
    public float bhBodyFatRateLeftLeg;//体脂肪率左腿
    public float bhMuscleKgRightArm;//肌肉量（千克）右臂
    public float bhMuscleKgLeftArm;//肌肉量（千克）左臂
    public float bhMuscleKgTrunk;//肌肉量（千克）躯干
    public float bhMuscleKgRightLeg;//肌肉量（千克）右腿
    public float bhMuscleKgLeftLeg;//肌肉量（千克）左腿
    public float bhMuscleRateRightArm;//肌肉率右臂
    public float bhMuscleRateLeftArm;//肌肉率左臂
    public float bhMuscleRateTrunk;//肌肉率躯干
    public float bhMuscleRateRightLeg;//肌肉率右腿
    public float bhMuscleRateLeftLeg;//肌肉率左腿

    /**
     * These hold the previous reading. main sets only the encoded longs here. The decoded floats
     * are first read after the native call, so they show either 0 or whatever that call stored.
     */
    public long bhZ20KhzRightArmEnCodeLast;//20K测量-右上肢-阻抗（上次）
    public long bhZ20KhzLeftArmEnCodeLast;//20K测量-左上肢-阻抗（上次）
    public long bhZ20KhzTrunkEnCodeLast;//20K测量-躯干-阻抗（上次）
    public long bhZ20KhzRightLegEnCodeLast;//20K测量-右下肢-阻抗（上次）
    public long bhZ20KhzLeftLegEnCodeLast;//20K测量-左下肢-阻抗（上次）
    public long bhZ100KhzRightArmEnCodeLast;//100K测量-右上肢-阻抗（上次）
    public long bhZ100KhzLeftArmEnCodeLast;//100K测量-左上肢-阻抗（上次）
    public long bhZ100KhzTrunkEnCodeLast;//100K测量-躯干-阻抗（上次）
    public long bhZ100KhzRightLegEnCodeLast;//100K测量-右下肢-阻抗（上次）
    public long bhZ100KhzLeftLegEnCodeLast;//100K测量-左下肢-阻抗（上次）
    public float bhZ20KhzRightArmDeCodeLast;//20K测量-右上肢-阻抗（上次）
    public float bhZ20KhzLeftArmDeCodeLast;//20K测量-左上肢-阻抗（上次）
    public float bhZ20KhzTrunkDeCodeLast;//20K测量-躯干-阻抗（上次）
    public float bhZ20KhzRightLegDeCodeLast;//20K测量-右下肢-阻抗（上次）
    public float bhZ20KhzLeftLegDeCodeLast;//20K测量-左下肢-阻抗（上次）
    public float bhZ100KhzRightArmDeCodeLast;//100K测量-右上肢-阻抗（上次）
    public float bhZ100KhzLeftArmDeCodeLast;//100K测量-左上肢-阻抗（上次）
    public float bhZ100KhzTrunkDeCodeLast;//100K测量-躯干-阻抗（上次）
    public float bhZ100KhzRightLegDeCodeLast;//100K测量-右下肢-阻抗（上次）
    public float bhZ100KhzLeftLegDeCodeLast;//100K测量-左下肢-阻抗（上次）

    /**
     * main neither sets these New fields nor echoes them as input. They appear only in the NONE
     * report: first the ten longs, each with a newline suffix, then the ten floats.
     */
    public long bhZ20KhzRightArmEnCodeNew;//20K测量-右上肢-阻抗（新）
    public long bhZ20KhzLeftArmEnCodeNew;//20K测量-左上肢-阻抗（新）
    public long bhZ20KhzTrunkEnCodeNew;//20K测量-躯干-阻抗（新）
    public long bhZ20KhzRightLegEnCodeNew;//20K测量-右下肢-阻抗（新）
    public long bhZ20KhzLeftLegEnCodeNew;//20K测量-左下肢-阻抗（新）
    public long bhZ100KhzRightArmEnCodeNew;//100K测量-右上肢-阻抗（新）
    public long bhZ100KhzLeftArmEnCodeNew;//100K测量-左上肢-阻抗（新）
    public long bhZ100KhzTrunkEnCodeNew;//100K测量-躯干-阻抗（新）
    public long bhZ100KhzRightLegEnCodeNew;//100K测量-右下肢-阻抗（新）
    public long bhZ100KhzLeftLegEnCodeNew;//100K测量-左下肢-阻抗（新）
    public float bhZ20KhzRightArmDeCodeNew;//20K测量-右上肢-阻抗（新）
    public float bhZ20KhzLeftArmDeCodeNew;//20K测量-左上肢-阻抗（新）
    public float bhZ20KhzTrunkDeCodeNew;//20K测量-躯干-阻抗（新）
    public float bhZ20KhzRightLegDeCodeNew;//20K测量-右下肢-阻抗（新）
    public float bhZ20KhzLeftLegDeCodeNew;//20K测量-左下肢-阻抗（新）
    public float bhZ100KhzRightArmDeCodeNew;//100K测量-右上肢-阻抗（新）
    public float bhZ100KhzLeftArmDeCodeNew;//100K测量-左上肢-阻抗（新）
    public float bhZ100KhzTrunkDeCodeNew;//100K测量-躯干-阻抗（新）
    public float bhZ100KhzRightLegDeCodeNew;//100K测量-右下肢-阻抗（新）
    public float bhZ100KhzLeftLegDeCodeNew;//100K测量-左下肢-阻抗（新）

    /**
     * main sets this to 0 and echoes it in the input section. The PRODUCT error branch also prints
     * it on its own.
     */
    public int bhProduct;//产品编号

    /**
     * bhTrimming is echoed in the input section. bhSmoothlyK, the only double field, is set by
     * main but is not part of the echoed input section.
     */
    public float bhTrimming;//年龄修正参数
    public double bhSmoothlyK;//平滑因子

    /**
     * main sets age and height and echoes them; each also has its own error branch. main does not
     * set bhTargetWeight, and the report prints it only in the NONE result block.
     */
    public int bhAge;//年龄
    public float bhHeightCm;//身高（厘米）
    public float bhTargetWeight;//目标体重

    // 加载本地算法库
    static {
        // System.loadLibrary maps the name to a platform file, such as libbh5BodyComposition.so or
        // bh5BodyComposition.dll, and looks for it on java.library.path. If the file is missing,
        // UnsatisfiedLinkError escapes class initialization, and later uses of the class fail with
        // NoClassDefFoundError.
        System.loadLibrary("bh5BodyComposition");
    }

    /**
     * main treats the returned int as an index into BhErrorType.values(). Any value outside 0 to
     * values().length - 1 therefore throws ArrayIndexOutOfBoundsException at the lookup, before
     * any report is printed. main assigns every input before this call and reads results only
     * after it.
     */
    public native int getBodyComposition();

    /**
     * main places this at the start of the output through string concatenation; a null return
     * would print as the text null followed by a newline.
     */
    public native String getSDKVersion();

    /**
     * Runs one sample computation for a 50-year-old, 170 cm, 50 kg female profile. It prints one
     * multi-line report to standard output and stores nothing. The args parameter is not read.
     */
    public static void main(String[] args) {

        BhBody270 bhBody270 = new BhBody270();

        // The report starts here as the SDK version line. Every later section is built onto this
        // string, so the version is always the first line.
        String outData = "" + bhBody270.getSDKVersion() + "\n";

        // These mode and correction inputs are fixed for the sample. The input echo below is built
        // after the native call, so it shows the values these fields hold after
        // getBodyComposition, not necessarily the values set here.
        bhBody270.bhProduct = 0;

        bhBody270.bhIsHome = false;//true代表家庭用户false代表医院用户
        bhBody270.bhIsEnhancedRepeat = false;//true代表增强重复测试false代表普通测试

        bhBody270.bhTrimming = 1.0f;//年龄修正系数
        bhBody270.bhSmoothlyK = 0.5;//平滑系数

        bhBody270.bhAge = 50;
        bhBody270.bhHeightCm = 170.0f;
        bhBody270.bhWeightKg = 50.0f;

        // Uses the position of FEMALE in BhSex as the sex code; see the rule on the bhSex field.
        bhBody270.bhSex = BhSex.FEMALE.ordinal();

        // These are the ten encoded impedances of the current reading, five segments at each of
        // the two frequency groups. They are the only current-reading impedance inputs, and each
        // is above or near the int limit, which is why the fields are longs.
        bhBody270.bhZ20KhzRightArmEnCode = 2433844368L;
        bhBody270.bhZ20KhzLeftArmEnCode = 3781622117L;
        bhBody270.bhZ20KhzTrunkEnCode = 1349958013L;
        bhBody270.bhZ20KhzRightLegEnCode = 1903359127L;
        bhBody270.bhZ20KhzLeftLegEnCode = 1365295937L;

        bhBody270.bhZ100KhzRightArmEnCode = 2447381468L;
        bhBody270.bhZ100KhzLeftArmEnCode = 1909750593L;
        bhBody270.bhZ100KhzTrunkEnCode = 2954962439L;
        bhBody270.bhZ100KhzRightLegEnCode = 2421978775L;
        bhBody270.bhZ100KhzLeftLegEnCode = 4036701847L;

        // These are the encoded impedances of the previous reading. They use the same segment
        // order as the current reading and are echoed after it in the input section.
        bhBody270.bhZ20KhzRightArmEnCodeLast = 2713004086L;
        bhBody270.bhZ20KhzLeftArmEnCodeLast = 3247094520L;
        bhBody270.bhZ20KhzTrunkEnCodeLast = 3498409411L;
        bhBody270.bhZ20KhzRightLegEnCodeLast = 1632646813L;
        bhBody270.bhZ20KhzLeftLegEnCodeLast = 3508647228L;

        bhBody270.bhZ100KhzRightArmEnCodeLast = 4046746471L;
        bhBody270.bhZ100KhzLeftArmEnCodeLast = 1911050706L;
        bhBody270.bhZ100KhzTrunkEnCodeLast = 1884436695L;
        bhBody270.bhZ100KhzRightLegEnCodeLast = 1615817502L;
        bhBody270.bhZ100KhzLeftLegEnCodeLast = 1348418547L;

        // Converts the native status code into an enum by position. For example, a return of 0
        // selects the first declared BhErrorType constant, so reordering the enum changes which
        // branch runs.
        BhErrorType bhErrorType = BhErrorType.values()[bhBody270.getBodyComposition()];

        // Builds the echoed input section one value per step. Each step turns the text so far into
        // a StringBuilder through PairBuilder.joinStrings, hands it to a formatter with a suffix,
        // and keeps the returned String. Float values are passed an empty suffix, while int and
        // long values are passed a newline.
        String inputData = FloatFormatter.appendValue(PairBuilder.joinStrings(outData, ""), bhBody270.bhWeightKg, "");
        inputData = FloatFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhHeightCm, "");
        inputData = IntFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhAge, "\n");
        inputData = IntFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhSex, "\n");
        inputData = IntFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhProduct, "\n");
        // Booleans skip the formatters: they go through StringBuilder.append, then an explicit
        // newline is added, and the builder is turned back into a String for the next step.
        inputData = PairBuilder.joinStrings(inputData, "").append(bhBody270.bhIsHome).append("\n").toString();
        inputData = PairBuilder.joinStrings(inputData, "").append(bhBody270.bhIsEnhancedRepeat).append("\n").toString();
        inputData = FloatFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhTrimming, "");
        // The order here fixes the report layout: first the ten current encoded impedances, then
        // the ten previous ones, each in the sequence right arm, left arm, trunk, right leg, left
        // leg, at 20K and then at 100K.
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzRightArmEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzLeftArmEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzTrunkEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzRightLegEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzLeftLegEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzRightArmEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzLeftArmEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzTrunkEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzRightLegEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzLeftLegEnCode, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzRightArmEnCodeLast, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzLeftArmEnCodeLast, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzTrunkEnCodeLast, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzRightLegEnCodeLast, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzLeftLegEnCodeLast, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzRightArmEnCodeLast, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzLeftArmEnCodeLast, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzTrunkEnCodeLast, "\n");
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzRightLegEnCodeLast, "\n");
        // The extra newline after the last previous impedance separates the input section from
        // whatever the switch below appends.
        inputData = LongFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ100KhzLeftLegEnCodeLast, "\n") + "\n";

        // Declared without a value; every branch of the switch, including default, assigns it.
        // Java's definite-assignment rule requires that, because the builder is read after the
        // switch.
        StringBuilder resultBuilder;
        // Chooses the report body from the native status: the full result block on success, the
        // single suspect field on a known error, or the input echo alone.
        switch (bhErrorType) {

            // The success report continues from inputData. It prints all decoded impedances
            // (current, previous, then new encoded and new decoded), the whole-body metrics, the
            // segment values and levels, the scores and ranges, the sport values, and finally the
            // rate metrics.
            case NONE: {
                // The ten decoded current impedances come first, in the same segment order as the
                // encoded echo. All use FloatFormatter with an empty suffix.
                String reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(inputData, ""), bhBody270.bhZ20KhzRightArmDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzLeftArmDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzTrunkDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzRightLegDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzLeftLegDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzRightArmDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzLeftArmDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzTrunkDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzRightLegDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzLeftLegDeCode, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzRightArmDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzLeftArmDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzTrunkDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzRightLegDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzLeftLegDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzRightArmDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzLeftArmDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzTrunkDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzRightLegDeCodeLast, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzLeftLegDeCodeLast, "");
                // The New encoded longs come before the New decoded floats, unlike the current and
                // previous groups, which print their decoded floats.
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzRightArmEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzLeftArmEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzTrunkEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzRightLegEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzLeftLegEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzRightArmEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzLeftArmEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzTrunkEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzRightLegEnCodeNew, "\n");
                reportData = LongFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzLeftLegEnCodeNew, "\n");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzRightArmDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzLeftArmDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzTrunkDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzRightLegDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ20KhzLeftLegDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzRightArmDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzLeftArmDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzTrunkDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzRightLegDeCodeNew, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhZ100KhzLeftLegDeCodeNew, "");
                // From here the metrics print as value, ListMin, ListMax triples, such as
                // bhWeightKg, then bhWeightKgListMin, then bhWeightKgListMax.
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWeightKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWeightKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWeightKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhProteinKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhProteinKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhProteinKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMineralKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMineralKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMineralKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatFreeMassKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatFreeMassKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatFreeMassKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBoneKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBoneKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBoneKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSkeletalMuscleKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSkeletalMuscleKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSkeletalMuscleKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterICWKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterICWKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterICWKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterECWKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhCellMassKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhCellMassKgListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhCellMassKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterECWKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterECWKgListMax, "");
                // Per-segment fat values print as five kg values, then five rate values, then five
                // level ints with newline suffixes. All three groups run right arm, left arm,
                // trunk, right leg, left leg.
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKgRightArm, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKgLeftArm, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKgTrunk, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKgRightLeg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKgLeftLeg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatRateRightArm, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatRateLeftArm, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatRateTrunk, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatRateRightLeg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatRateLeftLeg, "");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhRightArmFatLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhLeftArmFatLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhTrunkFatLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhRightLegFatLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhLeftLegFatLevel, "\n");
                // Per-segment muscle values follow the same three-group, five-segment layout as
                // the fat values just above.
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKgRightArm, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKgLeftArm, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKgTrunk, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKgRightLeg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKgLeftLeg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleRateRightArm, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleRateLeftArm, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleRateTrunk, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleRateRightLeg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleRateLeftLeg, "");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhRightArmMuscleLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhLeftArmMuscleLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhTrunkMuscleLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhRightLegMuscleLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhLeftLegMuscleLevel, "\n");
                // These six balance levels are printed in arms, legs, arms-to-legs order, first
                // for muscle and then for fat; bhBodyScore follows them.
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBalanceArmsLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBalanceLegsLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBalanceArmLegLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBalanceFatArmsLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBalanceFatLegsLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBalanceFatArmLegLevel, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyScore, "\n");
                // The level sits between the value and its lower bound, and there is no upper
                // bound, so this group has three entries rather than four.
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSmi, "");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSmiLevel, "\n");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSmiListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWHR, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWHRListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWHRListMax, "");
                // Printed as an int with a newline suffix, followed by its two float bounds.
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhVFAL, "\n");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhVFALListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhVFALListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhObesity, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhObesityListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhObesityListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBMI, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBMIListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBMIListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatRate, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatRateListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatRateListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutKgListMax, "");
                // bhBMR is an int, so it takes the newline suffix, while its float bounds take
                // none.
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBMR, "\n");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBMRListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBMRListMax, "");
                // bhDCI is followed by five float weight targets: ideal weight, target weight, and
                // the weight, muscle and fat control values.
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhDCI, "\n");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhIdealWeightKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhTargetWeight, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWeightKgCon, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleKgCon, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatKgCon, "");
                // The eighteen sport ints print in this order, which differs from the declaration
                // order; anything that parses this report depends on this sequence.
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWalking, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhGolf, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhGateBall, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhTennis, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBicycle, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBasketball, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSquash, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhRacketBall, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhTaekwondo, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhOrientalFencing, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMountainClimbing, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSwim, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhAerobic, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhJogging, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhFootball, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhRopeJumping, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBadminton, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhTableTennis, "\n");
                // These three ints follow the sports block: body type, body age, and the BMI
                // obesity level.
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyType, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyAge, "\n");
                reportData = IntFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBmiObesityLevel, "\n");
                // The rate metrics print as value, min, max triples for water, protein, muscle and
                // skeletal muscle.
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterRate, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterRateListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhWaterRateListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhProteinRate, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhProteinRateListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhProteinRateListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleRate, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleRateListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhMuscleRateListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSkeletalMuscleRate, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSkeletalMuscleRateListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhSkeletalMuscleRateListMax, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutKg, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutKgListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutKgListMax, "");
                // The subcutaneous fat rate triple is the last set of values in the success
                // report.
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutRate, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutRateListMin, "");
                reportData = FloatFormatter.appendValue(PairBuilder.joinStrings(reportData, ""), bhBody270.bhBodyFatSubCutRateListMax, "");
                // The success branch ends by joining the finished report with a newline as the
                // second argument. The error branches always pass an empty string instead.
                resultBuilder = PairBuilder.joinStrings(reportData, "\n");
                break;
            }
            // StringBuilder.append(float) uses Float.toString, not FloatFormatter. The sample
            // weight 50.0f therefore appears as 50.0 straight after the input echo.
            case WEIGHT:
                resultBuilder = PairBuilder.joinStrings(inputData, "").append(bhBody270.bhWeightKg);
                break;
            // Appends the product number as a plain int; the sample value 0 appears as 0.
            case PRODUCT:
                resultBuilder = PairBuilder.joinStrings(inputData, "").append(bhBody270.bhProduct);
                break;
            // Each impedance branch joins twice: first it appends the segment's 20K decoded float,
            // then turns the result back into a String, joins again, and appends the 100K decoded
            // float. Both joins pass an empty second argument, and each float prints through
            // Float.toString, so an unset value shows as 0.0.
            case IMPEDANCE_LEFT_ARM:
                resultBuilder = PairBuilder.joinStrings(PairBuilder.joinStrings(inputData, "")
                        .append(bhBody270.bhZ20KhzLeftArmDeCode).toString(), "")
                        .append(bhBody270.bhZ100KhzLeftArmDeCode);
                break;
            case IMPEDANCE_RIGHT_ARM:
                resultBuilder = PairBuilder.joinStrings(PairBuilder.joinStrings(inputData, "")
                        .append(bhBody270.bhZ20KhzRightArmDeCode).toString(), "")
                        .append(bhBody270.bhZ100KhzRightArmDeCode);
                break;
            case IMPEDANCE_LEFT_LEG:
                resultBuilder = PairBuilder.joinStrings(PairBuilder.joinStrings(inputData, "")
                        .append(bhBody270.bhZ20KhzLeftLegDeCode).toString(), "")
                        .append(bhBody270.bhZ100KhzLeftLegDeCode);
                break;
            case IMPEDANCE_RIGHT_LEG:
                resultBuilder = PairBuilder.joinStrings(PairBuilder.joinStrings(inputData, "")
                        .append(bhBody270.bhZ20KhzRightLegDeCode).toString(), "")
                        .append(bhBody270.bhZ100KhzRightLegDeCode);
                break;
            case IMPEDANCE_TRUNK:
                resultBuilder = PairBuilder.joinStrings(PairBuilder.joinStrings(inputData, "")
                        .append(bhBody270.bhZ20KhzTrunkDeCode).toString(), "")
                        .append(bhBody270.bhZ100KhzTrunkDeCode);
                break;
            // Appends the height through Float.toString; the sample 170.0f prints as 170.0.
            case HEIGHT:
                resultBuilder = PairBuilder.joinStrings(inputData, "").append(bhBody270.bhHeightCm);
                break;
            // Prints the stored ordinal, not the BhSex name, so the output depends on the order of
            // the enum constants.
            case SEX:
                resultBuilder = PairBuilder.joinStrings(inputData, "").append(bhBody270.bhSex);
                break;
            // Appends the age as a plain int; the sample prints as 50.
            case AGE:
                resultBuilder = PairBuilder.joinStrings(inputData, "").append(bhBody270.bhAge);
                break;
            // Any other status, including constants with no case of their own, prints only the
            // echoed inputs without any value added.
            default:
                resultBuilder = PairBuilder.joinStrings(inputData, "");
                break;
        }

        // Prints the whole report as one string; if anything earlier throws, nothing is printed,
        // because this is the only output call.
        String result = resultBuilder.toString();
        System.out.println(result);

    }
}
