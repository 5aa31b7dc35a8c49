/*
 * Holds countdowns and flags for questionnaire cooldowns, personal and family subscriptions,
 * tongue/face reassessment, health-status changes and a lunch leftover window, and derives checks
 * from them. The subscription getters prefer the personal value and fall back to the family one.
 * The lunch-window checks share one private parser, and any missing or unparsable bound makes them
 * return false.
 */
package com.zalvavel.tangandiet.models.me

import com.google.gson.annotations.SerializedName
import java.time.OffsetDateTime

/**
 * 问卷/订阅倒计时、`isMember`、`isExpiredFormerMember`、体质与营养时间字段（`healthStatusChanged`、`recipeUpdatedAfterHealthChange`、`lunch*`）等。
 *
 * 会员：`isMember` 布尔；过期天数优先用 [subscriptionExpiresDays]，否则用 [familySubscriptionExpiresDays]。
 */
data class CountdownTimesData(
    val weightGoalPredictionUpdateAt: String? = null,
    val riskAssessmentQuestionnaireUpdateAt: String? = null,
    val subscriptionExpiresAt: String? = null,
    val familySubscriptionExpiresAt: String? = null,
    val tongueFaceDiagnosisReassessmentAt: String? = null,
    val weightGoalPredictionUpdateDays: Int? = null,
    val riskAssessmentQuestionnaireUpdateDays: Int? = null,
    /** 生活方式问卷：null=未填写 */
    val lifestyleQuestionnaireUpdateDays: Int? = null,
    /** 饮食偏好问卷：正=冷却还剩天数，0=可更新，null=未填写 */
    val dietPreferenceQuestionnaireUpdateDays: Int? = null,
    /** 代谢性疾病问卷：正=冷却还剩天数，0=可更新，null=未填写 */
    val metabolicQuestionnaireUpdateDays: Int? = null,
    val subscriptionExpiresDays: Int? = null,
    val familySubscriptionExpiresDays: Int? = null,
    val tongueFaceDiagnosisReassessmentDays: Int? = null,
    /** JSON 字段 `isMember` */
    @SerializedName("isMember")
    val isMember: Boolean = false,
    /** JSON 字段 `isExpiredFormerMember` */
    @SerializedName("isExpiredFormerMember")
    val isExpiredFormerMember: Boolean = false,
    val healthStatusChanged: Int = 0,
    val recipeUpdatedAfterHealthChange: Boolean = false,
    val lunchLeftoverVisibleFrom: String? = null,
    val lunchLeftoverVisibleUntil: String? = null
) {
    /**
     * Any nonzero value counts as changed, including negative ones.
     */
    val hasHealthStatusChanged: Boolean get() = healthStatusChanged != 0

    /** `subscriptionExpiresAt` 为空时用 `familySubscriptionExpiresAt`。 */
    fun getEffectiveSubscriptionExpiresAt(): String? {
        // A blank or whitespace-only personal date is skipped, so it falls through to the family
        // date, and the returned value is trimmed.
        subscriptionExpiresAt?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        return familySubscriptionExpiresAt?.trim()?.takeIf { it.isNotEmpty() }
    }

    /** 会员过期天数：个人有值用个人，否则用 `familySubscriptionExpiresDays`。 */
    fun getEffectiveSubscriptionExpiresDays(): Int? {
        // Only null falls back here. A personal value of 0 or -3 is returned even when the family
        // value is 30.
        return subscriptionExpiresDays ?: familySubscriptionExpiresDays
    }

    /** 家庭订阅天数为 null 或负数时，视为已过期或不存在。 */
    fun isFamilySubscriptionExpiredOrAbsent(): Boolean =
        familySubscriptionExpiresDays == null || familySubscriptionExpiresDays < 0

    /** 与 [isFamilySubscriptionExpiredOrAbsent] 相反。 */
    fun isFamilySubscriptionInForce(): Boolean =
        familySubscriptionExpiresDays != null && familySubscriptionExpiresDays >= 0

    /**
     * Only null means not filled, so 0 or any other number counts as filled.
     */
    val hasLifestyleQuestionnaireFilled: Boolean
        get() = lifestyleQuestionnaireUpdateDays != null

    val hasDietPreferenceQuestionnaireFilled: Boolean
        get() = dietPreferenceQuestionnaireUpdateDays != null

    /** 距可再次修改饮食偏好问卷尚有天数。 */
    fun isDietPreferenceQuestionnaireCoolingDown(): Boolean =
        (dietPreferenceQuestionnaireUpdateDays ?: 0) > 0

    /** 代谢性疾病问卷是否仍在冷却中（距可再测有天数）。 */
    fun isMetabolicQuestionnaireCoolingDown(): Boolean =
        (metabolicQuestionnaireUpdateDays ?: 0) > 0

    /**
     * Both bounds are inclusive. With from 11:00 and until 14:00, a now of exactly 14:00 returns
     * true. A missing or unparsable bound on either side returns false.
     */
    fun isLunchLeftoverVisibleNow(now: OffsetDateTime = OffsetDateTime.now()): Boolean {
        val from = parseOffsetDateTime(lunchLeftoverVisibleFrom) ?: return false
        val until = parseOffsetDateTime(lunchLeftoverVisibleUntil) ?: return false
        return !now.isBefore(from) && !now.isAfter(until)
    }

    /**
     * Only the start bound is read, so a missing start returns false even when the end is valid.
     * The comparison is by instant, so differing offsets still compare correctly.
     */
    fun isBeforeLunchLeftoverWindow(now: OffsetDateTime = OffsetDateTime.now()): Boolean {
        val from = parseOffsetDateTime(lunchLeftoverVisibleFrom) ?: return false
        return now.isBefore(from)
    }

    /**
     * A now equal to the end bound is not after it, so this returns false at exactly that instant.
     */
    fun isAfterLunchLeftoverWindow(now: OffsetDateTime = OffsetDateTime.now()): Boolean {
        val until = parseOffsetDateTime(lunchLeftoverVisibleUntil) ?: return false
        return now.isAfter(until)
    }

    private fun parseOffsetDateTime(raw: String?): OffsetDateTime? {
        val t = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // The text must be an ISO date-time with an offset. Text without an offset, or malformed
        // text, yields null instead of throwing.
        return runCatching { OffsetDateTime.parse(t) }.getOrNull()
    }
}
