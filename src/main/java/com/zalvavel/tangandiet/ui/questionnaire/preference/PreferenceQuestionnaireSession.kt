/*
 * Holds app-wide state for the diet preference questionnaire in one singleton, so every screen
 * reads the same flags. apply loads a server answer set: it sets canModify and hasCurrentRecipe
 * and passes the mapped answers to DetailedQuestionnaireData. setFamilyMode and setProxyUserId
 * record who is being filled for, and clear restores every field to its starting value. Call
 * setFamilyMode after apply, because apply resets hasCurrentRecipe from AppSessionManager and
 * would undo family mode's forced true.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference

import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentSession
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData

/**
 * 全局会话状态：记录「饮食偏好问卷」是否允许修改、是否已有当前食谱，
 * 以及家人模式与代填目标用户。
 */
object PreferenceQuestionnaireSession {
    /** 是否允许再次修改问卷 */
    var canModify: Boolean = true
        private set

    /** 当前用户是否已有当前食谱 */
    var hasCurrentRecipe: Boolean = false
        private set

    /** 是否为家人模式 */
    var isFamilyMode: Boolean = false
        private set

    /** 家人模式下的 familyGroupId */
    private var familyGroupId: String? = null
    private var canUpdateRecipe: Boolean = true
    /** 代填模式下的目标 userId */
    private var proxyUserId: String? = null

    fun apply(response: QuestionnaireAnswersGetData) {
        // Only an explicit false locks the questionnaire; a null canModify counts as modifiable.
        canModify = response.canModify != false
        hasCurrentRecipe = AppSessionManager.hasCurrentRecipe()

        // Answers are mapped under the diet_preference key and handed to putAnswer one key at a
        // time; keys absent from the mapping are not touched here.
        val mapped = QuestionnaireContentSession.mapAnswersToAppKeys("diet_preference", response.answers)
        if (mapped.isNotEmpty()) {
            mapped.forEach { (key, values) ->
                DetailedQuestionnaireData.putAnswer(key, values)
            }
        }
    }

    /**
     * 家人模式下视为已有当前食谱。
     *
     * @param canUpdateRecipe 是否有权更新食谱
     */
    fun setFamilyMode(
        family: Boolean,
        groupId: String? = null,
        canUpdateRecipe: Boolean = true,
    ) {
        this.isFamilyMode = family
        // The group id is trimmed and blank becomes null, so " g1 " is stored as "g1" and "  " as
        // null; outside family mode it is always null.
        this.familyGroupId = if (family) groupId?.trim()?.takeIf { it.isNotBlank() } else null
        // Turning family mode off does not reset hasCurrentRecipe; only apply or clear change it
        // back.
        if (family) {
            hasCurrentRecipe = true
        }
        this.canUpdateRecipe = canUpdateRecipe
    }

    fun getCanUpdateRecipe(): Boolean = canUpdateRecipe

    fun getFamilyGroupId(): String? = familyGroupId

    /** 设置代填模式的目标 userId，null 表示非代填 */
    fun setProxyUserId(userId: String?) {
        // Uses the same trim-and-blank rule as the group id, so a blank id means not filling for
        // someone else.
        proxyUserId = userId?.trim()?.takeIf { it.isNotBlank() }
    }

    /** 获取代填目标 userId，null 表示非代填 */
    fun getProxyUserId(): String? = proxyUserId

    /**
     * Restores the same values as the field initializers.
     */
    fun clear() {
        canModify = true
        hasCurrentRecipe = false
        isFamilyMode = false
        familyGroupId = null
        canUpdateRecipe = true
        proxyUserId = null
    }
}
