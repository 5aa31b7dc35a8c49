/*
 * Turns one diagnosis history record into a report folder list row. Records without a usable id
 * are dropped, blank image URLs become null, and the physique name is rewritten into a display
 * title. formatPhysiqueName does that rewrite: the first listed physique gets a "质" ending and any
 * others follow it, separated by spaces.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryItem

/** 报告夹列表单条，由诊断历史接口映射 */
data class ConstitutionReportHistoryItem(
    val id: String,
    val constitution: String,
    val diagnosisDate: String,
    val healthScore: Int? = null,
    /** 诊疗类型，见 [com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryItem.kind] */
    val kind: String? = null,
    /** 诊断面部上传图，无则空 */
    val faceImageUrl: String? = null,
    val tongueImageUrl: String? = null,
) {
    companion object {
        fun fromApi(
            item: DiagnosisHistoryItem,
            dateLabel: String,
            fallbackTitle: String,
        ): ConstitutionReportHistoryItem? {
            // A null or blank id returns null, so the caller can skip the record.
            val id = item.id?.takeIf { it.isNotBlank() } ?: return null
            // A null or blank physique name falls back to the title the caller passes in.
            val title = formatPhysiqueName(item.physiqueName) ?: fallbackTitle
            val faceUrl = item.faceImageUrl?.takeIf { it.isNotBlank() }
            val tongueUrl = item.tongueImageUrl?.takeIf { it.isNotBlank() }
            return ConstitutionReportHistoryItem(
                id = id,
                constitution = title,
                diagnosisDate = dateLabel,
                healthScore = item.healthScore?.toInt(),
                kind = item.kind,
                faceImageUrl = faceUrl,
                tongueImageUrl = tongueUrl,
            )
        }

        fun formatPhysiqueName(raw: String?): String? {
            if (raw.isNullOrBlank()) return null
            val parts = raw.split("、", "，", ",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            // If raw holds only separators, such as "，,", the trimmed raw text is returned
            // unchanged.
            if (parts.isEmpty()) return raw.trim()
            // For example, "气虚体质" becomes "气虚质", "阳虚" becomes "阳虚质", and "平和质" stays as it is.
            val primary = parts.first().let { if (it.endsWith("体质")) it.removeSuffix("体质") + "质" else if (!it.endsWith("质")) "${it}质" else it }
            val rest = parts.drop(1).joinToString(" ")
            // For example, "气虚体质、湿热、血瘀" gives "气虚质  湿热 血瘀", with two spaces after the primary
            // name.
            return if (rest.isBlank()) primary else "$primary  $rest"
        }
    }
}
