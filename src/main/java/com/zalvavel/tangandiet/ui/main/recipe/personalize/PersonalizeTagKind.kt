/*
 * Gives each personalize tag kind the default chip title it carries, which is a fixed Chinese
 * label per constant.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

internal enum class PersonalizeTagKind(val defaultChipTitle: String) {
    METABOLIC("代谢风险"),
    DISEASE("基础病"),
    FAMILY_HISTORY("家族病史"),
    ALLERGY("过敏源"),
    PREFERENCE_QUESTIONNAIRE("过敏与偏好问卷"),
    CONSTITUTION("体质评估"),
    WAIST("腰围"),
    VISCERAL("内脏脂肪"),
    BMI("BMI"),
    HOMETOWN("家的味道"),
    CUISINE("偏好菜系"),
    INGREDIENT("偏好食材"),
    DISLIKE("不喜欢"),
    LIFESTYLE("生活方式问卷"),
    OTHER("")
}
