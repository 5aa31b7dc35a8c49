/*
 * Singleton holding the user's basic questionnaire answers and keeping them in step with the
 * AppSessionManager cache. The init block hydrates cached gender, height, weight, birth year,
 * waist and prediction over the built-in defaults. The save methods update the field and write it
 * to the session. The picker resolvers prefer an in-range cached value and otherwise fall back to
 * a gender-based default clamped to the picker range. Gender should be loaded before any default
 * is computed, because height, weight and waist defaults all branch on it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.hometaste.HomeTastePrefs
import java.util.Calendar
import java.util.Locale

/**
 * 基础问卷数据：保存用户当前选择，并与本地会话缓存同步。
 */
object BasicQuestionnaireData {

    /**
     * Starting and reset birth year; age is derived from it against the current calendar year.
     */
    private const val DEFAULT_BIRTH_YEAR = 1990

    const val GENDER_MALE = "男性"
    const val GENDER_FEMALE = "女性"

    var hometownProvince: String? = null
    var hometownCity: String? = null
    /** 腰围是否已录入 */
    var hasWaistRecorded: Boolean = false
    /** 最近一次保存的 21 日体重预测结果 */
    var lastWeightPrediction: WeightPrediction21d? = null

    var heightCm: Int = 158
    var weightKg: Float = 59f
    var waistCm: Float = 70f
    var age: Int = defaultAgeFromBirthYear()
    var gender: String = ""
    /**
     * The setter recomputes age on every write, including hydration; setting age directly does not
     * change birthYear.
     */
    var birthYear: Int = DEFAULT_BIRTH_YEAR
        set(value) {
            field = value
            age = defaultAgeFromBirthYear(value)
        }

    /**
     * Property initializers above run first in declaration order, so hydration overwrites those
     * defaults.
     */
    init {
        hydrateFromLocal()
    }

    /**
     * Trimmed and lowercased, then matched against Chinese and English male spellings; blank or
     * anything else counts as not male.
     */
    fun isMale(): Boolean {
        return when (gender.trim().lowercase(Locale.ROOT)) {
            "男", "男性", "male", "m" -> true
            else -> false
        }
    }

    fun defaultHeightCm(): Int = if (isMale()) 170 else 158

    fun defaultWeightKg(): Float = if (isMale()) 69f else 59f

    /**
     * Gender source order is the non-blank override, then the current gender, then the session's
     * cached gender. Any value matching a male spelling gives 80, otherwise 70.
     */
    fun defaultWaistCm(genderOverride: String? = null): Float {
        val normalized = genderOverride
            ?.takeIf { it.isNotBlank() }
            ?: gender.takeIf { it.isNotBlank() }
            ?: AppSessionManager.getCachedProfileGender()
        return if (normalized.lowercase(Locale.ROOT) == GENDER_MALE.lowercase(Locale.ROOT) ||
            normalized.lowercase(Locale.ROOT) == "male" ||
            normalized.lowercase(Locale.ROOT) == "m" ||
            normalized.lowercase(Locale.ROOT) == "男"
        ) {
            80f
        } else {
            70f
        }
    }

    /**
     * Height and weight are always replaced, but a recorded waist survives a gender change.
     */
    fun applyGenderDefaults() {
        heightCm = defaultHeightCm()
        weightKg = defaultWeightKg()
        if (!hasWaistRecorded) {
            waistCm = defaultWaistCm()
        }
    }

    /** 选取页预填：本地缓存 → 会话 → 性别概算 */
    fun preparePredictionPickerDefaults() {
        // Runs first so the cached gender is in place before the resolvers compute gender
        // defaults.
        hydrateFromLocal()
        resolvePickerHeightCm()
        resolvePickerWeightKg()
        resolvePickerWaistCm()
    }

    /**
     * With the default bounds, a cached 175 is used. A cached 230 is rejected, so a male user gets
     * 170. The accepted range here can differ from hydrateHeightFromLocal's own 90..220 check.
     */
    fun resolvePickerHeightCm(min: Int = 80, max: Int = 220): Int {
        hydrateHeightFromLocal()
        AppSessionManager.getCachedProfileHeightCm().takeIf { it in min..max }?.let {
            heightCm = it
            return it
        }
        heightCm = defaultHeightCm().coerceIn(min, max)
        return heightCm
    }

    /**
     * A null or out-of-range cached weight falls back to 69 or 59 kg by gender, clamped to the
     * bounds.
     */
    fun resolvePickerWeightKg(min: Float = 20f, max: Float = 200f): Float {
        hydrateWeightFromLocal()
        AppSessionManager.getCachedProfileWeightKg()?.takeIf { it in min..max }?.let {
            weightKg = it
            return it
        }
        weightKg = defaultWeightKg().coerceIn(min, max)
        return weightKg
    }

