/*
 * Reads and writes app-wide session, flow and cached profile values in DataStoreManager under
 * fixed string keys, with each getter supplying the default used when a key is absent. Several
 * setters ignore invalid input rather than storing it. A few methods chain: marking the detailed
 * questionnaire done also marks the basic one, and saving a non-blank hometown resets the hometown
 * prompt timer. clearProfileQuestionnaireCache resets allergies, HOMA-IR, hometown and the prompt
 * timer together.
 */
package com.zalvavel.tangandiet.manager

import com.google.gson.Gson
import com.zalvavel.tangandiet.models.record.WeightPrediction21d

/**
 * 应用级会话/流程状态访问层。
 *
 * 统一封装 DataStoreManager 中的全局状态读写，
 * 冷启动路由、登录分流、欢迎页只展示一次等规则都从这里读取。
 */
object AppSessionManager {

    /**
     * 72 hours in milliseconds: 72 × 60 × 60 × 1000 = 259,200,000; the L suffixes keep the product
     * in Long arithmetic.
     */
    private const val HOMETOWN_PROMPT_WINDOW_MS = 72L * 60L * 60L * 1000L
    private val gson = Gson()

    /**
     * Counts as logged in if either the is_login flag is set or a non-blank authorization value is
     * stored, so clearing only one of them does not log the user out.
     */
    fun isLoggedIn(): Boolean {
        return DataStoreManager.getData(
            "is_login",
            false
        ) || !DataStoreManager.getData("authorization", "").isBlank()
    }

    fun isBasicQuestionnaireCompleted(): Boolean {
        return DataStoreManager.getData(
            "basic_questionnaire_completed",
            false
        )
    }

    val isDetailedQuestionnaireCompleted: Boolean
        get() = DataStoreManager.getData(
            "detailed_questionnaire_completed",
            false
        )

    fun markBasicQuestionnaireCompleted() {
        DataStoreManager.putData(
            "basic_questionnaire_completed",
            true
        )
    }

    fun markDetailedQuestionnaireCompleted() {
        DataStoreManager.putData(
            "detailed_questionnaire_completed",
            true
        )
        // Detailed completion implies basic completion, so the launch router will not send such a
        // user back to the basic questionnaire.
        markBasicQuestionnaireCompleted()
    }

    val isInspectionCompleted: Boolean
        get() = DataStoreManager.getData(
            "inspection_completed",
            false
        )

    fun markInspectionCompleted() {
        DataStoreManager.putData(
            "inspection_completed",
            true
        )
    }

    fun hasAgreedPrivacy(): Boolean {
        return DataStoreManager.getData(
            "has_agree_privacy",
            false
        )
    }

    fun markPrivacyAgreed() {
        DataStoreManager.putData(
            "has_agree_privacy",
            true
        )
    }

    var isLoginAgreementChecked: Boolean
        get() = DataStoreManager.getData(
            "login_agreement_checked",
            false
        )
        set(value) = DataStoreManager.putData(
            "login_agreement_checked",
            value
        )

    /**
     * Defaults to true, so a fresh install or a wiped store shows the welcome screen until
     * markWelcomeSeen stores false.
     */
    fun shouldShowWelcome(): Boolean {
        return DataStoreManager.getData(
            "is_first_in",
            true
        )
    }

    fun markWelcomeSeen() {
        DataStoreManager.putData(
            "is_first_in",
            false
        )
    }

    fun hasDismissedRiskReassessKeepPlan(): Boolean {
        return DataStoreManager.getData(
            "risk_reassess_keep_plan_dismissed",
            false
        )
    }

    fun markRiskReassessKeepPlanDismissed() {
        DataStoreManager.putData(
            "risk_reassess_keep_plan_dismissed",
            true
        )
    }

    /**
     * Stores false rather than removing the key; the getter's default is also false, so the result
     * is the same.
     */
    fun clearRiskReassessKeepPlanDismissed() {
        DataStoreManager.putData(
            "risk_reassess_keep_plan_dismissed",
            false
        )
    }

    fun hasCurrentRecipe(): Boolean {
        return DataStoreManager.getData(
            "has_current_recipe",
            false
        )
    }

    fun setHasCurrentRecipe(hasRecipe: Boolean) {
        DataStoreManager.putData(
            "has_current_recipe",
            hasRecipe
        )
    }

