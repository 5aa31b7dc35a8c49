/*
 * Turns the backend recipe recommendation model into display models for days, meals, groups, foods
 * and tags. It also provides the list edits the UI applies later. toDisplayDays maps each day
 * plan, and every meal goes through buildMeal. buildMeal maps raw items with toDisplayFood,
 * applies the staple-ban placeholder rule and groups the result with groupFoods. The insert and
 * replace helpers copy the meal and rerun ensureStapleBanPlaceholder and groupFoods, while
 * withMealFoods rebuilds it through buildMeal, so foods and groups stay consistent. classifyFood
 * decides each food's kind, and grouping, insertion and lazy labels all reuse it.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.recipe.RecipeDayPlan
import com.zalvavel.tangandiet.models.recipe.RecipeFoodItem
import com.zalvavel.tangandiet.models.recipe.RecipeFoodTag
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData

/**
 * Parsed once when the file loads and reused for every portion span.
 */
private val PORTION_TEXT_COLOR = Color.parseColor("#802D3130")
/**
 * Appends the portion in full-width brackets and sets a 12 dp size, the portion colour and normal
 * style on the bracketed part only. For example, name "Egg" with portion "(1 pc)" becomes "Egg（1
 * pc）", with the spans covering indices 3 to 9.
 */
fun RecipeFoodDisplay.formattedCardName(): CharSequence {
    val portion = portion?.trim().orEmpty()
    // A null or blank portion returns the plain name with no spans.
    if (portion.isEmpty()) return name
    val parenPortion = wrapPortionParens(portion)
    val full = "$name$parenPortion"
    val portionStart = name.length
    val portionEnd = full.length
    return SpannableString(full).apply {
        setSpan(AbsoluteSizeSpan(12, true), portionStart, portionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(
            ForegroundColorSpan(PORTION_TEXT_COLOR),
            portionStart,
            portionEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(StyleSpan(Typeface.NORMAL), portionStart, portionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** 份量统一用中文全角括号包裹。 */
fun wrapPortionParens(raw: String): String {
    // Full-width brackets are kept as they are, and ASCII brackets are swapped for full-width
    // ones. Any other text is wrapped, so "2 bowls" and "(2 bowls)" both become "（2 bowls）".
    if (raw.startsWith("（") && raw.endsWith("）") && raw.length >= 2) return raw
    if (raw.startsWith("(") && raw.endsWith(")") && raw.length >= 2) {
        return "（${raw.substring(1, raw.length - 1)}）"
    }
    return "（$raw）"
}

internal object RecipePlanMapper {

    private const val GROUP_KEY_CORE = "CORE"
    /** 核心分类及其展示顺序 */
    internal val CORE_CATEGORY_ORDER = listOf("纯素", "半荤半素", "大荤", "蛋白")
    /**
     * Used for membership only; isCoreCategory trims the category before the lookup.
     */
    private val CORE_CATEGORIES = CORE_CATEGORY_ORDER.toSet()
    private const val STAPLE_CATEGORY = "主食"

    /**
     * Index 0 maps to the first title, 1 to the second, and every index from 2 up to the third.
     */
    private fun ordinalMealTitleRes(index: Int): Int = when (index) {
        0 -> R.string.recipe_meal_first
        1 -> R.string.recipe_meal_second
        else -> R.string.recipe_meal_third
    }

    fun toDisplayDays(data: RecipeRecommendationsData): List<RecipeDayDisplay> {
        // A missing protocolPlan gives an empty list.
        return (data.protocolPlan?.days ?: emptyList()).map(::toDisplayDay)
    }

    /**
     * Null or blank parts are dropped. For example, season "A", a blank solar term and
     * constitution "B" give "A · B". With no parts, the result is null.
     */
    fun buildPlanSubtitle(data: RecipeRecommendationsData): String? {
        val parts = listOf(
            data.currentSeason,
            data.currentSolarTerm,
            data.constitution
        ).filter { !it.isNullOrBlank() }
        return parts.takeIf { it.isNotEmpty() }?.joinToString(" · ")
    }

    /**
     * Three empty sections that allow adding; the renderer shows these when a day has no meals.
     */
    fun defaultMealSections(): List<RecipeMealDisplay> {
        return listOf(
            buildMeal(R.string.recipe_meal_first, null, "breakfast", emptyList(), canAdd = true),
            buildMeal(R.string.recipe_meal_second, R.string.recipe_meal_interval, "lunch", emptyList(), canAdd = true),
            buildMeal(R.string.recipe_meal_third, R.string.recipe_meal_interval, "dinner", emptyList(), canAdd = true)
        )
    }

    private fun toDisplayDay(dayPlan: RecipeDayPlan): RecipeDayDisplay {
        // A blank lazyMealType becomes null, so no meal on this day becomes the lazy target.
        val lazyMealType = dayPlan.lazyMealType?.takeIf { it.isNotBlank() }
        val lazyActive = dayPlan.lazyActive == true
        // Slots without dishes are dropped before indexing, so ordinal titles count only slots
        // that have food.
        val slotList = dayPlan.meals.orEmpty().filter { !it.dishes.isNullOrEmpty() }
        val mealSections = if (slotList.isNotEmpty()) {
            slotList.mapIndexed { index, slot ->
                val mealType = slot.mealType?.takeIf { it.isNotBlank() } ?: "breakfast"
                buildMeal(
                    titleRes = ordinalMealTitleRes(index),
                    subtitleRes = if (index == 0) null else R.string.recipe_meal_interval,
                    mealType = mealType,
                    foods = slot.dishes,
                    canAdd = slot.canAdd ?: mealCanAddFallback(dayPlan, mealType),
                    actionLocked = slot.locked == true || dayPlan.isMealLocked(mealType),
                    lazy = lazyFor(mealType, lazyMealType, dayPlan, lazyActive),
                    titleText = slot.name?.takeIf { it.isNotBlank() }
                )
            }
        } else {
            // Used when no slot has dishes: the fixed breakfast, lunch and dinner fields are used
            // instead. Meals left without foods after mapping are dropped.
            listOf(
                buildMeal(
                    titleRes = R.string.recipe_meal_first,
                    subtitleRes = null,
                    mealType = "breakfast",
                    foods = dayPlan.breakfast,
                    canAdd = dayPlan.canAdd?.breakfast ?: true,
                    actionLocked = dayPlan.isMealLocked("breakfast"),
                    lazy = lazyFor("breakfast", lazyMealType, dayPlan, lazyActive)
                ),
                buildMeal(
                    titleRes = R.string.recipe_meal_second,
                    subtitleRes = R.string.recipe_meal_interval,
                    mealType = "lunch",
                    foods = dayPlan.lunch,
                    canAdd = dayPlan.canAdd?.lunch ?: true,
                    actionLocked = dayPlan.isMealLocked("lunch"),
                    lazy = lazyFor("lunch", lazyMealType, dayPlan, lazyActive)
                ),
                buildMeal(
                    titleRes = R.string.recipe_meal_third,
                    subtitleRes = R.string.recipe_meal_interval,
                    mealType = "dinner",
                    foods = dayPlan.dinner,
                    canAdd = dayPlan.canAdd?.dinner ?: true,
                    actionLocked = dayPlan.isMealLocked("dinner"),
                    lazy = lazyFor("dinner", lazyMealType, dayPlan, lazyActive)
                )
            ).filter { it.foods.isNotEmpty() }
        }
        // A day is a rescue day through the flag or a label containing the literal "补救日".
        val rescue = dayPlan.rescueDay == true ||
            dayPlan.label?.contains("补救日") == true
        return RecipeDayDisplay(
            day = dayPlan.day,
            date = dayPlan.date?.takeIf { it.isNotBlank() },
            dayTypeLabel = dayPlan.label?.takeIf { it.isNotBlank() },
            isRescueDay = rescue,
            meals = withOrdinalMealTitles(mealSections),
            mealsActionLocked = if (slotList.isNotEmpty()) {
                // In the slot path, the day is locked only when every kept slot is locked.
                slotList.all { it.locked == true }
            } else {
                dayPlan.isFullyMealLocked
            },
            showPrepLastNight = dayPlan.showPrepLastNight == true,
            showLunchLeftover = dayPlan.showLunchLeftover == true,
            lazyMealType = lazyMealType
        )
    }

    /**
     * Unknown meal types allow adding.
     */
    private fun mealCanAddFallback(dayPlan: RecipeDayPlan, mealType: String): Boolean =
        when (mealType) {
            "breakfast" -> dayPlan.canAdd?.breakfast ?: true
            "lunch" -> dayPlan.canAdd?.lunch ?: true
            "dinner" -> dayPlan.canAdd?.dinner ?: true
            else -> true
        }

    private fun lazyFor(
        mealType: String,
        lazyMealType: String?,
        dayPlan: RecipeDayPlan,
        lazyActive: Boolean
    ): LazyMealFlags {
        // Only the meal whose type equals lazyMealType gets lazy flags. Every other meal gets the
        // all-false defaults.
        if (lazyMealType == null || mealType != lazyMealType) return LazyMealFlags()
        return LazyMealFlags(
            active = lazyActive,
            canEnable = dayPlan.canEnableLazy == true,
            canDisable = dayPlan.canDisableLazy == true,
            canSwap = dayPlan.canSwapLazyPackage == true,
            packageTitle = dayPlan.lazyPackageTitle?.takeIf { it.isNotBlank() },
            packageImageUrl = dayPlan.lazyPackageImageUrl?.takeIf { it.isNotBlank() },
            isTarget = true
        )
    }

    private fun buildMeal(
        titleRes: Int,
        subtitleRes: Int?,
        mealType: String,
        foods: List<RecipeFoodItem>?,
        canAdd: Boolean = true,
        actionLocked: Boolean = false,
        lazy: LazyMealFlags = LazyMealFlags(),
        titleText: String? = null
    ): RecipeMealDisplay {
        // Items without a name are dropped before the placeholder rule runs, so an all-unnamed
        // meal ends up with no foods and no groups.
        val mapped = ensureStapleBanPlaceholder(foods.orEmpty().mapNotNull { toDisplayFood(it) })
        return RecipeMealDisplay(
            titleRes = titleRes,
            titleText = titleText,
            subtitleRes = subtitleRes,
            mealType = mealType,
            foods = mapped,
            groups = groupFoods(mapped),
            canAdd = canAdd,
            actionLocked = actionLocked,
            lazyActive = lazy.active,
            canEnableLazy = lazy.canEnable,
            canDisableLazy = lazy.canDisable,
            canSwapLazyPackage = lazy.canSwap,
            lazyPackageTitle = lazy.packageTitle,
            lazyPackageImageUrl = lazy.packageImageUrl,
            isLazyTarget = lazy.isTarget
        )
    }

    /**
     * Titles and subtitles are reassigned by final position, since filtering can shift indices.
     * titleText is kept only when it contains both "第" and "餐"; otherwise it becomes null.
     */
    private fun withOrdinalMealTitles(meals: List<RecipeMealDisplay>): List<RecipeMealDisplay> =
        meals.mapIndexed { index, meal ->
            meal.copy(
                titleRes = ordinalMealTitleRes(index),
                titleText = meal.titleText?.trim()?.takeIf { it.contains("第") && it.contains("餐") },
                subtitleRes = if (index == 0) null else R.string.recipe_meal_interval
            )
        }

    /**
     * The output order is: prep group, then section groups in order of each key's first
     * appearance, then optional foods last. All core categories merge into one CORE group at the
     * first core food's position. For example, slots "主食", "纯素", "水果", "大荤" give STAPLE,
     * CORE("纯素", "大荤"), FRUIT.
     */
    private fun groupFoods(foods: List<RecipeFoodDisplay>): List<RecipeMealGroupDisplay> {
        if (foods.isEmpty()) return emptyList()
        val prep = mutableListOf<RecipeFoodDisplay>()
        val optional = mutableListOf<RecipeFoodDisplay>()
        val sections = mutableListOf<RecipeFoodDisplay>()
        foods.forEach { food ->
            when (classifyFood(food)) {
                RecipeMealGroupType.PREP -> prep.add(food)
                RecipeMealGroupType.OPTIONAL -> optional.add(food)
                else -> sections.add(food)
            }
        }
        val ordered = linkedSetOf<String>()
        sections.forEach { ordered.add(groupOrderKey(it)) }
        val groups = mutableListOf<RecipeMealGroupDisplay>()
        if (prep.isNotEmpty()) {
            groups.add(
                RecipeMealGroupDisplay(
                    type = RecipeMealGroupType.PREP,
                    titleRes = R.string.recipe_group_prep,
                    category = null,
                    foods = prep
                )
            )
        }
        ordered.forEach { key ->
            if (key == GROUP_KEY_CORE) {
                val coreFoods = orderedCoreFoods(sections)
                if (coreFoods.isNotEmpty()) {
                    groups.add(
                        RecipeMealGroupDisplay(
                            type = RecipeMealGroupType.CORE,
                            titleRes = R.string.recipe_group_core,
                            category = null,
                            foods = coreFoods
                        )
                    )
                }
                return@forEach
            }
            // Foods with a null slot collect under the key "", which gives a CATEGORY group titled
            // "" with no titleRes.
            val slotFoods = sections.filter { it.slot.orEmpty() == key }
            if (slotFoods.isNotEmpty()) {
                groups.add(
                    RecipeMealGroupDisplay(
                        type = groupTypeForCategory(key),
                        titleRes = titleResForCategory(key),
                        category = key,
                        titleText = key,
                        foods = slotFoods
                    )
                )
            }
        }
        if (optional.isNotEmpty()) {
            groups.add(
                RecipeMealGroupDisplay(
                    type = RecipeMealGroupType.OPTIONAL,
                    titleRes = R.string.recipe_optional_hint,
                    category = null,
                    foods = optional
                )
            )
        }
        return groups
    }

    private fun groupOrderKey(food: RecipeFoodDisplay): String {
        if (isCoreCategory(food.slot)) return GROUP_KEY_CORE
        return food.slot.orEmpty()
    }

    private fun groupTypeForCategory(category: String): RecipeMealGroupType =
        when (category) {
            STAPLE_CATEGORY -> RecipeMealGroupType.STAPLE
            "水果" -> RecipeMealGroupType.FRUIT
            else -> RecipeMealGroupType.CATEGORY
        }

    private fun titleResForCategory(category: String): Int? =
        when (category) {
            STAPLE_CATEGORY -> R.string.recipe_group_staple
            "水果" -> R.string.recipe_group_fruit
            else -> null
        }

    fun classifyFoodGroup(food: RecipeFoodDisplay): RecipeMealGroupType = classifyFood(food)

    /**
     * Finds where a food of this category should go. Leading PREP foods are skipped. The food goes
     * after the last food with the same slot, or else before the first food whose category ranks
     * later in categoryOrder, or else at the end. For example, [prep, "纯素", "大荤"] with "半荤半素" and
     * the core order returns 2.
     */
    fun insertIndexForCategory(
        foods: List<RecipeFoodDisplay>,
        category: String?,
        categoryOrder: List<String>
    ): Int {
        if (foods.isEmpty()) return 0
        var sectionsStart = foods.indexOfFirst { classifyFood(it) != RecipeMealGroupType.PREP }
        if (sectionsStart < 0) sectionsStart = foods.size
        // A null or blank category always goes to the end.
        if (category.isNullOrBlank()) return foods.size
        var lastSameCategory = -1
        for (index in sectionsStart until foods.size) {
            // Slot comparison is exact here, without trimming.
            if (foods[index].slot == category) lastSameCategory = index
        }
        if (lastSameCategory >= 0) return lastSameCategory + 1
        if (categoryOrder.isEmpty()) return foods.size
        val targetIdx = categoryOrder.indexOf(category)
        if (targetIdx < 0) return foods.size
        for (index in sectionsStart until foods.size) {
            val foodCategory = foods[index].slot ?: continue
            val orderIdx = categoryOrder.indexOf(foodCategory)
            if (orderIdx >= 0 && orderIdx > targetIdx) return index
        }
        return foods.size
    }

    /**
     * The placeholder rule and grouping are rerun, so inserting a staple removes any staple-ban
     * placeholder.
     */
    fun withFoodInserted(
        meal: RecipeMealDisplay,
        food: RecipeFoodDisplay,
        categoryOrder: List<String>
    ): RecipeMealDisplay {
        val foods = meal.foods.toMutableList()
        val insertAt = insertIndexForCategory(foods, food.slot, categoryOrder)
        foods.add(insertAt, food)
        val placed = ensureStapleBanPlaceholder(foods)
        return meal.copy(
            foods = placed,
            groups = groupFoods(placed)
        )
    }

    /**
     * Rebuilds from raw items, keeping titles, meal type, lock and lazy flags. titleText is not
     * passed, so the rebuilt meal's titleText is null.
     */
    fun withMealFoods(
        meal: RecipeMealDisplay,
        foods: List<RecipeFoodItem>?,
        canAdd: Boolean = meal.canAdd
    ): RecipeMealDisplay {
        val updated = buildMeal(
            titleRes = meal.titleRes,
            subtitleRes = meal.subtitleRes,
            mealType = meal.mealType,
            foods = foods,
            canAdd = canAdd,
            actionLocked = meal.actionLocked,
            lazy = LazyMealFlags(
                active = meal.lazyActive,
                canEnable = meal.canEnableLazy,
                canDisable = meal.canDisableLazy,
                canSwap = meal.canSwapLazyPackage,
                packageTitle = meal.lazyPackageTitle,
                packageImageUrl = meal.lazyPackageImageUrl,
                isTarget = meal.isLazyTarget
            )
        )
        return updated
    }

    fun withFoodReplaced(
        meal: RecipeMealDisplay,
        target: RecipeFoodDisplay,
        replacement: RecipeFoodDisplay
    ): RecipeMealDisplay {
        // Every food matching the target is replaced, not only the first.
        val foods = meal.foods.map { if (sameFood(it, target)) replacement else it }
        val placed = ensureStapleBanPlaceholder(foods)
        return meal.copy(
            foods = placed,
            groups = groupFoods(placed)
        )
    }

    /**
     * Dish ids decide the match only when both are non-blank; otherwise name and slot must both
     * match.
     */
    fun sameFood(a: RecipeFoodDisplay, b: RecipeFoodDisplay): Boolean {
        val aId = a.dishId?.takeIf { it.isNotBlank() }
        val bId = b.dishId?.takeIf { it.isNotBlank() }
        if (!aId.isNullOrBlank() && !bId.isNullOrBlank()) return aId == bId
        return a.name == b.name && a.slot == b.slot
    }

    /**
     * Existing placeholders are removed first, which makes repeated calls stable, and an empty
     * list stays empty. With no non-optional food whose trimmed slot equals the staple category,
     * one placeholder is added before the first optional food, or at the end. For example, ["纯素"
     * dish, optional fruit] becomes ["纯素" dish, placeholder, fruit].
     */
    fun ensureStapleBanPlaceholder(foods: List<RecipeFoodDisplay>): List<RecipeFoodDisplay> {
        val active = foods.filter { !it.isStapleBanPlaceholder }
        if (active.isEmpty()) return active
        val hasActiveStaple = active.any { food ->
            !food.isOptional && food.slot?.trim() == STAPLE_CATEGORY
        }
        if (hasActiveStaple) return active
        val placeholder = stapleBanPlaceholder()
        val firstOptionalIndex = active.indexOfFirst { it.isOptional }
        return if (firstOptionalIndex >= 0) {
            active.toMutableList().apply { add(firstOptionalIndex, placeholder) }
        } else {
            active + placeholder
        }
    }

    /**
     * The name is blank; the renderer shows a fixed title for placeholder rows instead.
     */
    private fun stapleBanPlaceholder(): RecipeFoodDisplay =
        RecipeFoodDisplay(
            dishId = null,
            slot = STAPLE_CATEGORY,
            name = "",
            portion = null,
            imageRes = R.mipmap.icon_zhushi,
            imageUrl = null,
            tags = emptyList(),
            action = RecipeFoodAction.REFRESH,
            isOptional = false,
            canSwap = false,
            isStapleBanPlaceholder = true
        )

    /**
     * The order of checks matters. The placeholder is checked first, then BUY, INFO or a "fixed-"
     * id as prep, and only then the optional flag. So an optional "fixed-" item is classed as
     * PREP.
     */
    private fun classifyFood(food: RecipeFoodDisplay): RecipeMealGroupType =
        when {
            food.isStapleBanPlaceholder -> RecipeMealGroupType.STAPLE
            food.action == RecipeFoodAction.BUY ||
                food.action == RecipeFoodAction.INFO ||
                food.dishId?.startsWith("fixed-") == true -> RecipeMealGroupType.PREP
            food.isOptional -> RecipeMealGroupType.OPTIONAL
            isCoreCategory(food.slot) -> RecipeMealGroupType.CORE
            else -> groupTypeForCategory(food.slot.orEmpty())
        }

    /**
     * Returns null for a null or blank dish name. canSwap defaults to true, and the image starts
     * from a placeholder resource.
     */
    fun toDisplayFood(item: RecipeFoodItem): RecipeFoodDisplay? {
        val name = item.dishName?.takeIf { it.isNotBlank() } ?: return null
        val tags = item.tags.orEmpty()
        val category = item.category?.takeIf { it.isNotBlank() }
        val id = item.dishId?.takeIf { it.isNotBlank() }
        val serving = item.portion?.trim()?.takeIf { it.isNotEmpty() }
        val imageUrl = item.imageUrl?.takeIf { it.isNotBlank() }
        val visibleTags = buildTags(tags)
        val foodAction = resolveAction(item.dishId, name)
        // The optional flag is read from the raw tags, including the "非必选" tags that buildTags
        // then hides.
        val optional = isOptionalTagList(tags)
        val swapAllowed = item.canSwap ?: true
        val dishAdjustment = RecipeDishAdjustment.normalize(item.adjustment)
        return RecipeFoodDisplay(
            dishId = id,
            slot = category,
            name = name,
            portion = serving,
            imageRes = R.drawable.bg_recipe_food_placeholder,
            imageUrl = imageUrl,
            tags = visibleTags,
            action = foodAction,
            isOptional = optional,
            canSwap = swapAllowed,
            adjustment = dishAdjustment
        )
    }

    private fun isOptionalTagList(tags: List<RecipeFoodTag>): Boolean =
        tags.any { isOptionalGroupTag(it.displayName().orEmpty()) }

    private fun isOptionalGroupTag(tag: String): Boolean = tag.contains("非必选")

    fun isCoreCategory(category: String?): Boolean = CORE_CATEGORIES.contains(category?.trim().orEmpty())

    private fun orderedCoreFoods(mainFoods: List<RecipeFoodDisplay>): List<RecipeFoodDisplay> =
        mainFoods.filter { isCoreCategory(it.slot) }.sortedBy { food ->
            val idx = CORE_CATEGORY_ORDER.indexOf(food.slot?.trim().orEmpty())
            if (idx >= 0) idx else CORE_CATEGORY_ORDER.size
        }

    private fun buildTags(tags: List<RecipeFoodTag>): List<RecipeTagDisplay> =
        tags.mapNotNull { tag ->
            val text = tag.displayName() ?: return@mapNotNull null
            // Tags without a display name, or containing "非必选", are dropped.
            if (isHiddenHomepageTag(text)) return@mapNotNull null
            RecipeTagDisplay(
                text = text,
                style = mapTagStyle(text),
                backgroundColor = parseColorOrNull(tag.displayBackgroundColor()),
                textColor = parseColorOrNull(tag.displayTextColor())
            )
        }

    private fun isHiddenHomepageTag(tag: String): Boolean =
        tag.contains("非必选")

    /**
     * The first matching rule wins. For example, a tag containing both "低GI" and "控糖" gets NORMAL,
     * not WARNING.
     */
    private fun mapTagStyle(tag: String): RecipeTagStyle =
        when {
            tag.contains("低GI", ignoreCase = true) ||
                tag.contains("中GI", ignoreCase = true) ||
                tag.contains("高GI", ignoreCase = true) ||
                tag.contains("低升糖") -> RecipeTagStyle.NORMAL
            tag.contains("时令", ignoreCase = true) ||
                tag.contains("春", ignoreCase = true) ||
                tag.contains("夏", ignoreCase = true) ||
                tag.contains("秋", ignoreCase = true) ||
                tag.contains("冬", ignoreCase = true) -> RecipeTagStyle.ORANGE
            tag.contains("未饱可加", ignoreCase = true) ||
                tag.contains("零食", ignoreCase = true) -> RecipeTagStyle.BLUE
            tag.contains("必选", ignoreCase = true) ||
                tag.contains("重要", ignoreCase = true) ||
                tag.contains("控糖", ignoreCase = true) -> RecipeTagStyle.WARNING
            else -> RecipeTagStyle.HIGHLIGHT
        }

    /**
     * A blank value, or a string that Color.parseColor rejects, gives null instead of throwing.
     */
    private fun parseColorOrNull(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        return runCatching { Color.parseColor(color) }.getOrNull()
    }

    /**
     * Vinegar is checked before buy, so a "fixed-vinegar" dish stays INFO even though its id
     * starts with "fixed-".
     */
    private fun resolveAction(dishId: String?, name: String): RecipeFoodAction =
        when {
            isVinegar(dishId, name) -> RecipeFoodAction.INFO
            isBuyAction(dishId, name) -> RecipeFoodAction.BUY
            else -> RecipeFoodAction.REFRESH
        }

    /**
     * The first match wins, and prep, oil and vinegar come first. For example, a dish with slot
     * "水果" and id "fixed-x" gets the pre-meal label. A blank category that matches nothing falls
     * back to the core label.
     */
    fun lazyCategoryLabel(food: RecipeFoodDisplay): String {
        val category = food.slot?.trim().orEmpty()
        return when {
            classifyFood(food) == RecipeMealGroupType.PREP ||
                isOil(food.dishId, food.name) ||
                isVinegar(food.dishId, food.name) -> "🍴 餐前"
            category == "蛋类" -> "🥚 蛋类"
            category == "坚果" -> "🌰 坚果"
            category == "饮品" || looksLikeDrink(food.name) -> "🥛 饮品"
            category == STAPLE_CATEGORY -> "🍚 主食"
            category == "水果" -> "🍉 水果"
            classifyFood(food) == RecipeMealGroupType.CORE || isCoreCategory(category) -> "🥪 核心"
            category.isNotBlank() -> "🍽 $category"
            else -> "🥪 核心"
        }
    }

    private fun looksLikeDrink(name: String): Boolean {
        return name.contains("豆浆") || name.contains("牛奶") ||
            name.contains("饮") || name.contains("茶")
    }

    private fun isVinegar(dishId: String?, name: String): Boolean =
        dishId == "fixed-vinegar" || name == "醋"

    private fun isOil(dishId: String?, name: String): Boolean =
        dishId == "fixed-direct-drinking-oil" || name.contains("直饮油")

    /**
     * Any "fixed-" id other than vinegar counts as a buy action, as does an oil dish matched by id
     * or name.
     */
    private fun isBuyAction(dishId: String?, name: String): Boolean =
        isOil(dishId, name) ||
            (dishId?.startsWith("fixed-") == true && !isVinegar(dishId, name))

    /**
     * Every flag defaults to false or null; meals that are not the lazy target use these defaults.
     */
    private data class LazyMealFlags(
        val active: Boolean = false,
        val canEnable: Boolean = false,
        val canDisable: Boolean = false,
        val canSwap: Boolean = false,
        val packageTitle: String? = null,
        val packageImageUrl: String? = null,
        val isTarget: Boolean = false
    )
}
