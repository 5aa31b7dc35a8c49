/*
 * Converts a user's recipe personalization data into the bubble categories the recipe screen
 * shows. Each tag gets a kind from its key or its text. It then becomes a collapsed bubble with a
 * badge and children, one bubble per item, or an unfilled "+" placeholder. The list-level steps
 * run in a fixed order: per-tag conversion, merging of duplicate unfilled bubbles, the proxy tip
 * for the family-wide view, and a stable sort that puts filled bubbles first. enrichProxyUserIds
 * is a separate pass that fills missing target user ids by matching questionnaire owner names
 * against a member map.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

import android.graphics.Color
import com.zalvavel.tangandiet.models.me.RecipePersonalizationColors
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.models.me.RecipePersonalizationTag
import com.zalvavel.tangandiet.models.me.RecipePersonalizationTagItem

/** 不喜欢胶囊展开时展示的最大条目数。 */
private const val DISLIKE_MAX_ITEMS = 9

/** 家庭视图下提示代填写的主胶囊文案 */
private const val PREFERENCE_PROXY_TIP_TITLE = "代填写需加他人昵称"

/**
 * sortedBy is stable, so filled bubbles keep their relative order ahead of unfilled ones. The
 * proxy tip is inserted right after the last unfilled questionnaire bubble, and because both are
 * unfilled it stays next to it after sorting.
 */
fun RecipePersonalizationData.toBubbleCategories(
    mode: PersonalizeBubbleMode = PersonalizeBubbleMode.PERSONAL,
): List<PersonalizeBubbleCategory> =
    tags.flatMap { tag -> tag.toBubbleCategories(mode) }
        .mergeDuplicateUnfilledTags()
        .appendPreferenceProxyTipIfNeeded(mode)
        .sortedBy { !it.filled }

fun List<PersonalizeBubbleCategory>.enrichProxyUserIds(
    memberIdByName: Map<String, String>,
): List<PersonalizeBubbleCategory> {
    // With an empty map the same list is returned unchanged.
    if (memberIdByName.isEmpty()) return this
    // An existing targetUserId always wins, and only null ids are resolved from the label.
    // Children are resolved from their own labels, independently of their parent.
    return map { category ->
        val mainUserId = category.targetUserId
            ?: resolveFromLabel(memberIdByName, category.title)
        category.copy(
            targetUserId = mainUserId,
            children = category.children.map { child ->
                val childUserId = child.targetUserId ?: resolveFromLabel(memberIdByName, child.label)
                child.copy(targetUserId = childUserId)
            },
        )
    }
}

/**
 * Example: "+ Mom-过敏与偏好问卷" strips to "Mom-过敏与偏好问卷", so the owner is "Mom" and the result is
 * memberIdByName["Mom"]. Labels without the questionnaire text return null.
 */
private fun resolveFromLabel(memberIdByName: Map<String, String>, label: String): String? {
    val stripped = label.trim().removePrefix("+").trim()
    if (!stripped.contains("过敏与偏好问卷")) return null
    val ownerName = stripped.substringBefore("-过敏与偏好问卷").trim()
    // Without the "-" suffix, substringBefore returns the whole string, so a bare "过敏与偏好问卷" yields
    // itself and is rejected here, as is an empty owner.
    if (ownerName.isBlank() || ownerName == "过敏与偏好问卷") return null
    // An exact lookup comes first. The fallback tolerates whitespace around map keys, and the
    // first match in map iteration order wins.
    return memberIdByName[ownerName]
        ?: memberIdByName.entries.firstOrNull { it.key.trim() == ownerName }?.value
}

