/*
 * Enumerates body-composition measurements as constants, each carrying one string key: whole-body
 * values, per-limb and trunk fat and muscle figures, and their levels and balance levels. No
 * methods are declared. Turning a key back into a constant therefore means searching by rawValue
 * or calling the built-in valueOf. valueOf matches the constant's name, not rawValue, and throws
 * IllegalArgumentException when nothing matches.
 */
package com.dornenex.ppcalculate.data

/**
 * rawValue is spelled exactly like the constant's name for every entry except BodyParam_footLen,
 * so lookups by name and by rawValue agree for all entries but that one.
 */
enum class BodyParam (val rawValue: String) {

    /**
     * Declaration order fixes each constant's ordinal and the order of values(). Inserting a
     * constant anywhere but the end shifts the ordinal of every constant after it.
     */
    BodyParam_Weight("BodyParam_Weight"),//体重
    BodyParam_Bodystandard("BodyParam_Bodystandard"),//体重标准
    BodyParam_BodyControl("BodyParam_BodyControl"),//体重控制
    BodyParam_BodyLBW("BodyParam_BodyLBW"),//体重去脂体重
    BodyParam_BodyFat("BodyParam_BodyFat"),//体脂率
    BodyParam_BodyFatKg("BodyParam_BodyFatKg"),//体脂肪公斤数
    BodyParam_Water("BodyParam_Water"),//水分
    BodyParam_MusRate("BodyParam_MusRate"),//肌肉率
    BodyParam_Mus("BodyParam_Mus"),//肌肉量
    BodyParam_Bone("BodyParam_Bone"),//骨量
    BodyParam_BMR("BodyParam_BMR"),//BMR
    BodyParam_BMI("BodyParam_BMI"),//BMI
    BodyParam_VisFat("BodyParam_VisFat"),//内脏脂肪等级
    BodyParam_physicalAgeValue("BodyParam_physicalAgeValue"),//身体年龄
    BodyParam_proteinPercentage("BodyParam_proteinPercentage"),//protein蛋白质

    BodyParam_BodyType("BodyParam_BodyType"),//体型
    BodyParam_BodyScore("BodyParam_BodyScore"),//身体得分
    BodyParam_BodySubcutaneousFat("BodyParam_BodySubcutaneousFat"),//皮下脂肪
    BodyParam_BodySkeletal("BodyParam_BodySkeletal"),//骨骼率
    BodyParam_SkeletalMuscleKg("BodyParam_SkeletalMuscleKg"),//骨骼肌量
    BodyParam_MuscleControl("BodyParam_MuscleControl"),//肌肉控制

    BodyParam_BodyControlLiang("BodyParam_BodyControlLiang"),//身体控制量
    BodyParam_FatGrade("BodyParam_FatGrade"),//脂肪等级
    BodyParam_BodyHealth("BodyParam_BodyHealth"),  //身体健康状态
    BodyParam_heart("BodyParam_heart"),//心率

    BodyParam_waterKg("BodyParam_waterKg"),//水分公斤数
    BodyParam_proteinKg("BodyParam_proteinKg"),//蛋白质公斤数
    BodyParam_bodyFatSubCutKg("BodyParam_bodyFatSubCutKg"),//皮下脂肪公斤数
    BodyParam_cellMassKg("BodyParam_cellMassKg"),//细胞量
    BodyParam_dCI("BodyParam_dCI"),
    BodyParam_mineralKg("BodyParam_mineralKg"),//无机盐
    BodyParam_obesity("BodyParam_obesity"),
    BodyParam_waterECWKg("BodyParam_waterECWKg"),
    BodyParam_waterICWKg("BodyParam_waterICWKg"),
    /**
     * The per-segment kilogram and rate entries run left arm, left leg, right arm, right leg,
     * trunk. The level entries further down run right arm, left arm, trunk, right leg, left leg,
     * so the two groups cannot be matched by offset.
     */
    BodyParam_bodyFatKgLeftArm("BodyParam_bodyFatKgLeftArm"),//左上肢脂肪
    BodyParam_bodyFatKgLeftLeg("BodyParam_bodyFatKgLeftLeg"),//左下肢脂肪
    BodyParam_bodyFatKgRightArm("BodyParam_bodyFatKgRightArm"),//右上肢脂肪
    BodyParam_bodyFatKgRightLeg("BodyParam_bodyFatKgRightLeg"),//右下肢脂肪
    BodyParam_bodyFatKgTrunk("BodyParam_bodyFatKgTrunk"),//躯干脂肪

