/*
 * Turns a RecipeDish into the RecipeDetail shown on the recipe detail screen. fromDish turns blank
 * strings into null and drops list entries that miss a title or content. It sorts the section
 * order list and hands the cooking-info rows to buildCookingInfoItems. That method walks a field
 * order and then appends fallback rows for cook time and cook method. Labels come from string
 * resources when a Context is given, otherwise from built-in Chinese literals. The object keeps no
 * state besides its constants, so calls need no set order.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import androidx.annotation.StringRes
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.recipe.DishPreference
import com.zalvavel.tangandiet.models.recipe.RecipeCookingInfo
import com.zalvavel.tangandiet.models.recipe.RecipeDish
import com.zalvavel.tangandiet.network.RecipeCookingInfoDeserializer

object RecipeDetailMapper {
    // 详情页内容区块的 sectionKey 常量
    const val SECTION_INTRODUCTION = "introduction"
    const val SECTION_COOKING_INFO = "cookingInfo"
    const val SECTION_CUSTOM = "customSection"
    const val SECTION_HIGHLIGHTS = "highlights"
    const val SECTION_DETAIL_INTRO = "detailIntroduction"
    const val SECTION_USAGE = "usageMethod"
    const val SECTION_INGREDIENTS = "ingredients"
    const val SECTION_COOK_STEPS = "cookSteps"

    // 默认内容区块顺序
    val DEFAULT_CONTENT_SECTION_KEYS: List<String> = listOf(
        SECTION_INTRODUCTION,
        SECTION_COOKING_INFO,
        SECTION_CUSTOM,
        SECTION_HIGHLIGHTS,
        SECTION_DETAIL_INTRO,
        SECTION_USAGE,
        SECTION_INGREDIENTS,
        SECTION_COOK_STEPS
    )

    /**
     * heroImageRes is passed through unchanged; context is only used for cooking-info labels, so
     * passing null still yields a complete result with default label text.
     */
    fun fromDish(dish: RecipeDish, heroImageRes: Int, context: Context? = null): RecipeDetail {
        val cookingInfo = dish.cookingInfo

        // 详情页内容区块排序（sectionOrders）：按 sortOrder 升序，未指定 sortOrder 的排在最后
        val sectionOrders = (dish.sections.orEmpty())
            .mapNotNull { item ->
                val key = item.key?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // Items with a null or blank key are dropped, and a missing sortOrder becomes
                // Int.MAX_VALUE so it sorts last. sortedBy is stable, so for sortOrders 2, null,
                // 1, null the result is 1, 2, then both nulls in input order. Duplicate keys are
                // kept.
                RecipeContentSectionOrder(
                    key = key,
                    title = item.title?.takeIf { it.isNotBlank() },
                    sortOrder = item.sortOrder ?: Int.MAX_VALUE
                )
            }
            .sortedBy { it.sortOrder }

        return RecipeDetail(
            name = dish.dishName.orEmpty(),
            heroImageRes = heroImageRes,
            heroImageUrl = dish.imageUrl?.takeIf { it.isNotBlank() },
            introduction = dish.introduction?.takeIf { it.isNotBlank() },
            cookingInfoItems = buildCookingInfoItems(cookingInfo, dish, context),
            usageMethod = dish.usageMethod?.takeIf { it.isNotBlank() },
            customSectionTitle = dish.customSection?.name?.takeIf { it.isNotBlank() },
            customSectionItems = dish.customSection?.items.orEmpty().mapNotNull { item ->
                val title = item.title?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // A custom item needs both a non-blank title and non-blank content, or it is
                // skipped entirely.
                val content = item.content?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                RecipeHighlightItem(title, content)
            },
            highlightsSectionTitle = sectionOrders.firstOrNull { it.key == SECTION_HIGHLIGHTS }?.title,
            highlights = dish.highlights.orEmpty().mapNotNull { (key, value) ->
                val title = key.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // Each highlight entry's key becomes the title and its value the content; an entry
                // with either side blank is dropped, and output order follows the source's
                // iteration order.
                val content = value.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // tipResId is 0 unless resolveHighlightTipResId finds a tip for this dish and
                // title.
                RecipeHighlightItem(
                    title = title,
                    content = content,
                    tipResId = resolveHighlightTipResId(dish.id, title)
                )
            },
            detailIntroductionSections = dish.detailIntroduction?.sections.orEmpty().mapNotNull { section ->
                val title = section.title?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // Same rule as custom items: a section with a blank title or content is left out.
                val content = section.content?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                RecipeIntroSectionItem(title, content)
            },
            detailIntroductionColors = dish.detailIntroduction?.colors.orEmpty().filter { it.isNotBlank() },
            mainIngredients = dish.ingredients?.main.orEmpty().filter { it.isNotBlank() },
            auxIngredients = dish.ingredients?.auxiliary.orEmpty().filter { it.isNotBlank() },
            steps = dish.cookSteps.orEmpty().filter { it.isNotBlank() },
            preference = DishPreference.normalize(dish.preference),
            productUrl = dish.productUrl?.takeIf { it.isNotBlank() },
            contentSections = sectionOrders
        )
    }

    /**
     * Falls back to the given default whenever context is null, so labels without a Context are
     * always the hard-coded Chinese text.
     */
    private fun labelOrDefault(
        context: Context?,
        @StringRes resId: Int,
        default: String
    ): String = context?.getString(resId) ?: default

    private fun buildCookingInfoItems(
        cookingInfo: RecipeCookingInfo?,
        dish: RecipeDish,
        context: Context?
    ): List<RecipeCookingInfoItem> {
        // A null or empty fieldOrder falls back to the deserializer's default order.
        val fieldOrder = cookingInfo?.fieldOrder?.takeIf { it.isNotEmpty() }
            ?: RecipeCookingInfoDeserializer.DEFAULT_FIELD_ORDER
        val items = mutableListOf<RecipeCookingInfoItem>()
        // Records which fields already produced a row, so a field listed twice in fieldOrder is
        // added only once, and the fallback blocks below know what is still missing.
        val addedFields = mutableSetOf<String>()

        for (field in fieldOrder) {
            // Field names not matched by any branch are ignored without error.
            when (field) {
                "dosage" -> {
                    val value = cookingInfo?.dosage?.takeIf { it.isNotBlank() }
                    if (value != null && field !in addedFields) {
                        items.add(
                            RecipeCookingInfoItem(
                                iconRes = R.mipmap.ic_detail4,
                                value = value,
                                label = labelOrDefault(
                                    context,
                                    R.string.recipe_detail_dosage_label,
                                    "份量"
                                )
                            )
                        )
                        addedFields.add(field)
                    }
                }
                "recommendedOil" -> {
                    val value = cookingInfo?.recommendedOil?.takeIf { it.isNotBlank() }
                    // The info tip shows only when hasOilDetailNote is exactly true; null counts
                    // as false.
                    val hasNote = cookingInfo?.hasOilDetailNote == true
                    if (value != null && field !in addedFields) {
                        items.add(
                            RecipeCookingInfoItem(
                                iconRes = R.mipmap.ic_detail2,
                                value = value,
                                label = labelOrDefault(
                                    context,
                                    R.string.recipe_detail_recommended_oil_label,
                                    "推荐用油"
                                ),
                                showInfoTip = hasNote
                            )
                        )
                        addedFields.add(field)
                    }
                }
                "drinkTiming" -> {
                    val value = cookingInfo?.drinkTiming?.takeIf { it.isNotBlank() }
                    if (value != null && field !in addedFields) {
                        items.add(
                            RecipeCookingInfoItem(
                                iconRes = R.mipmap.ic_detail5,
                                value = value,
                                label = labelOrDefault(
                                    context,
                                    R.string.recipe_detail_drink_timing_label,
                                    "进食时机"
                                )
                            )
                        )
                        addedFields.add(field)
                    }
                }
                "cookTimeMin" -> {
                    // cookTimeMin 特殊处理：如果 cookingInfo 中没有，尝试从顶层 cookTimeMin 获取
                    val cookTimeMin = cookingInfo?.cookTimeMin ?: dish.cookTimeMin
                    // The cookingInfo value wins whenever it is non-null, even if it is 0; the
                    // top-level value is used only when it is null. For 25 the value becomes
                    // "约25分钟"; 0 or a negative number gives no row.
                    val value = cookTimeMin?.takeIf { it > 0 }?.let { "约${it}分钟" }
                    if (value != null && field !in addedFields) {
                        items.add(
                            RecipeCookingInfoItem(
                                iconRes = R.mipmap.ic_detail1,
                                value = value,
                                label = labelOrDefault(
                                    context,
                                    R.string.recipe_detail_cook_time_label,
                                    "烹饪时长"
                                )
                            )
                        )
                        addedFields.add(field)
                    }
                }
                "cookMethod" -> {
                    // cookMethod 特殊处理：如果 cookingInfo 中没有，尝试从顶层 cookMethod 获取
                    val cookMethod = cookingInfo?.cookMethod?.takeIf { it.isNotBlank() }
                        ?: dish.cookMethod?.takeIf { it.isNotBlank() }
                    // A blank cookingInfo.cookMethod counts as missing, so the non-blank top-level
                    // cookMethod is used instead.
                    if (cookMethod != null && field !in addedFields) {
                        items.add(
                            RecipeCookingInfoItem(
                                iconRes = R.mipmap.ic_detail3,
                                value = cookMethod,
                                label = labelOrDefault(
                                    context,
                                    R.string.recipe_detail_cook_method_label,
                                    "烹饪方式"
                                )
                            )
                        )
                        addedFields.add(field)
                    }
                }
            }
        }

        // 如果 fieldOrder 中没有 cookTimeMin 或 cookMethod，但存在顶层字段，作为兜底添加
        if ("cookTimeMin" !in addedFields) {
            // This block also runs when cookTimeMin was in fieldOrder but gave no row; it then
            // recomputes the same empty value and adds nothing. When cookTimeMin was absent from
            // the order, the row is appended after all ordered rows.
            val cookTimeMin = cookingInfo?.cookTimeMin ?: dish.cookTimeMin
            val value = cookTimeMin?.takeIf { it > 0 }?.let { "约${it}分钟" }
            if (value != null) {
                items.add(
                    RecipeCookingInfoItem(
                        iconRes = R.mipmap.ic_detail1,
                        value = value,
                        label = labelOrDefault(
                            context,
                            R.string.recipe_detail_cook_time_label,
                            "烹饪时长"
                        )
                    )
                )
            }
        }

        if ("cookMethod" !in addedFields) {
            // Unlike the ordered branch, this fallback reads only the top-level dish.cookMethod,
            // so a cookingInfo.cookMethod is shown only when "cookMethod" appears in fieldOrder.
            val cookMethod = dish.cookMethod?.takeIf { it.isNotBlank() }
            if (cookMethod != null) {
                items.add(
                    RecipeCookingInfoItem(
                        iconRes = R.mipmap.ic_detail3,
                        value = cookMethod,
                        label = labelOrDefault(
                            context,
                            R.string.recipe_detail_cook_method_label,
                            "烹饪方式"
                        )
                    )
                )
            }
        }

        // Row order is the fieldOrder rows first, then any fallback cook-time row, then any
        // fallback cook-method row.
        return items
    }

    private fun resolveHighlightTipResId(dishId: String?, title: String): Int {
        // Any other dish id, including null, gets 0, meaning no tip resource.
        if (dishId != "fixed-direct-drinking-oil") return 0
        return when {
            // A case-insensitive substring match, so titles such as "omega-3" or "富含OMEGA" both
            // get the tip.
            title.contains("Omega", ignoreCase = true) -> R.string.recipe_detail_highlight_oil_reference_tip
            else -> 0
        }
    }
}