/** 家庭视图下，在最后一个未填的「-过敏与偏好问卷」主胶囊之后插入一条代填写提示。 */
private fun List<PersonalizeBubbleCategory>.appendPreferenceProxyTipIfNeeded(
    mode: PersonalizeBubbleMode,
): List<PersonalizeBubbleCategory> {
    // Only the family-wide view gets the tip; the personal and single-member modes return the list
    // as is.
    if (mode != PersonalizeBubbleMode.FAMILY_ALL) return this
    // Prevents a second tip when the list already holds one.
    if (any { it.title.trim() == PREFERENCE_PROXY_TIP_TITLE }) return this
    // Only unfilled titles with the "-" owner suffix count, meaning per-member questionnaires. The
    // plain "+ 过敏与偏好问卷" has no hyphen and does not trigger the tip.
    val questionnaireIndex = indexOfLast { category ->
        !category.filled &&
            category.title.trim().removePrefix("+").contains("-过敏与偏好问卷")
    }
    if (questionnaireIndex < 0) return this
    val questionnaireUnfilled = this[questionnaireIndex]
    val tipTitle = PREFERENCE_PROXY_TIP_TITLE
    // Builds a new list for the insertion. The tip borrows the matched bubble's colors and has an
    // empty action.
    val result = toMutableList()
    result.add(
        questionnaireIndex + 1,
        PersonalizeBubbleCategory(
            id = "diet_preference_questionnaire:proxy_tip",
            title = tipTitle,
            colors = questionnaireUnfilled.colors,
            filled = false,
            action = "",
        ),
    )
    return result
}

/** 合并重复未填主胶囊：每个主胶囊仅保留一次 */
private fun List<PersonalizeBubbleCategory>.mergeDuplicateUnfilledTags(): List<PersonalizeBubbleCategory> {
    // A list of zero or one entry cannot hold duplicates.
    if (size <= 1) return this
    val result = ArrayList<PersonalizeBubbleCategory>(size)
    // Maps each bucket key to the position of its first occurrence in result. Later duplicates are
    // merged into that slot, so the first one's position is kept.
    val indexByMemberName = LinkedHashMap<String, Int>()
    for (category in this) {
        // Filled bubbles pass straight through and are never merged, even when their titles
        // repeat.
        if (category.filled) {
            result += category
            continue
        }
        // Questionnaire titles and the tip are keyed by their stripped title, so two "+
        // Mom-过敏与偏好问卷" bubbles with different ids still merge. Other unfilled bubbles are keyed by
        // their non-blank id, else by their stripped title.
        val questionnaireOwnerName = category.title.trim().removePrefix("+").trim()
            .takeIf {
                it.contains("过敏与偏好问卷") || it == PREFERENCE_PROXY_TIP_TITLE
            }
        val bucketKey = questionnaireOwnerName
            ?: category.id.trim().takeIf { it.isNotBlank() }
            ?: category.title.trim().removePrefix("+").trim()
        val existingIndex = indexByMemberName[bucketKey]
        if (existingIndex == null) {
            indexByMemberName[bucketKey] = result.size
            result += category
            continue
        }
        val existing = result[existingIndex]
        // Keeps the larger badge count, or null when neither bubble has one.
        val mergedBadge = listOfNotNull(existing.badgeCount, category.badgeCount).maxOrNull()
        val mergedBadgeLabel = existing.badgeLabel?.takeIf { it.isNotBlank() }
            ?: category.badgeLabel?.takeIf { it.isNotBlank() }
        // Children survive only when a badge count or badge label survives; otherwise the merged
        // bubble has none. Duplicates are dropped by label plus owner id. Example: [A/u1] merged
        // with [A/u1, A/u2] gives [A/u1, A/u2].
        val mergedChildren = if (mergedBadge != null || mergedBadgeLabel != null) {
            val seen = mutableSetOf<String>()
            (existing.children + category.children).filter { child ->
                val childOwner = child.targetUserId ?: ""
                // Set.add returns false for a key already seen, which filters that child out.
                seen.add("${child.label}\t$childOwner")
            }
        } else {
            emptyList()
        }
        // The first non-blank action and the first non-null target user id win.
        result[existingIndex] = existing.copy(
            badgeCount = mergedBadge,
            badgeLabel = mergedBadgeLabel,
            children = mergedChildren,
            action = existing.action.ifBlank { category.action },
            targetUserId = existing.targetUserId ?: category.targetUserId,
        )
    }
    return result
}

