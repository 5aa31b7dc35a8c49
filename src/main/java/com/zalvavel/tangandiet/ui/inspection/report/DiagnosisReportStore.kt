/*
 * Keeps one session id and report payload in process-wide volatile fields, which only update sets
 * and clear resets.
 */
package com.zalvavel.tangandiet.ui.inspection.report

import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportPayload

/**
 * 体质报告临时存储（ConstitutionReportActivity）
 *
 * 用途：
 * - 复用现有 `RecordConstitutionReportFragment` + `RecordViewModel` 的展示逻辑。
 * - 在进入报告页之前，先写入本地缓存，Fragment 读取缓存进行渲染。
 */
object DiagnosisReportStore {

    @Volatile
    var sessionId: String? = null
        private set

    @Volatile
    var report: DiagnosisReportPayload? = null
        private set

    /**
     * Null arguments are stored as given, so update(null, null) has the same effect as clear().
     */
    fun update(sessionId: String?, payload: DiagnosisReportPayload?) {
        this.sessionId = sessionId
        this.report = payload
    }

    fun clear() {
        sessionId = null
        report = null
    }
}