    BodyParam_bodyFatRateLeftArm("BodyParam_bodyFatRateLeftArm"),//左上肢脂肪率
    BodyParam_bodyFatRateLeftLeg("BodyParam_bodyFatRateLeftLeg"),//左下肢脂肪率
    BodyParam_bodyFatRateRightArm("BodyParam_bodyFatRateRightArm"),//右上肢脂肪率
    BodyParam_bodyFatRateRightLeg("BodyParam_bodyFatRateRightLeg"),//右下肢脂肪率
    BodyParam_bodyFatRateTrunk("BodyParam_bodyFatRateTrunk"),//躯干脂肪率
    BodyParam_muscleKgLeftArm("BodyParam_muscleKgLeftArm"),//左上肢肌肉
    BodyParam_muscleKgLeftLeg("BodyParam_muscleKgLeftLeg"),//左下肢肌肉
    BodyParam_muscleKgRightArm("BodyParam_muscleKgRightArm"),//右上肢肌肉
    BodyParam_muscleKgRightLeg("BodyParam_muscleKgRightLeg"),//右下肢肌肉
    BodyParam_muscleKgTrunk("BodyParam_muscleKgTrunk"),//躯干肌肉
    BodyParam_smi("BodyParam_smi"),//SMI
    BodyParam_WHR("BodyParam_WHR"),//腰臀比
    BodyParam_muscleRateLeftArm("BodyParam_muscleRateLeftArm"),//左上肢肌肉率
    BodyParam_muscleRateLeftLeg("BodyParam_muscleRateLeftLeg"),//左下肢肌肉率
    BodyParam_muscleRateRightArm("BodyParam_muscleRateRightArm"),//右上肢肌肉率
    BodyParam_muscleRateRightLeg("BodyParam_muscleRateRightLeg"),//右下肢肌肉率
    BodyParam_muscleRateTrunk("BodyParam_muscleRateTrunk"),//躯干肌肉率

    /**
     * Muscle levels and the fat levels after them share one segment order: right arm, left arm,
     * trunk, right leg, left leg.
     */
    BodyParam_rightArmMuscleLevel("BodyParam_rightArmMuscleLevel"),//右上肢肌肉等级
    BodyParam_leftArmMuscleLevel("BodyParam_leftArmMuscleLevel"),//左上肢肌肉等级
    BodyParam_trunkMuscleLevel("BodyParam_trunkMuscleLevel"),//躯干肌肉等级
    BodyParam_rightLegMuscleLevel("BodyParam_rightLegMuscleLevel"),//右下肢肌肉等级
    BodyParam_leftLegMuscleLevel("BodyParam_leftLegMuscleLevel"),//左下肢肌肉等级

    BodyParam_rightArmFatLevel("BodyParam_rightArmFatLevel"),//右上肢脂肪等级

    BodyParam_leftArmFatLevel("BodyParam_leftArmFatLevel"),//左上肢脂肪等级
    BodyParam_trunkFatLevel("BodyParam_trunkFatLevel"),//躯干脂肪等级
    BodyParam_rightLegFatLevel("BodyParam_rightLegFatLevel"),//右下肢脂肪等级
    BodyParam_leftLegFatLevel("BodyParam_leftLegFatLevel"),//左下肢脂肪等级

    /**
     * Three muscle balance entries come first, then three fat balance entries. Each set covers
     * arms, legs, and arms against legs.
     */
    BodyParam_balanceArmsLevel("BodyParam_balanceArmsLevel"),//上肢肌肉平衡等级
    BodyParam_balanceLegsLevel("BodyParam_balanceLegsLevel"),//下肢肌肉平衡等级
    BodyParam_balanceArmLegLevel("BodyParam_balanceArmLegLevel"),//上下肢肌肉平衡等级

    BodyParam_balanceFatArmsLevel("BodyParam_balanceFatArmsLevel"),//上肢脂肪平衡等级
    BodyParam_balanceFatLegsLevel("BodyParam_balanceFatLegsLevel"),//下肢脂肪平衡等级
    BodyParam_balanceFatArmLegLevel("BodyParam_balanceFatArmLegLevel"),//上下肢脂肪平衡等级

    /**
     * The name starts with a lowercase footLen but the key is "BodyParam_FootLen". So
     * valueOf("BodyParam_FootLen") throws, while a search on rawValue finds this constant.
     */
    BodyParam_footLen("BodyParam_FootLen"),//脚长
    BodyParam_IdealWeight("BodyParam_IdealWeight"),//理想体重
}
