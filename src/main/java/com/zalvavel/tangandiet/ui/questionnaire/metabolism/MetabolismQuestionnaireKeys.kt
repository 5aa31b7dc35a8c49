/*
 * Holds nine constant string keys, one for each question from Q1 to Q9.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

/**
 * 代谢评估问卷各题答案缓存键。
 */
object MetabolismQuestionnaireKeys {
    /**
     * Each key is the question number minus one, so Q1 is "0" and Q9 is "8".
     */
    const val Q1 = "0"
    const val Q2 = "1"
    const val Q3 = "2"
    const val Q4 = "3"
    const val Q5 = "4"
    const val Q6 = "5"
    const val Q7 = "6"
    const val Q8 = "7"
    const val Q9 = "8"
}
