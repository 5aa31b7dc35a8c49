package com.dornenex.body_sl

/**
 * Char fields hold unsigned 16-bit numbers here, not text.
 */
data class BodyInput(
    val weight: Short, //体重
    val height: Char,//身高
    val age: Char,//年龄
    val sex: Char,//性别
    val sportsman: Char,//是否是运动员
    val impedance: Short, //阻抗值
)