private fun RecipePersonalizationTag.toBubbleCategories(
    mode: PersonalizeBubbleMode,
): List<PersonalizeBubbleCategory> {
    val kind = resolveTagKind()
    // items.all is true for an empty list, so an unfilled family-history tag with no items is
    // dropped too.
    if (kind == PersonalizeTagKind.FAMILY_HISTORY && !filled) {
        val allUnnamed = items.all { it.name.isBlank() }
        if (allUnnamed) return emptyList()
    }

    val uiColors = colors.toUiColors()
    // Uses the same label rules as the children, so item counts match the child labels; blank
    // names are left out.
    val itemNames = items.mapNotNull { it.toBubbleChildLabel(kind) }
    val chipTitle = text.trim().ifBlank { kind.defaultChipTitle }

    // Unfilled questionnaire tags take their own path. Every other unfilled tag becomes one "+
    // title" placeholder whose id falls back to the title when the key is blank.
    if (!filled) {
        if (kind == PersonalizeTagKind.PREFERENCE_QUESTIONNAIRE) {
            return buildUnfilledPreferenceQuestionnaireCategories(
                mode = mode,
                uiColors = uiColors,
                displayText = chipTitle,
            )
        }
        val unfilledTitle = normalizeUnfilledPlusTitle(chipTitle)
        return listOf(
            PersonalizeBubbleCategory(
                id = key.ifBlank { chipTitle },
                title = unfilledTitle,
                colors = uiColors,
                filled = false,
                action = action,
            ),
        )
    }

    // FAMILY_MEMBER and PERSONAL share one layout; only FAMILY_ALL uses fixed per-kind titles.
    return when (mode) {
        PersonalizeBubbleMode.FAMILY_MEMBER -> toPersonalCategories(kind, uiColors, chipTitle, itemNames)
        PersonalizeBubbleMode.PERSONAL -> toPersonalCategories(kind, uiColors, chipTitle, itemNames)
        PersonalizeBubbleMode.FAMILY_ALL -> toFamilyAllCategories(kind, uiColors, chipTitle, itemNames)
    }
}

private fun RecipePersonalizationTag.toFamilyAllCategories(
    kind: PersonalizeTagKind,
    uiColors: PersonalizeBubbleColors,
    displayText: String,
    itemNames: List<String>,
): List<PersonalizeBubbleCategory> {
    // In the family-wide view the tag text is ignored in favour of a fixed title per kind, except
    // for OTHER.
    val chipTitle = when (kind) {
        PersonalizeTagKind.METABOLIC -> "代谢风险"
        PersonalizeTagKind.DISEASE -> "基础病"
        PersonalizeTagKind.FAMILY_HISTORY -> "家族病史"
        PersonalizeTagKind.ALLERGY -> "过敏源"
        PersonalizeTagKind.CONSTITUTION -> "体质评估"
        PersonalizeTagKind.WAIST -> "腰围"
        PersonalizeTagKind.VISCERAL -> "内脏脂肪"
        PersonalizeTagKind.BMI -> "BMI"
        PersonalizeTagKind.HOMETOWN -> "家的味道"
        PersonalizeTagKind.CUISINE -> "偏好菜系"
        PersonalizeTagKind.INGREDIENT -> "偏好食材"
        PersonalizeTagKind.DISLIKE -> "不喜欢"
        PersonalizeTagKind.LIFESTYLE -> "生活方式问卷"
        PersonalizeTagKind.PREFERENCE_QUESTIONNAIRE -> "过敏与偏好问卷"
        // If stripping the "+" leaves nothing, the original displayText is kept.
        PersonalizeTagKind.OTHER ->
            displayText.removePrefix("+").trim().ifBlank { displayText }
    }

    return when (kind) {
        PersonalizeTagKind.METABOLIC,
        PersonalizeTagKind.DISEASE,
        PersonalizeTagKind.FAMILY_HISTORY,
        PersonalizeTagKind.ALLERGY,
        PersonalizeTagKind.WAIST,
        PersonalizeTagKind.VISCERAL,
        PersonalizeTagKind.BMI,
        -> {
            // Uses the server badge when positive, else the item count when positive, else no
            // badge. Example: badge 0 with 3 items gives 3; badge 0 with no items gives null.
            val badge = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 0 }
            listOf(collapsedCategory(kind, uiColors, chipTitle, badgeCount = badge))
        }
        PersonalizeTagKind.CONSTITUTION,
        PersonalizeTagKind.HOMETOWN,
        PersonalizeTagKind.CUISINE,
        PersonalizeTagKind.INGREDIENT,
        -> {
            // Up to 2 items flatten into separate bubbles, and the item count only becomes a
            // forced badge from 3 items. Example: 2 items with badge 0 give two bubbles; 3 items
            // give one collapsed bubble with badge 3.
            val badge = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 2 }
            flattenOrCollapse(kind, uiColors, chipTitle, itemNames, allowFlatten = 2, forceBadge = badge)
        }
        PersonalizeTagKind.DISLIKE -> {
            // The badge counts every item, but only DISLIKE_MAX_ITEMS children are kept. Example:
            // 12 items give badge 12 and 9 children.
            val badge = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 0 }
            listOf(
                collapsedCategory(
                    kind,
                    uiColors,
                    chipTitle,
                    badgeCount = badge,
                    childrenLimit = DISLIKE_MAX_ITEMS,
                ),
            )
        }
        PersonalizeTagKind.LIFESTYLE,
        PersonalizeTagKind.PREFERENCE_QUESTIONNAIRE,
        -> {
            val badge = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 0 }
            listOf(collapsedCategory(kind, uiColors, chipTitle, badgeCount = badge))
        }
        // OTHER falls back to the personal layout with the tag's own displayText.
        PersonalizeTagKind.OTHER -> toPersonalCategories(kind, uiColors, displayText, itemNames)
    }
}

