/*
 * Narrows a family meal plan to one selected member and builds the display data for each food row.
 * buildChips puts an "all" chip first, followed by one chip per member that has a usable userId.
 * The selected chip's userId then feeds filterFoods and rowMeta. Both look up the member's meals
 * map under the key from mealKey, so the day index and meal type must match the ones used to fill
 * that map. rowMeta combines membersForDish, the member labels and servingTexts into a row's
 * member text, serving text and text color.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.family.FamilyRecipeMemberView
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodDisplay

object FamilyMealMemberFilter {
    data class Chip(
        val userId: String?,
        val label: String,
        val avatarRes: Int?,
        val relationship: String?,
        val selectedColor: Int
    )

    data class FoodRowMeta(
        val memberText: String,
        val servingText: String,
        val namePortion: String?,
        val memberTextColor: Int?
    )

    const val COLOR_ALL = 0xFF1E7A57.toInt()
    const val COLOR_SELF = 0xFFC94520.toInt()

    fun selectedChipColor(relationship: String?, isAll: Boolean = false): Int =
        FamilyMemberRole.accentColor(relationship, isAll = isAll)

    fun buildChips(
        memberViews: List<FamilyRecipeMemberView>,
        allLabel: String,
        selfLabel: String,
        loginUserId: String? = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() },
        treatLoginUserAsSelf: Boolean = true
    ): List<Chip> {
        // The whole-family chip is always first and has a null userId; a null or blank selected id
        // elsewhere means no member filter.
        val chips = mutableListOf(Chip(null, allLabel, null, null, COLOR_ALL))
        memberViews.forEach { member ->
            val uid = member.userId?.takeIf { it.isNotBlank() } ?: return@forEach
            // A member recognised as the login user is given the relationship "self" for the
            // avatar, the stored relationship and the color, whatever its own relationship says.
            val isSelf = isSelfMember(member, loginUserId, treatLoginUserAsSelf)
            val label = memberDisplayLabel(member, selfLabel, loginUserId, treatLoginUserAsSelf)
            val avatarRes = FamilyMemberRole.avatarRes(
                if (isSelf) "self" else member.relationship,
                member.relationshipLabel,
                member.gender,
                member.label
            )
            chips.add(
                Chip(
                    userId = uid,
                    label = label,
                    avatarRes = avatarRes,
                    relationship = if (isSelf) "self" else member.relationship,
                    selectedColor = selectedChipColor(if (isSelf) "self" else member.relationship)
                )
            )
        }
        return chips
    }

    /**
     * The day is zero-based on input and one-based in the key, and the meal type is trimmed and
     * lowercased, so mealKey(0, " Lunch ") gives "day1_lunch".
     */
    fun mealKey(dayIndex0: Int, mealType: String): String =
        "day${dayIndex0 + 1}_${mealType.trim().lowercase()}"

    fun dishIdsForMember(
        memberViews: List<FamilyRecipeMemberView>,
        userId: String?,
        dayIndex0: Int,
        mealType: String
    ): Set<String>? {
        // Null means "no filter" and differs from an empty set: an unknown userId, or a member
        // with no dishes for that meal, yields an empty set.
        if (userId.isNullOrBlank()) return null
        val key = mealKey(dayIndex0, mealType)
        val member = memberViews.find { it.userId == userId } ?: return emptySet()
        return member.meals?.get(key).orEmpty()
            .filter { it.isNotBlank() }
            .toSet()
    }

    fun filterFoods(
        foods: List<RecipeFoodDisplay>,
        memberViews: List<FamilyRecipeMemberView>,
        selectedUserId: String?,
        dayIndex0: Int,
        mealType: String
    ): List<RecipeFoodDisplay> {
        val ids = dishIdsForMember(memberViews, selectedUserId, dayIndex0, mealType)
            ?: return foods
        // A selected member with no dishes for the meal sees no rows at all, not even
        // placeholders.
        if (ids.isEmpty()) return emptyList()
        return foods.filter { food ->
            if (food.isStapleBanPlaceholder) return@filter true
            food.dishId?.let { it in ids } == true
        }
    }

    fun membersForDish(
        memberViews: List<FamilyRecipeMemberView>,
        dishId: String?,
        dayIndex0: Int,
        mealType: String
    ): List<FamilyRecipeMemberView> {
        if (dishId.isNullOrBlank()) return memberViews
        if (memberViews.isEmpty()) return memberViews
        val key = mealKey(dayIndex0, mealType)
        val matched = memberViews.filter { it.meals?.get(key)?.any { id -> id == dishId } == true }
        // When no member lists the dish, every member is treated as eligible, so a row is never
        // shown as belonging to nobody.
        return matched.ifEmpty { memberViews }
    }

    fun rowMeta(
        food: RecipeFoodDisplay,
        memberViews: List<FamilyRecipeMemberView>,
        selectedUserId: String?,
        dayIndex0: Int,
        mealType: String,
        allFamilyLabel: String,
        selfLabel: String,
        loginUserId: String? = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() },
        treatLoginUserAsSelf: Boolean = true
    ): FoodRowMeta {
        val eligible = membersForDish(memberViews, food.dishId, dayIndex0, mealType)
        val allFamily = selectedUserId.isNullOrBlank()
        // True when every member is eligible, including the fallback in membersForDish where no
        // member listed the dish.
        val isAllEligible = memberViews.isNotEmpty() && eligible.size >= memberViews.size
        val selectedMember = eligible.firstOrNull { it.userId == selectedUserId }
        // With a member selected but not eligible for this dish, the first eligible member's label
        // is shown instead, or the self label if there are none.
        val memberText = if (!allFamily) {
            memberDisplayLabel(
                selectedMember ?: eligible.firstOrNull(),
                selfLabel,
                loginUserId,
                treatLoginUserAsSelf
            )
        } else {
            when {
                isAllEligible -> allFamilyLabel
                eligible.isEmpty() -> allFamilyLabel
                else -> eligible.joinToString("、") { memberDisplayLabel(it, selfLabel, loginUserId, treatLoginUserAsSelf) }
            }
        }
        // In whole-family mode, three eligible members give a count of 3 and servingTexts
        // multiplies by it; a single member always counts 1.
        val servingCount = if (allFamily) eligible.size.coerceAtLeast(1) else 1
        val (servingText, namePortion) = servingTexts(food.portion, servingCount, allFamily)
        val memberTextColorInt = if (!allFamily) {
            val role = selectedMember ?: eligible.firstOrNull()
            selectedChipColor(
                if (isSelfMember(role, loginUserId, treatLoginUserAsSelf)) "self" else role?.relationship
            )
        } else {
            null
        }
        return FoodRowMeta(
            memberText = memberText,
            servingText = servingText,
            namePortion = namePortion,
            memberTextColor = memberTextColorInt
        )
    }

    private fun isSelfMember(
        member: FamilyRecipeMemberView?,
        loginUserId: String?,
        treatLoginUserAsSelf: Boolean = true
    ): Boolean {
        // Disabling treatLoginUserAsSelf turns off both the relationship check and the userId
        // match.
        if (member == null || !treatLoginUserAsSelf) return false
        if (FamilyMemberRole.isSelf(member.relationship)) return true
        val memberUid = member.userId?.trim()?.takeIf { it.isNotBlank() }
        return memberUid != null && loginUserId != null && memberUid == loginUserId
    }

    private fun memberDisplayLabel(
        member: FamilyRecipeMemberView?,
        selfLabel: String,
        loginUserId: String?,
        treatLoginUserAsSelf: Boolean = true
    ): String {
        // A missing member is labelled as self.
        if (member == null) return selfLabel
        return FamilyMemberRole.displayName(
            nickname = member.label,
            relationship = member.relationship?.takeIf {
                treatLoginUserAsSelf || !FamilyMemberRole.isSelf(it)
            },
            relationshipLabel = member.relationshipLabel?.takeIf {
                treatLoginUserAsSelf || !FamilyMemberRole.isSelf(it)
            },
            isSelf = isSelfMember(member, loginUserId, treatLoginUserAsSelf),
            selfLabel = selfLabel,
            fallbackLabel = FamilyMemberRole.resolve(member.relationship).apiLabel
        )
    }

    // Returns the serving text and, when the portion has no countable unit, the raw portion.
    private fun servingTexts(
        portion: String?,
        memberCount: Int,
        isAll: Boolean
    ): Pair<String, String?> {
        val p = portion?.trim().orEmpty()
        if (p.isEmpty()) {
            val n = if (isAll && memberCount > 1) memberCount else 1
            return "${if (isAll && memberCount > 1) "共" else ""}${n}份" to null
        }
        // With portion "2个", three members and isAll set, the amount is 2 and the unit is a count
        // unit, giving "共6个" and a null name portion. A portion of "200g" gives "共3份" and "200g".
        val match = PORTION_REGEX.find(p)
        val amount = match?.groupValues?.getOrNull(1)?.toDoubleOrNull()
        val unit = match?.groupValues?.getOrNull(2)?.trim().orEmpty()
        val isCountUnit = unit in COUNT_UNITS
        // A portion with no leading number does not match, leaving an empty unit; it is then
        // counted as one 份, and the raw text is not returned.
        val serving = if (isCountUnit) unit else if (unit.isEmpty()) "份" else null
        if (serving == null) {
            val n = if (isAll && memberCount > 1) memberCount else 1
            return "${if (isAll && memberCount > 1) "共" else ""}${n}份" to p
        }
        // Fractional amounts are truncated and zero is raised to 1, so "1.5份" becomes 1 and "0个"
        // becomes 1.
        val base = (amount ?: 1.0).toInt().coerceAtLeast(1)
        val total = if (isAll) base * memberCount.coerceAtLeast(1) else base
        return "${if (isAll && memberCount > 1) "共" else ""}$total$serving" to null
    }

    /**
     * Captures a leading integer or decimal, with everything after it, minus leading spaces, as
     * the unit.
     */
    private val PORTION_REGEX = Regex("^(\\d+(?:\\.\\d+)?)\\s*(.*)$")
    private val COUNT_UNITS = setOf("个", "份", "片", "颗", "只", "根")
}
