/*
 * Copies a server UserProfile into the ProfileData display cache, BasicQuestionnaireData and
 * AppSessionManager storage, and converts gender strings between API values, display labels and
 * questionnaire labels. applyToProfileData first writes the display strings, then persists
 * identity and hometown, then calls applyScaleUserParams. That call updates height, weight and
 * birth year in the questionnaire and session stores only for positive values or years from 1900.
 * Gender goes through mapGenderToDisplay and then cacheDisplayGender, which stores 男/女 in
 * ProfileData and 男性/女性 in the questionnaire and session caches.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import java.util.Locale
import kotlin.math.roundToInt

object ProfileMapper {

    fun applyToProfileData(context: Context, profile: UserProfile) {
        ProfileData.birthday = profile.birthday.orEmpty()
        ProfileData.birthYear = extractBirthYear(profile.birthday)
        ProfileData.heightCm = formatHeight(profile.heightCm)
        ProfileData.weightKg = formatWeight(profile.currentWeightKg)
        ProfileData.nickname = profile.nickname.orEmpty()
        val newAvatarUrl = profile.avatarUrl.orEmpty()
        // The avatar revision is bumped only when the URL actually changes, so an unchanged URL
        // keeps its current revision.
        if (newAvatarUrl != ProfileData.avatarUrl) {
            ProfileData.avatarUrl = newAvatarUrl
            ProfileData.bumpAvatarRevision()
        } else {
            ProfileData.avatarUrl = newAvatarUrl
        }
        ProfileData.userId = profile.userId.orEmpty()
        ProfileData.phone = profile.phone.orEmpty()
        // 持久化基础身份缓存
        ProfileData.persistBasicIdentityCache()
        // 持久化居住地
        AppSessionManager.saveProfileHometown(profile.hometown)
        // Runs last, after the display fields are set, so its blank-field fallbacks only fill
        // display values still empty at this point.
        applyScaleUserParams(context, profile)
    }

    /** 秤端用户参数：性别/身高/体重/出生年，避免与 [ProfileData]、[BasicQuestionnaireData] 不同步。 */
    fun applyScaleUserParams(context: Context, profile: UserProfile) {
        cacheGenderFromProfile(context, profile)
        if (profile.heightCm != null && profile.heightCm > 0f) {
            // Rounds here while formatHeight truncates: 170.6 gives 171 for the questionnaire and
            // session, but "170" for display.
            val h = profile.heightCm.roundToInt()
            BasicQuestionnaireData.heightCm = h
            AppSessionManager.saveProfileHeightCm(h)
            // Only fills an empty display value and never overwrites an existing one.
            if (ProfileData.heightCm.isBlank()) {
                ProfileData.heightCm = h.toString()
            }
        }
        if (profile.currentWeightKg != null && profile.currentWeightKg > 0f) {
            BasicQuestionnaireData.saveWeightKg(profile.currentWeightKg)
            if (ProfileData.weightKg.isBlank()) {
                ProfileData.weightKg = formatWeight(profile.currentWeightKg)
            }
        }
        // "1990-05-12" gives "1990", which becomes 1990. A non-numeric prefix or a year below 1900
        // skips the whole block.
        extractBirthYear(profile.birthday).toIntOrNull()?.takeIf { it >= 1900 }?.let { y ->
            BasicQuestionnaireData.birthYear = y
            AppSessionManager.saveProfileBirthYear(y)
            ProfileData.birthYear = y.toString()
            // If the profile has no birthday, the bare year string is used as the birthday.
            ProfileData.birthday = profile.birthday.orEmpty().ifBlank { y.toString() }
        }
    }

    /** 将服务端 gender 写入 ProfileData/BasicQuestionnaireData（显示用中文「男」「女」）。 */
    fun cacheGenderFromProfile(context: Context, profile: UserProfile) {
        val display = mapGenderToDisplay(context, profile.gender)
        if (display.isBlank()) return
        cacheDisplayGender(display)
    }

    /** 将展示用性别写入双缓存，兼容旧版 male/female 值。 */
    fun cacheDisplayGender(displayGender: String) {
        if (displayGender.isBlank()) return
        // Example: "male" normalizes to "男" for ProfileData and maps to "男性" for the
        // questionnaire. Unknown values pass through trimmed to both caches.
        val normalized = when (displayGender.trim()) {
            "男", "男性", "male" -> "男"
            "女", "女性", "female" -> "女"
            else -> displayGender.trim()
        }
        val questionnaireGender = when (normalized) {
            "男" -> "男性"
            "女" -> "女性"
            else -> normalized
        }
        ProfileData.gender = normalized
        BasicQuestionnaireData.gender = questionnaireGender
        AppSessionManager.saveProfileGender(questionnaireGender)
    }

    fun extractBirthYear(birthday: String?): String {
        if (birthday.isNullOrBlank()) return ""
        // "1990-05-12" gives "1990". A string with no dash is returned whole. "-05" has a blank
        // prefix, so the whole "-05" comes back.
        return birthday.substringBefore("-").ifBlank { birthday }
    }

    fun mapGenderToDisplay(context: Context, gender: String?): String {
        // API values are matched case-insensitively. Otherwise the trimmed text is compared with
        // the questionnaire labels. Unknown input returns the original untrimmed string, and null
        // returns "".
        return when (gender?.lowercase(Locale.ROOT)) {
            "male" -> context.getString(R.string.profile_gender_male)
            "female" -> context.getString(R.string.profile_gender_female)
            "other" -> context.getString(R.string.profile_gender_other)
            else -> when (gender?.trim()) {
                "男性", context.getString(R.string.questionnaire_gender_male) -> context.getString(R.string.profile_gender_male)
                "女性", context.getString(R.string.questionnaire_gender_female) -> context.getString(R.string.profile_gender_female)
                else -> gender.orEmpty()
            }
        }
    }

    /**
     * Accepts both the profile and questionnaire labels plus the literal Chinese forms. Anything
     * unrecognized, including blank input, returns null.
     */
    fun mapGenderToApi(context: Context, displayGender: String): String? {
        return when (displayGender.trim()) {
            context.getString(R.string.profile_gender_male),
            context.getString(R.string.questionnaire_gender_male),
            "男", "男性" -> "male"

            context.getString(R.string.profile_gender_female),
            context.getString(R.string.questionnaire_gender_female),
            "女", "女性" -> "female"

            context.getString(R.string.profile_gender_other) -> "other"
            else -> null
        }
    }

    private fun formatHeight(heightCm: Float?): String {
        if (heightCm == null || heightCm <= 0f) return ""
        // Truncates toward zero: 170.9 gives "170".
        return heightCm.toInt().toString()
    }

    private fun formatWeight(weightKg: Float?): String {
        if (weightKg == null || weightKg <= 0f) return ""
        // Whole numbers drop the decimal: 65.0 gives "65", while 65.5 stays "65.5".
        return if (weightKg % 1f == 0f) {
            weightKg.toInt().toString()
        } else {
            weightKg.toString()
        }
    }
}
