/*
 * Turns a health-profile completeness payload into display rows. Items needing completion come
 * first as MISSING rows, then items needing refresh as STALE rows. Each row carries a title, an
 * optional subtitle, a navigation action and, for lab keys, a short lab metric code. Callers
 * supply both text formatters, so the wording stays outside this object.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.me.HealthProfileCompletenessData
import com.zalvavel.tangandiet.models.me.HealthProfileCompletenessItem
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType

object HealthProfileCompletenessUi {
    enum class RowKind { MISSING, STALE }

    enum class RowAction {
        PROFILE,
        DIET_PREFERENCE,
        METABOLIC,
        LIFESTYLE,
        CONSTITUTION,
        BODY,
        LAB,
        NONE,
    }

    data class DetailRow(
        val kind: RowKind,
        val title: String,
        val subtitle: String? = null,
        val action: RowAction,
        val labMetric: String? = null,
        val itemKey: String? = null,
    )

    fun buildDetailRows(
        data: HealthProfileCompletenessData?,
        relativeAgo: (Int) -> String,
        lastAgoSubtitle: (String) -> String,
    ): List<DetailRow> {
        /**
         * Null data yields an empty list rather than an error.
         */
        if (data == null) return emptyList()
        val rows = mutableListOf<DetailRow>()
        for (item in data.needsCompletion) {
            // Items rejected by toRow are skipped, so there can be fewer rows than input items.
            toRow(item, RowKind.MISSING, relativeAgo, lastAgoSubtitle)?.let(rows::add)
        }
        for (item in data.needsRefresh) {
            toRow(item, RowKind.STALE, relativeAgo, lastAgoSubtitle)?.let(rows::add)
        }
        return rows
    }

    private fun toRow(
        item: HealthProfileCompletenessItem,
        forcedKind: RowKind,
        relativeAgo: (Int) -> String,
        lastAgoSubtitle: (String) -> String,
    ): DetailRow? {
        val key = item.key?.trim().orEmpty()
        // Items with a blank key get no row, because both the action and the lab mapping depend on
        // the key.
        if (key.isBlank()) return null
        // A blank label falls back to the key, e.g. label " " with key "hba1c" gives the title
        // "hba1c".
        val label = item.label?.trim().orEmpty().ifBlank { key }
        // An explicit item status overrides the kind implied by the list the item came from.
        val status = when (item.status) {
            "stale" -> RowKind.STALE
            "missing" -> RowKind.MISSING
            else -> forcedKind
        }
        val subtitle = when (status) {
            RowKind.STALE -> {
                // Negative day counts are ignored, and 0 is raised to 1, so an item updated today
                // reads as relativeAgo(1). Without a usable count, the trimmed reason is used,
                // otherwise there is no subtitle.
                val days = item.daysSinceUpdate?.takeIf { it >= 0 }
                days?.let { lastAgoSubtitle(relativeAgo(it.coerceAtLeast(1))) }
                    ?: item.reason?.trim()?.takeIf { it.isNotEmpty() }
            }
            // Missing rows never get a subtitle, even when a reason is present.
            RowKind.MISSING -> null
        }
        return DetailRow(
            kind = status,
            title = label,
            subtitle = subtitle,
            action = actionOf(key),
            labMetric = labMetricOf(key),
            itemKey = key,
        )
    }

    /**
     * Any key not listed maps to NONE.
     */
    fun actionOf(key: String): RowAction = when (key) {
        "basic_profile" -> RowAction.PROFILE
        "diet_preference_questionnaire" -> RowAction.DIET_PREFERENCE
        "metabolic_questionnaire" -> RowAction.METABOLIC
        "lifestyle_questionnaire" -> RowAction.LIFESTYLE
        "constitution_diagnosis" -> RowAction.CONSTITUTION
        "body_scale" -> RowAction.BODY
            "fasting_glucose", "hba1c", "uric_acid", "blood_pressure",
        "triglyceride", "ldl_c", "hdl_c", "waist", "fasting_insulin",
        -> RowAction.LAB
        else -> RowAction.NONE
    }

    /**
     * Returns codes only for the nine keys that actionOf maps to LAB, and null for all others.
     */
    fun labMetricOf(key: String): String? = when (key) {
        "fasting_glucose" -> "fpg"
        "hba1c" -> "hba1c"
        "uric_acid" -> "ua"
        "blood_pressure" -> "bp"
        "triglyceride" -> "tg"
        "ldl_c" -> "ldlc"
        "hdl_c" -> "hdlc"
        "waist" -> "waist"
        "fasting_insulin" -> "fins"
        else -> null
    }

    /**
     * Null for non-lab keys; otherwise the conversion is delegated to
     * FamilyMetabolicMetricDetailActivity.
     */
    fun labMetricTypeOf(key: String): LabMetricType? =
        labMetricOf(key)?.let { FamilyMetabolicMetricDetailActivity.labMetricTypeOf(it) }
}