    /** 已录入腰围优先；否则按性别概算腰围，并限制在给定范围内 */
    fun resolvePickerWaistCm(min: Float = 50f, max: Float = 150f): Float {
        // A recorded 160 cm fails the range check and is replaced by the gender estimate, while
        // hasWaistRecorded stays true.
        if (hasWaistRecorded && waistCm in min..max) return waistCm
        waistCm = defaultWaistCm().coerceIn(min, max)
        return waistCm
    }

    fun birthday(): String = birthYear.toString()

    /**
     * Both parts must be non-blank, otherwise null; formatting is delegated to HomeTastePrefs.
     */
    fun hometown(): String? {
        val province = hometownProvince?.takeIf { it.isNotBlank() } ?: return null
        val city = hometownCity?.takeIf { it.isNotBlank() } ?: return null
        return HomeTastePrefs.formatHometown(province, city)
    }

    /**
     * Kept in memory only; nothing is written to the session here.
     */
    fun saveHometown(province: String, city: String) {
        hometownProvince = province
        hometownCity = city
    }

    fun clearHometown() {
        hometownProvince = null
        hometownCity = null
    }

    /**
     * Marks the waist as recorded so later gender defaults no longer overwrite it.
     */
    fun saveWaistRecorded(waistCm: Float) {
        this.waistCm = waistCm
        hasWaistRecorded = true
        AppSessionManager.saveWaistCm(waistCm)
    }

    /** 同步体重到问卷预填与会话 */
    fun saveWeightKg(weightKg: Float) {
        // Zero or negative input is ignored. No upper bound is checked here.
        if (weightKg <= 0f) return
        this.weightKg = weightKg
        AppSessionManager.saveProfileWeightKg(weightKg)
    }

    fun saveHeightCm(heightCm: Int) {
        if (heightCm <= 0) return
        this.heightCm = heightCm
        AppSessionManager.saveProfileHeightCm(heightCm)
    }

    fun saveWeightPrediction(data: WeightPrediction21d) {
        lastWeightPrediction = data
        AppSessionManager.saveWeightPrediction(data)
    }

    /**
     * Each step overwrites a field only when its cached value passes that step's check, so missing
     * cache entries leave current values untouched.
     */
    fun hydrateFromLocal() {
        hydrateGenderFromLocal()
        hydrateHeightFromLocal()
        hydrateWeightFromLocal()
        hydrateBirthYearFromLocal()
        hydrateWaistFromLocal()
        AppSessionManager.getWeightPrediction()?.let { lastWeightPrediction = it }
    }

    fun hydrateWaistFromLocal() {
        // Needs both the session flag and a non-null cached value. hasWaistRecorded is only ever
        // set true here, never cleared.
        if (!AppSessionManager.hasWaistRecorded()) return
        AppSessionManager.recordedWaistCm?.let {
            waistCm = it
            hasWaistRecorded = true
        }
    }

    fun hydrateGenderFromLocal() {
        val normalized = AppSessionManager.getCachedProfileGender().takeIf { it.isNotBlank() } ?: return
        // Maps English values to the Chinese constants, so "Male" becomes 男性. Other non-blank
        // values pass through unchanged.
        gender = when (normalized.lowercase(Locale.ROOT)) {
            "male" -> GENDER_MALE
            "female" -> GENDER_FEMALE
            else -> normalized
        }
    }

    fun hydrateHeightFromLocal() {
        AppSessionManager.getCachedProfileHeightCm()
            .takeIf { it in 90..220 }
            ?.let { heightCm = it }
    }

    fun hydrateWeightFromLocal() {
        AppSessionManager.getCachedProfileWeightKg()
            ?.takeIf { it > 0f }
            ?.let { weightKg = it }
    }

    fun hydrateBirthYearFromLocal() {
        // Years below 1900 are ignored; an accepted year goes through the setter, which updates
        // age.
        AppSessionManager.getCachedProfileBirthYear()
            .takeIf { it >= 1900 }
            ?.let { birthYear = it }
    }

    /**
     * Clears memory only; the session cache is untouched, so a later hydrateFromLocal restores
     * cached values.
     */
    fun reset() {
        gender = ""
        heightCm = 158
        weightKg = 59f
        waistCm = 80f
        hasWaistRecorded = false
        lastWeightPrediction = null
        birthYear = DEFAULT_BIRTH_YEAR
        age = defaultAgeFromBirthYear()
        hometownProvince = null
        hometownCity = null
    }

    private fun defaultAgeFromBirthYear(year: Int = DEFAULT_BIRTH_YEAR): Int {
        // Uses the device's current year. For example, a year equal to or after it yields 1
        // through the floor.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return (currentYear - year).coerceAtLeast(1)
    }
}