    fun hasWaistRecorded(): Boolean {
        return DataStoreManager.getData(
            "has_waist_recorded",
            false
        )
    }

    /**
     * Returns null unless the recorded flag is set and the stored value is positive; a set flag
     * with a zero or negative value also yields null.
     */
    val recordedWaistCm: Float?
        get() = if (hasWaistRecorded()) {
            DataStoreManager.getData(
                "recorded_waist_cm",
                0f
            ).takeIf { it > 0f }
        } else {
            null
        }

    /**
     * Accepts any value, including zero or negative; recordedWaistCm reports such values as null.
     */
    fun saveWaistCm(waistCm: Float) {
        DataStoreManager.putData(
            "recorded_waist_cm",
            waistCm
        )
        DataStoreManager.putData(
            "has_waist_recorded",
            true
        )
    }

    fun getCachedProfileGender(): String {
        return DataStoreManager.getData(
            "cached_profile_gender",
            ""
        )
    }

    fun saveProfileGender(gender: String) {
        DataStoreManager.putData(
            "cached_profile_gender",
            gender
        )
    }

    fun getCachedProfileHeightCm(): Int {
        return DataStoreManager.getData(
            "cached_profile_height_cm",
            0
        )
    }

    /**
     * Non-positive heights are dropped and the previous cached value is kept; 0 is also the
     * getter's default for unknown.
     */
    fun saveProfileHeightCm(heightCm: Int) {
        if (heightCm <= 0) return
        DataStoreManager.putData(
            "cached_profile_height_cm",
            heightCm
        )
    }

    /**
     * Zero means unset, so a missing or non-positive weight comes back as null.
     */
    fun getCachedProfileWeightKg(): Float? {
        return DataStoreManager.getData(
            "cached_profile_weight_kg",
            0f
        ).takeIf { it > 0f }
    }

    fun saveProfileWeightKg(weightKg: Float) {
        if (weightKg <= 0f) return
        DataStoreManager.putData(
            "cached_profile_weight_kg",
            weightKg
        )
    }

    fun getCachedProfileBirthYear(): Int {
        return DataStoreManager.getData(
            "cached_profile_birth_year",
            0
        )
    }

    fun saveProfileBirthYear(year: Int) {
        // Years before 1900 are ignored, so the getter's default of 0 can never overwrite a stored
        // year: 1899 is dropped, 1900 is kept.
        if (year < 1900) return
        DataStoreManager.putData(
            "cached_profile_birth_year",
            year
        )
    }

    fun getCachedUserId(): String {
        return DataStoreManager.getData(
            "user_id",
            ""
        )
    }

    fun getCachedProfileNickname(): String {
        return DataStoreManager.getData(
            "cached_profile_nickname",
            ""
        )
    }

    fun getCachedProfileAvatarUrl(): String {
        return DataStoreManager.getData(
            "cached_profile_avatar_url",
            ""
        )
    }

    fun getCachedProfilePhone(): String {
        return DataStoreManager.getData(
            "cached_profile_phone",
            ""
        )
    }

    fun getCachedProfileHometown(): String {
        return DataStoreManager.getData(
            "cached_profile_hometown",
            ""
        )
    }

    /**
     * Null or whitespace is stored as an empty string, which clears the hometown; only a non-blank
     * value also resets the prompt timer.
     */
    fun saveProfileHometown(hometown: String?) {
        val trimmed = hometown?.trim().orEmpty()
        DataStoreManager.putData(
            "cached_profile_hometown",
            trimmed
        )
        if (trimmed.isNotBlank()) {
            clearHometownPromptShownAt()
        }
    }

    fun hasCachedProfileHometown(): Boolean {
        return getCachedProfileHometown().isNotBlank()
    }