private fun RecipePersonalizationTag.toBubbleChildren(
    kind: PersonalizeTagKind,
    limit: Int? = null,
): List<PersonalizeBubbleChild> {
    // Children follow item order, and blank names are skipped. The limit is applied after this
    // filtering.
    val children = items.mapNotNull { item ->
        val label = item.toBubbleChildLabel(kind) ?: return@mapNotNull null
        val stripped = label.trimStart()
        // toBubbleChildLabel reformats unfilled questionnaire labels to "+ …", so such children
        // count as proxy-prefixed here.
        val isProxyPrefixed = stripped.startsWith("+") &&
            (kind == PersonalizeTagKind.PREFERENCE_QUESTIONNAIRE || label.contains("过敏与偏好问卷"))
        PersonalizeBubbleChild(
            label = label,
            targetUserId = item.userId?.trim()?.takeIf { it.isNotBlank() },
            action = if (isProxyPrefixed || kind == PersonalizeTagKind.PREFERENCE_QUESTIONNAIRE) {
                action.ifBlank { "diet_preference_questionnaire" }
            } else {
                ""
            },
        )
    }
    return if (limit != null) children.take(limit) else children
}

private fun RecipePersonalizationTag.toPersonalCategories(
    kind: PersonalizeTagKind,
    uiColors: PersonalizeBubbleColors,
    displayText: String,
    itemNames: List<String>,
): List<PersonalizeBubbleCategory> {
    // Strips the "+" and falls back to kind.defaultChipTitle. The ifBlank titles below apply only
    // when that default is also blank.
    val chipTitle = displayText.removePrefix("+").trim().ifBlank { kind.defaultChipTitle }

    return when (kind) {
        PersonalizeTagKind.ALLERGY -> {
            val title = chipTitle.ifBlank { "过敏源" }
            val badge = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 0 }
            listOf(collapsedCategory(kind, uiColors, title, badgeCount = badge))
        }
        PersonalizeTagKind.DISLIKE -> {
            val title = chipTitle.ifBlank { "不喜欢" }
            val badge = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 0 }
            listOf(
                collapsedCategory(
                    kind,
                    uiColors,
                    title,
                    badgeCount = badge,
                    childrenLimit = DISLIKE_MAX_ITEMS,
                ),
            )
        }
        // Disease flattens up to 3 items. Example: 3 items with badge 0 give three bubbles; 4
        // items give one collapsed bubble with badge 4.
        PersonalizeTagKind.DISEASE -> {
            val title = chipTitle.ifBlank { "基础病" }
            flattenOrCollapse(
                kind,
                uiColors,
                title,
                itemNames,
                allowFlatten = 3,
                forceBadge = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 3 },
            )
        }
        PersonalizeTagKind.FAMILY_HISTORY -> {
            // No items and no badge produce nothing. A single item without a badge becomes one
            // bubble titled with that item.
            if (itemNames.isEmpty() && badge <= 0) return emptyList()
            if (itemNames.size <= 1 && badge <= 0) {
                listOf(
                    PersonalizeBubbleCategory(
                        id = key.ifBlank { chipTitle },
                        title = itemNames.firstOrNull() ?: chipTitle.ifBlank { "家族病史" },
                        colors = uiColors,
                        filled = true,
                        action = action,
                    ),
                )
            } else {
                val title = chipTitle.ifBlank { "家族病史" }
                // Reached when the badge is positive or there are at least 2 items. Example: badge
                // 0 with 2 items gives badge 2.
                collapsedCategory(
                    kind,
                    uiColors,
                    title,
                    badgeCount = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 1 },
                )
                    .let(::listOf)
            }
        }
        // Uses the same 2-item flattening threshold as the family-wide view.
        PersonalizeTagKind.CUISINE,
        PersonalizeTagKind.INGREDIENT,
        -> {
            flattenOrCollapse(
                kind,
                uiColors,
                chipTitle,
                itemNames,
                allowFlatten = 2,
                forceBadge = badge.takeIf { it > 0 } ?: itemNames.size.takeIf { it > 2 },
            )
        }
        else -> when {
            // A positive badge with items collapses into one bubble. Otherwise items become one
            // bubble each, and with no items a single titled bubble is returned.
            badge > 0 && itemNames.isNotEmpty() ->
                listOf(collapsedCategory(kind, uiColors, chipTitle, badgeCount = badge))
            // Ids combine the key and the item index. Example: key "x" gives "x_item_0",
            // "x_item_1".
            itemNames.isNotEmpty() && (split || badge <= 0) -> itemNames.mapIndexed { index, name ->
                PersonalizeBubbleCategory(
                    id = "${key}_item_$index",
                    title = name,
                    colors = uiColors,
                    filled = true,
                    action = action,
                )
            }
            else ->
                listOf(
                    PersonalizeBubbleCategory(
                        id = key.ifBlank { chipTitle },
                        title = chipTitle,
                        colors = uiColors,
                        filled = true,
                        action = action,
                    ),
                )
        }
    }
}

