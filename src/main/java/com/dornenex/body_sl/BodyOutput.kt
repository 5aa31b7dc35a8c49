package com.dornenex.body_sl

import java.io.Serializable

/**
 * Every measure defaults to zero, so an output given only ERRORTYPE reports zeros.
 */
data class BodyOutput(
    val ERRORTYPE: ErrorType,//错误码
    val BMI: Short = 0,//BMI
    val MUSCLE: Short = 0,//肌肉值
    val BDFAT: Short = 0,//身体脂肪
    val WATER: Short = 0,//水
    val PROTEIN: Short = 0,//蛋白质
    val SKELETAL: Short = 0,//骨骼肌
    val BMR: Short = 0,//基础代谢
    val SUBFAT: Short = 0,//脂肪率
    val BONE: Short = 0,//骨量
    val VFAL: Char = 0.toChar(),//内脏脂肪
    val AGE: Char = 0.toChar(),//身体年龄
    val NOFATWEIGHT: Short = 0
):Serializable
