/*
 * Turns a diagnosis history record, or raw analysis data, into a report payload with analysis,
 * tongue, organ and advice sections. Nearly every field takes the structured report value first
 * and falls back to the raw payload. Only the features list and the tongue, viscera and advice
 * data come from raw alone. mapMacroCuraToReportPayload builds the analysis section itself and
 * hands the other sections to private mappers. Each of those mappers returns null when it finds
 * nothing to show.
 */
package com.zalvavel.tangandiet.models.diagnosis

import kotlin.math.roundToInt

/**
 * The raw source is the copy embedded in the report when there is one. The record's own raw field
 * is used only when report is null or carries no rawMacroCura.
 */
fun DiagnosisHistoryDetailData.toReportPayload(): DiagnosisReportPayload =
    mapMacroCuraToReportPayload(
        diagnosisId = id,
        diagnosisDate = createdAt,
        structured = report,
        raw = report?.rawMacroCura ?: raw
    )

fun mapMacroCuraToReportPayload(
    diagnosisId: String?,
    diagnosisDate: String?,
    structured: HistoryStructuredReport? = null,
    raw: MacroCuraRaw?,
    faceImageUrl: String? = null,
    tongueImageUrl: String? = null
): DiagnosisReportPayload {
    val health = structured?.constitution
    val rawHealth = raw?.healthAnalysis
    val bmiEvaluate = structured?.weightEval
    val rawBmi = raw?.bmiEvaluate

    // The score is a Float taken from the structured constitution, or from raw when that is null.
    // The progress value is derived from the unrounded score, while the displayed score is
    // rounded.
    val score = health?.healthScore ?: rawHealth?.healthScore
    // 把 physiqueName 拆成主/副体质
    val physiqueParts = splitPhysiqueName(health?.physiqueName ?: rawHealth?.physiqueName)
    val bmiScore = bmiEvaluate?.bmiScore ?: rawBmi?.bmiScore
    val bmiLabel = bmiEvaluate?.bmiLabel ?: rawBmi?.bmiLabel
    // The description goes through three sources in order: structured introduction, then raw
    // describe, then raw introduction.
    val bmiDesc = bmiEvaluate?.introduction ?: rawBmi?.describe ?: rawBmi?.introduction

    // Features are flattened from every mainReflect, with blanks dropped and duplicates removed in
    // first-seen order. bmiLevel gets a "BMI" prefix unless the label already has one, so "偏瘦"
    // becomes "BMI偏瘦". A BMI of 22 gives a progress of (22-15)/25 = 0.28.
    val analysis = DiagnosisReportAnalysis(
        score = score?.roundToInt(),
        scoreLevel = health?.healthLevel ?: rawHealth?.healthLevel,
        scoreProgress = score?.let(::mapHealthScoreProgress),
        constitutionType = physiqueParts.first,
        constitutionTags = physiqueParts.second,
        constitutionDesc = health?.healthTip ?: rawHealth?.healthTip,
        features = raw?.mainReflects
            ?.flatMap(MainReflect::features)
            .orEmpty()
            .filter(String::isNotBlank)
            .distinct(),
        bmi = bmiScore,
        bmiLevel = bmiLabel?.let { label -> if (label.startsWith("BMI")) label else "BMI$label" },
        // BMI 15–40 线性映射到 0–1 的进度
        bmiProgress = bmiScore?.let { score -> ((score - 15f) / 25f).coerceIn(0f, 1f) },
        bmiDesc = bmiDesc,
        risks = resolveDiseaseRisks(structured, raw)
    )

    return DiagnosisReportPayload(
        diagnosisId = diagnosisId,
        diagnosisDate = diagnosisDate,
        analysis = analysis,
        tongue = mapTongue(raw, faceImageUrl, tongueImageUrl),
        organ = mapOrgan(raw, structured),
        advice = mapAdvice(raw)
    )
}

/**
 * 拆分 physiqueName 为主/副体质（按中文顿号/逗号/英文逗号分隔）。
 */