/**
 * A non-blank badgeLabel suppresses badgeCount, so only one of them is shown. Explicit children
 * override the ones built from items, and the result is always filled.
 */
private fun RecipePersonalizationTag.collapsedCategory(
    kind: PersonalizeTagKind,
    uiColors: PersonalizeBubbleColors,
    chipTitle: String,
    badgeCount: Int?,
    badgeLabel: String? = null,
    childrenLimit: Int? = null,
    children: List<PersonalizeBubbleChild>? = null,
): PersonalizeBubbleCategory =
    PersonalizeBubbleCategory(
        id = key.ifBlank { chipTitle },
        title = chipTitle,
        colors = uiColors,
        badgeCount = if (badgeLabel.isNullOrBlank()) badgeCount else null,
        badgeLabel = badgeLabel,
        children = children ?: toBubbleChildren(kind, limit = childrenLimit),
        filled = true,
        action = action,
    )

private fun RecipePersonalizationTag.flattenOrCollapse(
    kind: PersonalizeTagKind,
    uiColors: PersonalizeBubbleColors,
    chipTitle: String,
    itemNames: List<String>,
    allowFlatten: Int,
    forceBadge: Int?,
): List<PersonalizeBubbleCategory> {
    // With no items there is nothing to flatten or count, so a single plain bubble is returned.
    if (itemNames.isEmpty()) {
        return listOf(
            PersonalizeBubbleCategory(
                id = key.ifBlank { chipTitle },
                title = chipTitle,
                colors = uiColors,
                filled = true,
                action = action,
            ),
        )
    }
    // Collapses when the tag badge is positive or the items exceed allowFlatten. The badge is
    // taken from forceBadge, then the tag badge, then the item count. Example: allowFlatten 2 with
    // 3 items gives badge 3.
    if (badge > 0 || itemNames.size > allowFlatten) {
        val title = chipTitle.ifBlank { kind.defaultChipTitle }
        return listOf(
            collapsedCategory(
                kind,
                uiColors,
                title,
                badgeCount = forceBadge ?: badge.takeIf { it > 0 } ?: itemNames.size,
            ),
        )
    }
    return itemNames.mapIndexed { index, name ->
        PersonalizeBubbleCategory(
            id = "${key}_item_$index",
            title = name,
            colors = uiColors,
            filled = true,
            action = action,
        )
    }
}

