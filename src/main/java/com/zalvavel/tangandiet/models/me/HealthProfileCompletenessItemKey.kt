/*
 * Holds sixteen distinct snake_case string constants; being const vals, they are compile-time
 * constants inlined wherever they are used.
 */
package com.zalvavel.tangandiet.models.me

/** 资料完整度项 key */
object HealthProfileCompletenessItemKey {
    /**
     * Editing a value changes the string itself, so text stored or received with the old value
     * stops matching.
     */
    const val BASIC_PROFILE = "basic_profile"
    const val WAIST = "waist"
    const val BODY_SCALE = "body_scale"
    const val BLOOD_PRESSURE = "blood_pressure"
    const val FASTING_GLUCOSE = "fasting_glucose"
    const val FASTING_INSULIN = "fasting_insulin"
    const val HBA1C = "hba1c"
    const val TRIGLYCERIDE = "triglyceride"
    const val HDL_C = "hdl_c"
    const val LDL_C = "ldl_c"
    const val URIC_ACID = "uric_acid"
    const val METABOLIC_QUESTIONNAIRE = "metabolic_questionnaire"
    const val LIFESTYLE_QUESTIONNAIRE = "lifestyle_questionnaire"
    const val HEALTH_APP = "health_app"
    const val CONSTITUTION_DIAGNOSIS = "constitution_diagnosis"
    const val DIET_PREFERENCE_QUESTIONNAIRE = "diet_preference_questionnaire"
}
