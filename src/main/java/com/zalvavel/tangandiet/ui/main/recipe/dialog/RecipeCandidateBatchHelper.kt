/*
 * Builds pages of up to three recipe candidates and returns them as index-to-option pairs, so
 * callers can pass the shown indices back on the next call. Outside leftover mode, the first page
 * is the first three options and later pages are random draws that avoid the current indices. In
 * leftover mode, the options are sorted into index pools by source and by how many leftover tags
 * they match. A page is then assembled slot by slot from those pools through the shared pickOne
 * selector. canRefresh runs the same randomized page build as randomNextPage, so the two calls
 * make independent draws.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import com.zalvavel.tangandiet.ui.main.recipe.RecipeCandidateOption
import kotlin.random.Random

internal object RecipeCandidateBatchHelper {
    /**
     * The flat paths use this limit, but buildLeftoverPage fills at most three slots by its own
     * fixed structure.
     */
    const val PAGE_SIZE = 3

    /**
     * Holds indices into the options list and is rebuilt on every call. nonComboLeftover is
     * allLeftover minus comboLeftover, and random holds every option whose source is not
     * "leftover".
     */
    private data class LeftoverPagePools(
        val comboLeftover: List<Int>,
        val nonComboLeftover: List<Int>,
        val allLeftover: List<Int>,
        val random: List<Int>,
        val hasCombo: Boolean,
    )

    fun hasIngredientMatch(
        options: List<RecipeCandidateOption>,
        ingredient: String?,
    ): Boolean {
        /**
         * A null or blank ingredient yields false. Otherwise the trimmed keyword is checked with
         * mainIngredients.contains.
         */
        val keyword = ingredient?.trim().orEmpty()
        if (keyword.isEmpty()) return false
        return options.any { it.mainIngredients.contains(keyword) }
    }

    fun hasIngredientCombo(
        option: RecipeCandidateOption,
        leftoverTags: Collection<String>,
    ): Boolean {
        val tags = normalizeTags(leftoverTags)
        return isLeftoverCombo(option, tags)
    }

    fun canRefresh(
        options: List<RecipeCandidateOption>,
        currentIndices: Collection<Int> = emptyList(),
        leftoverTags: Collection<String> = emptyList(),
        selectedIngredient: String? = null,
        leftoverMode: Boolean = false,
    ): Boolean {
        // With three or fewer options everything already fits on one page, so refreshing is
        // impossible in either mode.
        if (options.size <= PAGE_SIZE) return false
        if (!leftoverMode) return options.size > PAGE_SIZE
        val tags = normalizeTags(leftoverTags)
        val pools = buildLeftoverPools(options, tags)
        val current = currentIndices.toList()
        val next = buildLeftoverPage(options, pools, current, preferDifferent = true)
        // pickOne avoids the previous index per slot, not across the page, so a trial page may
        // just reorder the current entries; that counts as no refresh.
        return next.any { it.first !in current }
    }

    fun initialPage(
        options: List<RecipeCandidateOption>,
        leftoverTags: Collection<String> = emptyList(),
        selectedIngredient: String? = null,
        leftoverMode: Boolean = false,
    ): List<Pair<Int, RecipeCandidateOption>> {
        if (options.isEmpty()) return emptyList()
        // In this case the page is the first min(3, size) options in list order.
        if (!leftoverMode) return flatInitialPage(options)
        val tags = normalizeTags(leftoverTags)
        val pools = buildLeftoverPools(options, tags)
        // Passing preferDifferent = false makes pickOne take the first unused index of each pool,
        // so the first leftover page is deterministic.
        return buildLeftoverPage(options, pools, currentIndices = emptyList(), preferDifferent = false)
    }

    fun randomNextPage(
        options: List<RecipeCandidateOption>,
        currentIndices: Collection<Int>,
        leftoverTags: Collection<String> = emptyList(),
        selectedIngredient: String? = null,
        leftoverMode: Boolean = false,
    ): List<Pair<Int, RecipeCandidateOption>> {
        if (options.isEmpty()) return emptyList()
        if (!leftoverMode) return flatRandomNextPage(options, currentIndices)
        val tags = normalizeTags(leftoverTags)
        val pools = buildLeftoverPools(options, tags)
        val current = currentIndices.toList()
        val next = buildLeftoverPage(options, pools, current, preferDifferent = true)
        // Keep the current page when no different candidate could be picked.
        return if (next.any { it.first !in current }) {
            next
        } else {
            // Current indices that fall outside the options list are dropped rather than failing.
            current.mapNotNull { index -> options.getOrNull(index)?.let { index to it } }
        }
    }

    private fun buildLeftoverPools(
        options: List<RecipeCandidateOption>,
        tags: Set<String>,
    ): LeftoverPagePools {
        val combo = mutableListOf<Int>()
        val leftover = mutableListOf<Int>()
        val random = mutableListOf<Int>()
        // Each index lands in exactly one of leftover or random, and combo is a subset of
        // leftover.
        options.forEachIndexed { index, option ->
            if (option.source == "leftover") {
                leftover += index
                if (isLeftoverCombo(option, tags)) combo += index
            } else {
                random += index
            }
        }
        // This keeps the options order, which decides the first pick when preferDifferent is
        // false.
        val nonCombo = leftover.filter { it !in combo }
        return LeftoverPagePools(
            comboLeftover = combo,
            nonComboLeftover = nonCombo,
            allLeftover = leftover,
            random = random,
            hasCombo = combo.isNotEmpty(),
        )
    }

    // A leftover recipe counts as a combo when at least two of its main ingredients are leftover tags.
    private fun isLeftoverCombo(
        option: RecipeCandidateOption,
        tags: Set<String>,
    ): Boolean {
        // With no tags, nothing is a combo, so hasCombo is false and buildLeftoverPage takes its
        // plain leftover branch.
        if (option.source != "leftover" || tags.isEmpty()) return false
        return option.mainIngredients.count { it in tags } >= 2
    }

    // Fills a page of three: leftover recipes first (combo ones preferred), the rest from non-leftover recipes.
    private fun buildLeftoverPage(
        options: List<RecipeCandidateOption>,
        pools: LeftoverPagePools,
        currentIndices: List<Int>,
        preferDifferent: Boolean,
    ): List<Pair<Int, RecipeCandidateOption>> {
        // With no leftover recipes, this falls back to the flat first page or the flat random
        // page.
        if (pools.allLeftover.isEmpty()) {
            return if (preferDifferent) {
                flatRandomNextPage(options, currentIndices)
            } else {
                flatInitialPage(options)
            }
        }
        val used = mutableSetOf<Int>()
        val picked = mutableListOf<Int>()
        when {
            // A single leftover recipe always takes slot 0, even on refresh, so only the two
            // random slots can change. They are compared against current slots 1 and 2.
            pools.allLeftover.size == 1 -> {
                addPick(pools.allLeftover.first(), used, picked)
                repeat(2) { slot ->
                    val idx = pickOne(
                        pool = pools.random,
                        used = used,
                        exclude = currentIndices.getOrNull(slot + 1),
                        preferDifferent = preferDifferent,
                    )
                    if (idx != null) addPick(idx, used, picked)
                }
            }
            // Here slot 0 is a combo, slot 1 a non-combo leftover and slot 2 a random option. For
            // example, with tags {egg, tofu}, a leftover recipe with mains [egg, tofu] is a combo,
            // while one with [egg] is non-combo.
            pools.hasCombo -> {
                val comboPick = pickOne(
                    pool = pools.comboLeftover,
                    used = used,
                    exclude = currentIndices.getOrNull(0),
                    preferDifferent = preferDifferent,
                )
                if (comboPick != null) addPick(comboPick, used, picked)
                val singlePick = pickOne(
                    pool = pools.nonComboLeftover.filter { it !in used },
                    used = used,
                    exclude = currentIndices.getOrNull(1),
                    preferDifferent = preferDifferent,
                )
                if (singlePick != null) {
                    addPick(singlePick, used, picked)
                    val third = pickOne(
                        pool = pools.random,
                        used = used,
                        exclude = currentIndices.getOrNull(2),
                        preferDifferent = preferDifferent,
                    )
                    if (third != null) addPick(third, used, picked)
                } else {
                    // When no non-combo leftover is available, both remaining slots come from the
                    // non-leftover pool.
                    repeat(2) { slot ->
                        val idx = pickOne(
                            pool = pools.random,
                            used = used,
                            exclude = currentIndices.getOrNull(slot + 1),
                            preferDifferent = preferDifferent,
                        )
                        if (idx != null) addPick(idx, used, picked)
                    }
                }
            }
            else -> {
                // This branch has two or more leftover recipes but no combo, so they fill slots 0
                // and 1 before one non-leftover option fills slot 2.
                repeat(2) { slot ->
                    val idx = pickOne(
                        pool = pools.allLeftover.filter { it !in used },
                        used = used,
                        exclude = currentIndices.getOrNull(slot),
                        preferDifferent = preferDifferent,
                    )
                    if (idx != null) addPick(idx, used, picked)
                }
                val thirdPick = pickOne(
                    pool = pools.random.filter { it !in used },
                    used = used,
                    exclude = currentIndices.getOrNull(2),
                    preferDifferent = preferDifferent,
                )
                if (thirdPick != null) addPick(thirdPick, used, picked)
            }
        }
        // A page can be shorter than three when the pools run out; for example, one leftover
        // recipe and no other options gives a page of one.
        return picked.mapNotNull { index -> options.getOrNull(index)?.let { index to it } }
    }

    private fun addPick(
        index: Int,
        used: MutableSet<Int>,
        picked: MutableList<Int>,
    ) {
        used += index
        picked += index
    }

    // Picks an unused index; when preferDifferent, picks randomly and avoids exclude if possible.
    private fun pickOne(
        pool: List<Int>,
        used: Set<Int>,
        exclude: Int?,
        preferDifferent: Boolean,
    ): Int? {
        if (pool.isEmpty()) return null
        val candidates = pool.filter { it !in used }
        if (candidates.isEmpty()) return null
        // The excluded index is avoided only if another candidate exists. A pool whose only unused
        // entry is the excluded index still returns it.
        if (preferDifferent && exclude != null) {
            val withoutExclude = candidates.filter { it != exclude }
            if (withoutExclude.isNotEmpty()) {
                return withoutExclude.random(Random.Default)
            }
        }
        return if (preferDifferent) {
            candidates.random(Random.Default)
        } else {
            candidates.first()
        }
    }

    /**
     * Tags are trimmed, blanks are dropped and duplicates collapse. Matching against main
     * ingredients stays exact and case-sensitive.
     */
    private fun normalizeTags(tags: Collection<String>): Set<String> =
        tags.map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    private fun flatInitialPage(
        options: List<RecipeCandidateOption>,
    ): List<Pair<Int, RecipeCandidateOption>> {
        val count = minOf(PAGE_SIZE, options.size)
        return (0 until count).map { index -> index to options[index] }
    }

    private fun flatRandomNextPage(
        options: List<RecipeCandidateOption>,
        currentIndices: Collection<Int>,
    ): List<Pair<Int, RecipeCandidateOption>> {
        // Small lists come back whole and in order, ignoring currentIndices.
        if (options.size <= PAGE_SIZE) {
            return options.mapIndexed { index, option -> index to option }
        }
        val current = currentIndices.toSet()
        val base = options.indices.filterNot { it in current }.toMutableList()
        val indices = mutableListOf<Int>()
        // This draws without replacement from the non-current indices. For example, with five
        // options and current {0, 1, 2}, it takes 3 and 4 in random order, and the top-up adds one
        // of 0, 1 or 2.
        while (indices.size < PAGE_SIZE && base.isNotEmpty()) {
            val pick = base.indices.random(Random.Default)
            indices += base.removeAt(pick)
        }
        // Top up from any index not yet picked, including current ones.
        if (indices.size < PAGE_SIZE) {
            options.indices
                .filterNot { it in indices }
                .shuffled()
                .forEach { index ->
                    if (indices.size < PAGE_SIZE) indices += index
                }
        }
        // Pairs come back in draw order, not index order.
        return indices.map { index -> index to options[index] }
    }
}