private fun RecipePersonalizationTag.resolveTagKind(): PersonalizeTagKind {
    // The key is lowercased with hyphens and underscores removed, so "visceral_fat" becomes
    // "visceralfat". Key checks run before label checks, in order, and the first match wins.
    // Example: a key containing both "disease" and "familyhistory" becomes DISEASE.
    val normalizedKey = key.lowercase().replace("-", "").replace("_", "")
    val label = text.removePrefix("+").trim()
    // The questionnaire check runs first, so questionnaire text containing "过敏" is not classed as
    // ALLERGY.
    if (isPreferenceQuestionnaireByKeyOrText(normalizedKey, label)) {
        return PersonalizeTagKind.PREFERENCE_QUESTIONNAIRE
    }
    return when {
        normalizedKey.contains("lifestyle") -> PersonalizeTagKind.LIFESTYLE
        normalizedKey.contains("metabolic") -> PersonalizeTagKind.METABOLIC
        normalizedKey.contains("disease") -> PersonalizeTagKind.DISEASE
        normalizedKey.contains("familyhistory") -> PersonalizeTagKind.FAMILY_HISTORY
        normalizedKey.contains("allerg") -> PersonalizeTagKind.ALLERGY
        normalizedKey.contains("constitution") -> PersonalizeTagKind.CONSTITUTION
        normalizedKey.contains("waist") -> PersonalizeTagKind.WAIST
        normalizedKey.contains("visceralfat") || normalizedKey.contains("visceral") ->
            PersonalizeTagKind.VISCERAL
        // Matches only a whole key or a suffix: "userbmi" matches, "bmiscore" does not.
        normalizedKey == "bmi" || normalizedKey.endsWith("bmi") -> PersonalizeTagKind.BMI
        normalizedKey.contains("hometown") || normalizedKey.contains("hometaste") ->
            PersonalizeTagKind.HOMETOWN
        normalizedKey.contains("cuisine") -> PersonalizeTagKind.CUISINE
        normalizedKey.contains("ingredient") -> PersonalizeTagKind.INGREDIENT
        normalizedKey.contains("dislike") || normalizedKey.contains("foodpreferences") ->
            PersonalizeTagKind.DISLIKE
        label.contains("生活方式") -> PersonalizeTagKind.LIFESTYLE
        label.contains("代谢") -> PersonalizeTagKind.METABOLIC
        label.contains("基础病") || label.contains("疾病") -> PersonalizeTagKind.DISEASE
        label.contains("家族") -> PersonalizeTagKind.FAMILY_HISTORY
        label.contains("过敏") -> PersonalizeTagKind.ALLERGY
        label.contains("体质") -> PersonalizeTagKind.CONSTITUTION
        label.contains("腰围") -> PersonalizeTagKind.WAIST
        label.contains("内脏脂肪") -> PersonalizeTagKind.VISCERAL
        label.contains("BMI", ignoreCase = true) -> PersonalizeTagKind.BMI
        label.contains("家的味道") -> PersonalizeTagKind.HOMETOWN
        label.contains("菜系") -> PersonalizeTagKind.CUISINE
        // A label containing both "食材" and "不喜欢" skips INGREDIENT and becomes DISLIKE.
        label.contains("偏好食材") || (label.contains("食材") && !label.contains("不喜欢")) ->
            PersonalizeTagKind.INGREDIENT
        label.contains("不喜欢") -> PersonalizeTagKind.DISLIKE
        else -> PersonalizeTagKind.OTHER
    }
}

private fun isPreferenceQuestionnaireByKeyOrText(key: String, text: String): Boolean {
    // Expects the key already normalized by resolveTagKind.
    if (key.contains("dietpreferencequestionnaire") || key.contains("preferencequestionnaire")) {
        return true
    }
    val label = text.removePrefix("+").trim()
    // && binds tighter than ||, so the last clause requires both "偏好问卷" and "过敏".
    return label.contains("过敏与偏好") ||
        label.contains("过敏与饮食偏好") ||
        label.contains("偏好问卷") && label.contains("过敏")
}

