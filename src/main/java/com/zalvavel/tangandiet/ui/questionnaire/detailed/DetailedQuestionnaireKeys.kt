/*
 * Holds the string keys under which each detailed questionnaire answer is stored. The numeric keys
 * run from "0" to "34" across three sections, so the numeric sort in getAnswers returns them in
 * question order.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed

/**
 * 详细问卷各题答案的存储键名。
 * 第一部分 "0".."12" 及 ingredientPreferences；第二部分 "13".."26"；第三部分 "27".."34"。
 */
object DetailedQuestionnaireKeys {
    // 第一部分 (0–12) · 份量偏好
    const val Q1_1 = "0"
    const val Q1_2 = "1"
    const val Q1_3 = "2"
    const val Q1_4 = "3"
    const val Q1_5 = "4"
    const val Q1_6 = "5"
    const val Q1_7 = "6"
    const val Q1_8 = "7"
    const val Q1_9 = "8"
    const val Q1_10 = "9"
    const val Q1_11 = "10"
    const val Q1_12 = "11"
    const val Q1_13 = "12"
    /**
     * This key has no numeric form, so getAnswers places it after "34" rather than after "12".
     */
    const val Q1_14 = "ingredientPreferences"

    // 第二部分 (13–26)
    const val Q2_1 = "13"
    const val Q2_2 = "14"
    const val Q2_3 = "15"
    const val Q2_4 = "16"
    const val Q2_5 = "17"
    const val Q2_6 = "18"
    const val Q2_7 = "19"
    const val Q2_8 = "20"
    const val Q2_9 = "21"
    const val Q2_10 = "22"
    const val Q2_11 = "23"
    const val Q2_12 = "24"
    const val Q2_13 = "25"
    const val Q2_14 = "26"

    // 第三部分 (27–34)
    const val Q3_1 = "27"
    const val Q3_2 = "28"
    const val Q3_3 = "29"
    const val Q3_4 = "30"
    const val Q3_5 = "31"
    const val Q3_6 = "32"
    const val Q3_7 = "33"
    const val Q3_8 = "34"
}