    /**
     * Shows the prompt for a 72-hour window that starts at the first call passing the checks. A
     * cached hometown hides the prompt and resets the timer, and before the basic questionnaire
     * nothing is shown or stored. For example, if the prompt was shown at 1,000,000 ms, a call at
     * 260,000,000 ms is 259,000,000 ms later and returns true, while a call at 260,200,000 ms
     * returns false.
     */
    fun shouldShowHometownPrompt(): Boolean {
        if (hasCachedProfileHometown()) {
            clearHometownPromptShownAt()
            return false
        }
        if (!isBasicQuestionnaireCompleted()) {
            return false
        }

        val nowMs = System.currentTimeMillis()
        val shownAt = DataStoreManager.getData(
            "hometown_prompt_shown_at_ms",
            0L
        )
        // A value of 0 or below means the prompt was never shown or was reset by
        // clearHometownPromptShownAt.
        if (shownAt <= 0L) {
            DataStoreManager.putData(
                "hometown_prompt_shown_at_ms",
                nowMs
            )
            return true
        }

        // Once the window has passed, this stays false until the timer is cleared; a clock set
        // backwards gives a negative difference, which counts as inside the window.
        return nowMs - shownAt < HOMETOWN_PROMPT_WINDOW_MS
    }

    fun clearHometownPromptShownAt() {
        DataStoreManager.putData(
            "hometown_prompt_shown_at_ms",
            0L
        )
    }

    fun saveProfileHasAllergies(hasAllergies: Boolean) {
        DataStoreManager.putData(
            "cached_profile_has_allergies",
            hasAllergies
        )
    }

    fun hasCachedProfileAllergies(): Boolean {
        return DataStoreManager.getData(
            "cached_profile_has_allergies",
            false
        )
    }

    fun saveHomaIrFilled(filled: Boolean) {
        DataStoreManager.putData(
            "cached_homa_ir_filled",
            filled
        )
    }

    fun hasCachedHomaIrFilled(): Boolean {
        return DataStoreManager.getData(
            "cached_homa_ir_filled",
            false
        )
    }

    /**
     * Writes the hometown key directly instead of going through saveProfileHometown, then resets
     * the timer explicitly.
     */
    fun clearProfileQuestionnaireCache() {
        saveProfileHasAllergies(false)
        saveHomaIrFilled(false)
        DataStoreManager.putData(
            "cached_profile_hometown",
            ""
        )
        clearHometownPromptShownAt()
    }

    /**
     * Blank URLs are ignored, so an empty value never erases a previously cached banner.
     */
    fun saveScaleBannerImageUrl(imageUrl: String) {
        val trimmed = imageUrl.trim()
        if (trimmed.isEmpty()) return
        DataStoreManager.putData(
            "cached_scale_banner_image_url",
            trimmed
        )
    }

    fun getCachedScaleBannerImageUrl(): String {
        return DataStoreManager.getData(
            "cached_scale_banner_image_url",
            ""
        )
    }

    /**
     * Only non-null arguments are written, and userId must also be non-blank; an empty nickname,
     * phone or avatar URL is still stored and overwrites the cached one.
     */
    fun saveBasicProfileIdentity(
        userId: String? = null,
        nickname: String? = null,
        phone: String? = null,
        avatarUrl: String? = null
    ) {
        userId?.takeIf { it.isNotBlank() }?.let {
            DataStoreManager.putData(
                "user_id",
                it
            )
        }
        nickname?.let {
            DataStoreManager.putData(
                "cached_profile_nickname",
                it
            )
        }
        phone?.let {
            DataStoreManager.putData(
                "cached_profile_phone",
                it
            )
        }
        avatarUrl?.let {
            DataStoreManager.putData(
                "cached_profile_avatar_url",
                it
            )
        }
    }

    fun saveWeightPrediction(data: WeightPrediction21d) {
        DataStoreManager.putData(
            "last_weight_prediction_json",
            gson.toJson(data)
        )
    }

    /**
     * Returns null for an empty value or for JSON that Gson fails to parse; clearWeightPrediction
     * stores an empty string so that reads take this path.
     */
    fun getWeightPrediction(): WeightPrediction21d? {
        val json = DataStoreManager.getData(
            "last_weight_prediction_json",
            ""
        )
        if (json.isBlank()) return null
        return runCatching {
            gson.fromJson(json, WeightPrediction21d::class.java)
        }.getOrNull()
    }

    fun clearWeightPrediction() {
        DataStoreManager.putData(
            "last_weight_prediction_json",
            ""
        )
    }

    /**
     * 敏感模块开关。传 null 时不覆盖本地值。
     */
    fun saveSensitiveModulesEnabled(enabled: Boolean?) {
        if (enabled == null) return
        DataStoreManager.putData(
            "sensitive_modules_enabled",
            enabled
        )
    }

    /** 当前固定开启，不读取本地保存的值。 */
    fun isSensitiveModulesEnabled(): Boolean {
        return true
    }
}