/**
 * Each color string is parsed on its own. Blank or unparsable values fall back to a fixed default,
 * and both opacities are clamped to the range 0 to 1.
 */
private fun RecipePersonalizationColors.toUiColors(): PersonalizeBubbleColors {
    val defaultText = 0xFFC23F1A.toInt()
    val defaultBorder = 0xFFF6D9CE.toInt()
    val defaultBackground = 0xFFFFF8F5.toInt()
    return PersonalizeBubbleColors(
        text = text.parseColorOr(defaultText),
        badge = badge.parseColorOr(defaultText),
        badgeText = badgeText.parseColorOr(Color.WHITE),
        border = border.parseColorOr(defaultBorder),
        background = background.parseColorOr(defaultBackground),
        placeholderText = placeholderText.parseColorOr(0xFF2D3130L.toInt()),
        placeholderBadge = placeholderBadge.parseColorOr(0xFF2D3130L.toInt()),
        placeholderBorder = placeholderBorder.parseColorOr(0xFF2D3130L.toInt()),
        placeholderBackground = placeholderBackground.parseColorOr(0xFFF6F6F6L.toInt()),
        placeholderOpacity = placeholderOpacity.coerceIn(0f, 1f),
        placeholderBorderOpacity = placeholderBorderOpacity.coerceIn(0f, 1f),
    )
}

private fun String?.parseColorOr(fallback: Int): Int {
    if (isNullOrBlank()) return fallback
    // Color.parseColor throws IllegalArgumentException on formats it does not know; runCatching
    // turns that into the fallback.
    return runCatching { Color.parseColor(trim()) }.getOrDefault(fallback)
}

private fun normalizeUnfilledPlusTitle(raw: String): String {
    // Example: "  +Rice " gives "+ Rice"; a blank input or a lone "+" gives "+".
    val label = raw.trim().removePrefix("+").trim()
    if (label.isEmpty()) return "+"
    return "+ $label"
}

/** 未填「过敏与偏好问卷」：格式为「+ 成员昵称-过敏与偏好问卷」 */
private fun formatUnfilledPreferenceQuestionnaireTitle(rawName: String): String {
    // Example: "Mom" gives "+ Mom-过敏与偏好问卷" and "" gives "+ 过敏与偏好问卷". Text already containing the
    // questionnaire name only gains the "+ " prefix.
    var t = rawName.trim().removePrefix("+").trim()
    if (!t.contains("过敏与偏好问卷")) {
        t = if (t.isEmpty()) "过敏与偏好问卷" else "$t-过敏与偏好问卷"
    }
    return "+ $t"
}

/** 生成子胶囊标签；未填项格式化为「+ xx」 */
private fun RecipePersonalizationTagItem.toBubbleChildLabel(tagKind: PersonalizeTagKind): String? {
    val raw = name.trim()
    // Returns null for blank names, so callers using mapNotNull drop them.
    if (raw.isBlank()) return null
    // An item counts as unfilled through its kind field or a leading "+". Filled items return
    // their trimmed name unchanged.
    val isUnfilled = kind.equals("unfilled", ignoreCase = true) || raw.startsWith("+")
    if (!isUnfilled) return raw
    val label = raw.removePrefix("+").trim()
    // Labels mentioning "过敏与偏好", and every unfilled label of a questionnaire tag, get the
    // per-member questionnaire format. All other labels get the plain "+ x" form.
    if (label.contains("过敏与偏好")) {
        return formatUnfilledPreferenceQuestionnaireTitle(label)
    }
    if (tagKind == PersonalizeTagKind.PREFERENCE_QUESTIONNAIRE) {
        return formatUnfilledPreferenceQuestionnaireTitle(label)
    }
    return normalizeUnfilledPlusTitle(label)
}

