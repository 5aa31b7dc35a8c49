/*
 * Builds QuestionnaireAnswersRequest objects, either from answers held in
 * DetailedQuestionnaireData or from answers the caller passes in. The lifestyle and
 * diet-preference requests split the same stored answers using a fixed set of app keys. Diet keys
 * are renamed into the diet request, and all other keys go to lifestyle after key translation.
 * Each builder trims userId and turns a blank one into null. The metabolic request can also carry
 * glucose and insulin values taken from MetabolicAssessmentRequest.create.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import com.zalvavel.tangandiet.models.metabolism.LabMetricsRequest
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentRequest
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersRequest
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData

/**
 * 组装各问卷的提交请求。
 */
object QuestionnaireSubmitHelper {

    /**
     * App question ids that belong to diet preference: lifestyleAnswers excludes exactly these,
     * and dietPreferenceAnswers reads exactly these.
     */
    private val DIET_PREFERENCE_APP_KEYS = setOf("1", "11", "12", "ingredientPreferences")

    /** 生活方式答案：排除饮食偏好题，键转换为内容配置 answerKey */
    fun lifestyleAnswers(): Map<String, List<Int>> {
        // Unlike dietPreferenceAnswers, this does not drop empty answer lists.
        return DetailedQuestionnaireData.getAnswers()
            .filterKeys { it !in DIET_PREFERENCE_APP_KEYS }
            .mapKeys { (appKey, _) -> LifestyleContentKeys.forAppKey(appKey) }
    }

    /** 饮食偏好答案，仅包含非空项 */
    fun dietPreferenceAnswers(): Map<String, List<Int>> {
        // Renames app ids to request keys: "11" becomes allergies, "12" becomes diseases, "1"
        // becomes cuisinePreferences. A key is added only when its list is non-empty.
        val answers = mutableMapOf<String, List<Int>>()
        val allergies = DetailedQuestionnaireData.getAnswerAsIntList("11")
        val diseases = DetailedQuestionnaireData.getAnswerAsIntList("12")
        val cuisinePreferences = DetailedQuestionnaireData.getAnswerAsIntList("1")
        val ingredientPreferences = DetailedQuestionnaireData.getAnswerAsIntList("ingredientPreferences")
        if (allergies.isNotEmpty()) answers["allergies"] = allergies
        if (diseases.isNotEmpty()) answers["diseases"] = diseases
        if (cuisinePreferences.isNotEmpty()) answers["cuisinePreferences"] = cuisinePreferences
        if (ingredientPreferences.isNotEmpty()) answers["ingredientPreferences"] = ingredientPreferences
        return answers
    }

    /**
     * userId "  u1 " becomes "u1", and "   " becomes null; fromHome stays null unless given.
     */
    fun buildRequest(
        answers: Map<String, List<Int>>,
        fromHome: Boolean? = null,
        userId: String? = null,
    ): QuestionnaireAnswersRequest = QuestionnaireAnswersRequest(
        answers = answers,
        fromHome = fromHome,
        userId = userId?.trim()?.takeIf { it.isNotBlank() },
    )

    /**
     * fromHome is not passed here, so lifestyle requests always send it as null.
     */
    fun lifestyleRequest(userId: String? = null) = buildRequest(
        answers = lifestyleAnswers(),
        userId = userId,
    )

    fun dietPreferenceRequest(fromHome: Boolean? = null, userId: String? = null) = buildRequest(
        answers = dietPreferenceAnswers(),
        fromHome = fromHome,
        userId = userId,
    )

    fun metabolicRequest(
        answers: Map<String, List<Int>>,
        lab: LabMetricsRequest? = null,
        userId: String? = null,
    ): QuestionnaireAnswersRequest = if (lab == null) {
        // Without lab data, only answers and the normalised userId are set.
        QuestionnaireAnswersRequest(
            answers = answers,
            userId = userId?.trim()?.takeIf { it.isNotBlank() },
        )
    } else {
        // create receives the already normalised userId. Only its four glucose and insulin fields
        // are copied into the request.
        val metabolic = MetabolicAssessmentRequest.create(
            lab = lab,
            userId = userId?.trim()?.takeIf { it.isNotBlank() },
        )
        QuestionnaireAnswersRequest(
            answers = answers,
            userId = userId?.trim()?.takeIf { it.isNotBlank() },
            fastingGlucoseMmolL = metabolic.fastingGlucoseMmolL,
            fastingInsulinUiuMl = metabolic.fastingInsulinUiuMl,
            glucoseUnit = metabolic.glucoseUnit,
            insulinUnit = metabolic.insulinUnit,
        )
    }
}
