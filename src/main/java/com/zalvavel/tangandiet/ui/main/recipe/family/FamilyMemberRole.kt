/*
 * Maps family-member relationship values from an API onto a fixed set of roles. Each role carries
 * a label string, an avatar, an optional gender string, the Chinese apiLabel that is also sent to
 * the API, and an accent color. resolve is the central path: self values go to roleFromGender,
 * then relationship and relationshipLabel go through fromApiLabel, then spouse markers and the
 * nickname are tried, and the fallback is OTHER. accentColor and avatarRes wrap resolve, and
 * displayName separately chooses the text to show.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvavel.tangandiet.R

/**
 * 家庭成员固定标识（接口值为中文）。
 */
enum class FamilyMemberRole(
    @param:StringRes val labelRes: Int,
    @param:DrawableRes val avatarRes: Int,
    @param:StringRes val genderRes: Int?,
    /** 同时作为接口传值 */
    val apiLabel: String,
    @param:ColorInt val accentColor: Int,
) {
    MOM(
        R.string.family_member_role_mom,
        R.mipmap.ic_mother,
        R.string.profile_gender_female,
        apiLabel = "妈妈",
        accentColor = 0xFFD18800.toInt(),
    ),
    DAD(
        R.string.family_member_role_dad,
        R.mipmap.ic_farther,
        R.string.profile_gender_male,
        apiLabel = "爸爸",
        accentColor = 0xFF61871B.toInt(),
    ),
    WIFE(
        R.string.family_member_role_wife,
        R.mipmap.ic_wife,
        R.string.profile_gender_female,
        apiLabel = "老婆",
        accentColor = 0xFFC94520.toInt(),
    ),
    HUSBAND(
        R.string.family_member_role_husband,
        R.mipmap.ic_husband,
        R.string.profile_gender_male,
        apiLabel = "老公",
        accentColor = 0xFF2253C4.toInt(),
    ),
    DAUGHTER(
        R.string.family_member_role_daughter,
        R.mipmap.ic_daughter,
        R.string.profile_gender_female,
        apiLabel = "女儿",
        accentColor = 0xFFD03F77.toInt(),
    ),
    SON(
        R.string.family_member_role_son,
        R.mipmap.ic_son,
        R.string.profile_gender_male,
        apiLabel = "儿子",
        accentColor = 0xFF3A767C.toInt(),
    ),
    GRANDMA(
        R.string.family_member_role_grandma,
        R.mipmap.ic_gradma,
        R.string.profile_gender_female,
        apiLabel = "奶奶",
        accentColor = 0xFF753DB4.toInt(),
    ),
    GRANDPA(
        R.string.family_member_role_grandpa,
        R.mipmap.ic_gradpa,
        R.string.profile_gender_male,
        apiLabel = "爷爷",
        accentColor = 0xFF1E7A57.toInt(),
    ),
    MATERNAL_GRANDMA(
        R.string.family_member_role_maternal_grandma,
        R.mipmap.ic_gradma,
        R.string.profile_gender_female,
        apiLabel = "外婆",
        accentColor = 0xFF753DB4.toInt(),
    ),
    MATERNAL_GRANDPA(
        R.string.family_member_role_maternal_grandpa,
        R.mipmap.ic_gradpa,
        R.string.profile_gender_male,
        apiLabel = "外公",
        accentColor = 0xFF1E7A57.toInt(),
    ),
    OTHER(
        R.string.family_member_role_other,
        R.mipmap.ic_other,
        genderRes = null,
        apiLabel = "其他",
        accentColor = 0xFFA626AA.toInt(),
    );

    companion object {
        /** 选择页展示顺序 */
        val selectionOrder: List<FamilyMemberRole> = entries.toList()

        /**
         * COLOR_SELF uses the same literal as WIFE's accentColor, and COLOR_ALL uses the same
         * literal as GRANDPA's.
         */
        const val COLOR_SELF: Int = 0xFFC94520.toInt()
        const val COLOR_ALL: Int = 0xFF1E7A57.toInt()

        /**
         * 解析接口返回的 relationship / relationship_label。
         * - 自己：由 [gender] 决定标识
         * - 配偶：由 gender 决定（male→老公 female→老婆）
         * - 其他：按可识别的标签映射，再按昵称推断，无法识别则 [OTHER]
         */
        fun resolve(
            relationship: String?,
            relationshipLabel: String? = null,
            gender: String? = null,
            nickname: String? = null,
        ): FamilyMemberRole {
            // Self is checked before anything else, so a self member becomes HUSBAND or WIFE by
            // gender; resolve("self", gender = "f") gives WIFE, and an unknown gender gives OTHER.
            if (isSelf(relationship) || isSelf(relationshipLabel)) {
                return roleFromGender(gender)
            }
            val fromRelationship = fromApiLabel(relationship)
            // OTHER from relationship is not final, so the label still gets a chance;
            // resolve("other", "son") returns SON.
            if (fromRelationship != null && fromRelationship != OTHER) {
                return fromRelationship
            }
            val fromLabel = fromApiLabel(relationshipLabel)
            // A label of OTHER is accepted here, so "其他" in relationshipLabel skips both the
            // spouse step and the nickname step.
            if (fromLabel != null) {
                return fromLabel
            }
            // Spouse markers are reached only when neither value mapped; "spouse" with gender
            // "male" gives HUSBAND.
            if (isSpouseLabel(relationship) || isSpouseLabel(relationshipLabel)) {
                return roleFromGender(gender)
            }
            inferRoleFromNickname(nickname)?.let { return it }
            return OTHER
        }

        fun isSelf(relationship: String?): Boolean {
            val r = relationship?.trim().orEmpty()
            // The comparison is made after trimming, and only the English word ignores case, so "
            // Self " matches.
            return r.equals("self", ignoreCase = true) || r == "本人"
        }

        private fun isSpouseLabel(label: String?): Boolean {
            val r = label?.trim().orEmpty()
            return r.equals("spouse", ignoreCase = true) || r == "配偶"
        }

        private fun roleFromGender(gender: String?): FamilyMemberRole {
            // Lowercasing lets "Male" and "M" match; a null or unlisted gender yields OTHER.
            return when (gender?.trim()?.lowercase()) {
                "male", "m", "男", "男性" -> HUSBAND
                "female", "f", "女", "女性" -> WIFE
                else -> OTHER
            }
        }

        private fun inferRoleFromNickname(nickname: String?): FamilyMemberRole? {
            val name = nickname?.trim().orEmpty()
            if (name.isEmpty()) return null
            // An exact label is tried first. Then a nickname that ends with an apiLabel and is
            // longer than it maps to that role, for example "小明爸爸" gives DAD. The first match in
            // declaration order wins.
            fromApiLabel(name)?.takeIf { it != OTHER }?.let { return it }
            entries
                .filter { it != OTHER }
                .firstOrNull { name.endsWith(it.apiLabel) && name.length > it.apiLabel.length }
                ?.let { return it }
            return null
        }

        fun fromApiLabel(label: String?): FamilyMemberRole? {
            val r = label?.trim().orEmpty()
            if (r.isEmpty()) return null
            // Self text maps to no role here; resolve handles self earlier, and a nickname of "本人"
            // therefore infers nothing.
            if (isSelf(r)) return null
            // The exact, case-sensitive apiLabel match comes first. The alias table below is
            // matched on the lowercased text and also accepts English forms and "母亲"/"父亲".
            entries.firstOrNull { it.apiLabel == r }?.let { return it }
            return when (r.lowercase()) {
                "mom", "mother", "妈妈", "母亲" -> MOM
                "dad", "father", "爸爸", "父亲" -> DAD
                "wife", "老婆" -> WIFE
                "husband", "老公" -> HUSBAND
                "daughter", "女儿" -> DAUGHTER
                "son", "儿子" -> SON
                "grandma", "grandmother", "奶奶" -> GRANDMA
                "grandpa", "grandfather", "爷爷" -> GRANDPA
                "maternal_grandma", "maternalgrandma", "外婆" -> MATERNAL_GRANDMA
                "maternal_grandpa", "maternalgrandpa", "外公" -> MATERNAL_GRANDPA
                "other", "其他" -> OTHER
                else -> null
            }
        }

        /**
         * 强调色。[COLOR_SELF]=自己，[COLOR_ALL]=全部，否则按角色。
         */
        @ColorInt
        fun accentColor(
            relationship: String?,
            relationshipLabel: String? = null,
            isAll: Boolean = false,
            gender: String? = null,
            nickname: String? = null,
        ): Int = when {
            // isAll wins over self, and self wins over any role.
            isAll -> COLOR_ALL
            // The self color skips resolve, so gender does not change it, although avatarRes still
            // picks a self avatar by gender.
            isSelf(relationship) || isSelf(relationshipLabel) -> COLOR_SELF
            else -> resolve(relationship, relationshipLabel, gender, nickname).accentColor
        }

        @DrawableRes
        fun avatarRes(
            relationship: String?,
            relationshipLabel: String? = null,
            gender: String? = null,
            nickname: String? = null,
        ): Int = resolve(relationship, relationshipLabel, gender, nickname).avatarRes

        /**
         * Builds the shown name rather than a role, and returns raw API text rather than a
         * localized role label.
         */
        fun displayName(
            nickname: String?,
            relationship: String?,
            relationshipLabel: String?,
            isSelf: Boolean,
            selfLabel: String,
            fallbackLabel: String,
        ): String {
            val label = relationshipLabel?.trim().orEmpty()
            // Matching the self label or the isSelf flag returns selfLabel even when a nickname
            // exists.
            if (label == selfLabel || isSelf) return selfLabel
            nickname?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
            if (label.isNotEmpty()) return label
            val r = relationship?.trim().orEmpty()
            // The "self" check keeps the raw value out of the display. For example, a blank
            // nickname, an empty label and relationship "dad" yield "dad".
            if (r.isNotEmpty() && !r.equals("self", ignoreCase = true)) return r
            return fallbackLabel
        }
    }
}
