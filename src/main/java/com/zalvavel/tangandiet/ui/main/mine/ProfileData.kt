/*
 * Holds the current user's profile fields in memory as strings that start with display defaults.
 * The fields can be filled from AppSessionManager's cache, and the identity fields can be written
 * back to it. Edit screens use the isSame checks to skip submitting unchanged values. Recognized
 * gender words are stored as 男 or 女, and a whole-number weight is stored without a decimal part.
 * reset restores the same defaults the fields start with.
 */
package com.zalvavel.tangandiet.ui.main.mine

import com.zalvavel.tangandiet.manager.AppSessionManager
import kotlin.math.abs

object ProfileData {
    /** 内存态 */
    var birthday: String = ""
    var birthYear: String = "1990"
    var gender: String = "女"
    var heightCm: String = "160"
    var weightKg: String = "45.5"
    var nickname: String = ""
    var avatarUrl: String = ""
    var userId: String = ""
    var phone: String = ""

    /** 头像版本号，大于 0 时追加到头像地址的 _v 参数 */
    var avatarRevision: Long = 0L

    /**
     * Using the current time makes each bump produce a new _v value, so the avatar address changes
     * after an update.
     */
    fun bumpAvatarRevision() {
        avatarRevision = System.currentTimeMillis()
    }

    /**
     * Returns null for a blank URL and the bare URL while the revision is 0; otherwise "a.png?x=1"
     * with revision 5 becomes "a.png?x=1&_v=5".
     */
    fun avatarLoadModel(): Any? {
        val url = avatarUrl.takeIf { it.isNotBlank() } ?: return null
        if (avatarRevision <= 0L) return url
        val sep = if (url.contains('?')) '&' else '?'
        return "$url${sep}_v=$avatarRevision"
    }

    fun hydrateBasicIdentityFromCache() {
        userId = AppSessionManager.getCachedUserId()
        nickname = AppSessionManager.getCachedProfileNickname()
        phone = AppSessionManager.getCachedProfilePhone()
        avatarUrl = AppSessionManager.getCachedProfileAvatarUrl()
        // A blank cached gender leaves the current value; unrecognized text is kept as given.
        AppSessionManager.getCachedProfileGender().takeIf { it.isNotBlank() }?.let {
            gender = when (it.trim()) {
                "男", "男性" -> "男"
                "女", "女性" -> "女"
                else -> it
            }
        }
        val ch = AppSessionManager.getCachedProfileHeightCm()
        // A cached height of zero or less keeps the current value.
        if (ch > 0) heightCm = ch.toString()
        // A weight of 62.0 is stored as "62" and 62.5 as "62.5"; a null cache value keeps the
        // current weight.
        AppSessionManager.getCachedProfileWeightKg()?.let { w ->
            weightKg = if (w % 1f == 0f) w.toInt().toString() else w.toString()
        }
        val by = AppSessionManager.getCachedProfileBirthYear()
        // Cached years below 1900 are ignored, and birthday is filled from the year only while it
        // is still blank.
        if (by >= 1900) {
            birthYear = by.toString()
            if (birthday.isBlank()) birthday = by.toString()
        }
    }

    /**
     * Only the four identity fields are persisted here; gender, height, weight and birth year are
     * not.
     */
    fun persistBasicIdentityCache() {
        AppSessionManager.saveBasicProfileIdentity(userId, nickname, phone, avatarUrl)
    }

    fun isSameNickname(value: String): Boolean = nickname.trim() == value.trim()
    fun isSameHeightCm(value: Int): Boolean = heightCm.toIntOrNull() == value
    fun isSameBirthYear(value: Int): Boolean = birthYear.toIntOrNull() == value
    /**
     * Values closer than 0.05 count as equal, so 45.5 matches 45.54; an unparseable stored weight
     * never matches.
     */
    fun isSameWeightKg(value: Float): Boolean {
        val current = weightKg.toFloatOrNull() ?: return false
        return abs(current - value) < 0.05f
    }

    /**
     * Unlike the cache hydration, this also maps the English male and female to 男 and 女.
     */
    private fun normalize(s: String): String = when (s.trim()) {
        "男", "male", "男性" -> "男"
        "女", "female", "女性" -> "女"
        else -> s.trim()
    }
    fun isSameGenderDisplay(displayGender: String): Boolean {
        return normalize(gender) == normalize(displayGender)
    }

    /** 恢复默认值 */
    fun reset() {
        // avatarRevision is also zeroed, so avatar addresses lose the _v parameter after a reset.
        birthday = ""
        birthYear = "1990"
        gender = "女"
        heightCm = "160"
        weightKg = "45.5"
        nickname = ""
        avatarUrl = ""
        userId = ""
        phone = ""
        avatarRevision = 0L
    }
}
