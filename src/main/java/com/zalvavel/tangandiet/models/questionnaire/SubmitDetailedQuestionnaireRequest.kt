package com.zalvavel.tangandiet.models.questionnaire

/** @deprecated Use [QuestionnaireAnswersRequest] with POST /api/questionnaires/lifestyle/answers */
@Deprecated("Use QuestionnaireAnswersRequest via POST /api/questionnaires/lifestyle/answers")
data class SubmitDetailedQuestionnaireRequest(
    val answers: Map<String, List<Int>>,
)