private fun splitPhysiqueName(raw: String?): Pair<String?, String?> {
    // Null or blank input yields no primary and no secondary constitution.
    if (raw.isNullOrBlank()) return Pair(null, null)
    val tokens = raw.split("、", "，", ",").map(String::trim).filter(String::isNotEmpty)
    // The token list is empty only when the input is just separators and spaces. In that case the
    // original string is returned unchanged as the primary.
    if (tokens.isEmpty()) return Pair(raw, null)

    // 主：第一个；若未带"体质"后缀则补上
    val primarySource = tokens.first()
    val primary = if (primarySource.endsWith("体质")) primarySource else "${primarySource}体质"
    // 副：剩余部分用中文顿号拼回
    val secondary = tokens.drop(1).joinToString("、").takeIf { it.isNotBlank() }
    return Pair(primary, secondary)
}

/**
 * Health scores from 40 to 100 map linearly onto 0–1. A score of 70 gives 0.5, and anything at or
 * below 40 gives 0.
 */
private fun mapHealthScoreProgress(score: Float): Float = ((score - 40f) / 60f).coerceIn(0f, 1f)

private fun resolveDiseaseRisks(
    structured: HistoryStructuredReport?,
    raw: MacroCuraRaw?
): List<DiagnosisReportRisk> {
    // ifEmpty sends an empty structured list, not only a null one, to the raw details.
    val details = structured?.diseaseRisk?.riskDetails.orEmpty()
        .ifEmpty { raw?.riskDescribe?.riskDetails.orEmpty() }
    // Overviews are used only when neither source has risk details. They carry no description, so
    // desc stays null.
    if (details.isNotEmpty()) {
        return details.map { detail ->
            DiagnosisReportRisk(
                level = normalizeRiskLevel(detail.riskLevel),
                name = detail.featureName,
                desc = detail.featureDesc ?: detail.healthSuggest
            )
        }
    }
    val overviews = structured?.constitution?.riskOverviews.orEmpty()
        .ifEmpty { raw?.riskOverviews.orEmpty() }
    return overviews.map { overview ->
        DiagnosisReportRisk(
            level = normalizeRiskLevel(overview.level),
            name = overview.name,
            desc = null
        )
    }
}

/**
 * Checks run in order, so a level containing both "高" and "中" becomes "高风险". A null level becomes
 * an empty string, and unmatched text passes through unchanged.
 */
private fun normalizeRiskLevel(raw: String?): String = when {
    raw.orEmpty().contains("高") -> "高风险"
    raw.orEmpty().contains("中") -> "中风险"
    raw.orEmpty().contains("低") || raw.orEmpty().contains("轻") -> "低风险"
    else -> raw.orEmpty()
}

private fun mapTongue(
    raw: MacroCuraRaw?,
    preferredFaceUrl: String? = null,
    preferredTongueUrl: String? = null
): DiagnosisReportTongue? {
    // Without raw data, the tongue section holds only the caller's URLs, with blank ones treated
    // as absent. It is null if both are missing.
    if (raw == null) {
        if (preferredFaceUrl.isNullOrBlank() && preferredTongueUrl.isNullOrBlank()) return null
        return DiagnosisReportTongue(
            faceImageUrl = preferredFaceUrl?.takeIf { it.isNotBlank() },
            tongueImageUrl = preferredTongueUrl?.takeIf { it.isNotBlank() }
        )
    }
    // A non-blank URL from the caller wins. Otherwise the recognition URL is tried before the
    // abnormal one.
    val faceImageUrl = preferredFaceUrl?.takeIf(String::isNotBlank)
        ?: raw.faceRecognition?.ffUrl
        ?: raw.faceAbnormal?.ffUrl
    // Both tfUrl fields are tried before either tbUrl.
    val tongueImageUrl = preferredTongueUrl?.takeIf(String::isNotBlank)
        ?: raw.tongueRecognition?.tfUrl
        ?: raw.tongueAbnormal?.tfUrl
        ?: raw.tongueRecognition?.tbUrl
        ?: raw.tongueAbnormal?.tbUrl
    val faceFeatures = raw.faceAbnormal?.abnormalDetails.orEmpty().map { detail ->
        DiagnosisReportTextItem(
            title = detail.abnormalFeature,
            desc = detail.abnormalAnalysis
        )
    }
    val tongueFeatures = raw.tongueAbnormal?.abnormalDetails.orEmpty().map { detail ->
        DiagnosisReportTextItem(
            title = detail.abnormalFeature,
            desc = detail.abnormalAnalysis
        )
    }

    // The section is dropped only when there are no images and no abnormal items.
    return if (faceImageUrl != null || tongueImageUrl != null || faceFeatures.isNotEmpty() || tongueFeatures.isNotEmpty()) {
        DiagnosisReportTongue(
            faceImageUrl = faceImageUrl,
            tongueImageUrl = tongueImageUrl,
            faceItems = faceFeatures,
            tongueItems = tongueFeatures
        )
    } else {
        null
    }
}