/** 未填「过敏与偏好问卷」：家庭视图下按成员各生成一个主胶囊，否则只生成一个 */
private fun RecipePersonalizationTag.buildUnfilledPreferenceQuestionnaireCategories(
    mode: PersonalizeBubbleMode,
    uiColors: PersonalizeBubbleColors,
    displayText: String,
): List<PersonalizeBubbleCategory> {
    val chipTitle = displayText.removePrefix("+").trim()
    val fallbackAction = "diet_preference_questionnaire"
    val names = mutableListOf<String>()

    fun appendName(name: String?) {
        val n = name?.trim()?.removePrefix("+")?.trim().orEmpty()
        if (n.isBlank()) return
        val personalName = n.substringBefore("-过敏与偏好问卷").trim().ifBlank { n }
        if (names.none { it == personalName }) names.add(personalName)
    }

    // Holds owner name and optional user id pairs in item order.
    val questionnaireTargets = mutableListOf<Pair<String, String?>>()

    fun collectQuestionnaireTarget(name: String?, userId: String?) {
        val raw = name?.trim()?.takeIf { it.isNotBlank() } ?: return
        // Example: "+ Mom-过敏与偏好问卷" gives owner "Mom". If the cut leaves nothing, the whole
        // stripped label is used.
        val labelOwner = raw
            .removePrefix("+")
            .trim()
            .substringBefore("-过敏与偏好问卷")
            .trim()
            .ifBlank { raw.removePrefix("+").trim() }
        val normalizedUserId = userId?.trim()?.takeIf { it.isNotBlank() }
        questionnaireTargets += labelOwner to normalizedUserId
    }

    // An item is collected when its kind is "member" or "unfilled", when it has a user id, or in
    // the family-wide view. In the other modes, items without these are ignored.
    for (item in items) {
        val n = item.name.trim().removePrefix("+").trim()
        val kind = item.kind.trim()
        when {
            kind.equals("member", ignoreCase = true) -> {
                appendName(item.name)
                collectQuestionnaireTarget(item.name, item.userId)
            }
            kind.equals("unfilled", ignoreCase = true) -> {
                appendName(n)
                collectQuestionnaireTarget(item.name, item.userId)
            }
            !item.userId.isNullOrBlank() -> {
                appendName(n)
                collectQuestionnaireTarget(item.name, item.userId)
            }
            mode == PersonalizeBubbleMode.FAMILY_ALL -> {
                appendName(n)
                collectQuestionnaireTarget(item.name, item.userId)
            }
        }
    }

    // Keeps the first pair per owner name, so a later entry with the same name but a different
    // user id is dropped.
    val targets = questionnaireTargets
        .distinctBy { it.first }
    val personalTitle = normalizeUnfilledPlusTitle("过敏与偏好问卷")

    // Produces one unfilled bubble per owner, with id "key:userId", or "key:ownerName" when there
    // is no id.
    if (mode == PersonalizeBubbleMode.FAMILY_ALL && targets.isNotEmpty()) {
        val keyBase = key.ifBlank { fallbackAction }
        return targets.map { (ownerName, targetUserId) ->
            val id = "$keyBase:${targetUserId ?: ownerName}"
            PersonalizeBubbleCategory(
                id = id,
                title = formatUnfilledPreferenceQuestionnaireTitle(ownerName),
                colors = uiColors,
                filled = false,
                action = action.ifBlank { fallbackAction },
                targetUserId = targetUserId,
            )
        }
    }

    // Otherwise one bubble is returned. It keeps the tag text when that text names the
    // questionnaire, else it uses the generic "+ 过敏与偏好问卷".
    val title = when {
        chipTitle.contains("过敏与偏好问卷") -> formatUnfilledPreferenceQuestionnaireTitle(chipTitle)
        else -> personalTitle
    }

    // Only per-member titles get an id scoped by key and title; the rest use the key, the title or
    // the fallback action.
    val categoryId = when {
        chipTitle.contains("-过敏与偏好问卷") -> "${key.ifBlank { fallbackAction }}:$chipTitle"
        else -> key.ifBlank { if (chipTitle.isBlank()) fallbackAction else chipTitle }
    }

    // When the first target has no id, this falls back to the first item's id rather than to later
    // targets.
    val targetUserId = targets.firstOrNull()?.second
        ?: items.firstOrNull()?.userId?.trim()?.takeIf { it.isNotBlank() }

    return listOf(
        PersonalizeBubbleCategory(
            id = categoryId,
            title = title,
            colors = uiColors,
            filled = false,
            action = action.ifBlank { fallbackAction },
            targetUserId = targetUserId,
        ),
    )
}