private fun mapOrgan(
    raw: MacroCuraRaw?,
    structured: HistoryStructuredReport?
): DiagnosisReportOrgan? {
    val healthVisceras = raw?.healthVisceras.orEmpty().map { organ ->
        DiagnosisReportOrganItem(
            name = organ.name,
            rating = organ.star,
            desc = organ.introduction,
            level = organ.level
        )
    }
    val solarTerm = mapSolarTerm(raw, structured)

    // The organ section exists if there are viscera ratings or a solar term section.
    return if (healthVisceras.isNotEmpty() || solarTerm != null) {
        DiagnosisReportOrgan(
            organs = healthVisceras,
            solarTerm = solarTerm
        )
    } else {
        null
    }
}

private fun mapSolarTerm(
    raw: MacroCuraRaw?,
    structured: HistoryStructuredReport?
): DiagnosisReportSolarTerm? {
    val solarTerm = raw?.solarTermsRisks
    val structuredSolar = structured?.currentSolar
    // Each field falls back on its own, so one solar term can mix raw and structured values.
    val solarName = solarTerm?.solarName ?: structuredSolar?.solarName
    val seasonName = solarTerm?.seasonName ?: structuredSolar?.seasonName
    val riskLevel = solarTerm?.riskLevel ?: structuredSolar?.riskLevel
    val describe = solarTerm?.describe ?: structuredSolar?.describe
    val introduction = solarTerm?.introduction ?: structuredSolar?.introduction
    val tip = solarTerm?.tip ?: structuredSolar?.tip
    // The raw risk details are used only when non-empty. Otherwise the structured list is used, or
    // an empty list.
    val riskDetails = (solarTerm?.riskDetails?.takeIf { it.isNotEmpty() } ?: structuredSolar?.riskDetails.orEmpty())
        .map { detail ->
            DiagnosisReportSolarRiskDetail(
                name = detail.name,
                score = detail.score
            )
        }

    // seasonName and riskLevel alone do not keep the section; at least one of the checked fields
    // must have content.
    return if (solarName.isNullOrBlank() && describe.isNullOrBlank() && introduction.isNullOrBlank() && tip.isNullOrBlank() && riskDetails.isEmpty()) {
        null
    } else {
        DiagnosisReportSolarTerm(
            solarName = solarName,
            seasonName = seasonName,
            riskLevel = riskLevel,
            describe = describe,
            introduction = introduction,
            tip = tip,
            riskDetails = riskDetails
        )
    }
}

private fun mapAdvice(raw: MacroCuraRaw?): DiagnosisReportAdvice? {
    val sports = raw?.sportsHealth
    val emotional = raw?.emotionalLifestyle

    // The section is null only when both sources are absent. If either exists but all its fields
    // are blank, both item lists come back empty.
    if (sports == null && emotional == null) return null

    // Items keep a fixed order and fixed titles, and their text is trimmed. Blank fields add no
    // item.
    val sportsAdvice = buildList {
        sports?.advice?.takeIf(String::isNotBlank)?.let { add(DiagnosisReportTextItem("适合的运动", it.trim())) }
        sports?.attention?.takeIf(String::isNotBlank)?.let { add(DiagnosisReportTextItem("注意事项", it.trim())) }
    }

    val emotionalAdvice = buildList {
        emotional?.healthAdvice?.takeIf(String::isNotBlank)?.let { add(DiagnosisReportTextItem("情志建议", it.trim())) }
        emotional?.sleepAdvice?.takeIf(String::isNotBlank)?.let { add(DiagnosisReportTextItem("作息建议", it.trim())) }
        emotional?.lifeAdvice?.takeIf(String::isNotBlank)?.let { add(DiagnosisReportTextItem("生活建议", it.trim())) }
        emotional?.musicAdvice?.takeIf(String::isNotBlank)?.let { add(DiagnosisReportTextItem("中医五行音乐推荐", it.trim())) }
    }

    return DiagnosisReportAdvice(
        exerciseItems = sportsAdvice,
        lifestyleItems = emotionalAdvice
    )
}
