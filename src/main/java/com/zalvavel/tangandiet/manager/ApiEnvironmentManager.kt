/*
 * Resolves the backend base URL from the persisted setting and stores a new choice, defaulting to
 * the production host; retrofitBaseUrl adds the trailing slash that a Retrofit base URL needs.
 */
package com.zalvavel.tangandiet.manager

/**
 * 统一管理 App 内部后台接口环境。
 *
 * 默认同时支持生产和 QA，选择结果写入 DataStoreManager，
 * 后续通过 [currentBaseUrl] / [retrofitBaseUrl] 读取。
 */
object ApiEnvironmentManager {
    private const val KEY_API_BASE_URL = "api_base_url"

    const val PROD_BASE_URL = "https://api.dietapp.example"
    const val QA_BASE_URL = "https://qaapi.dietapp.example"

    fun currentBaseUrl(): String {
        val saved = DataStoreManager.getData(KEY_API_BASE_URL, "").trim()
        return when {
            saved.equals(PROD_BASE_URL, ignoreCase = true) -> PROD_BASE_URL
            saved.equals(QA_BASE_URL, ignoreCase = true) -> QA_BASE_URL
            // A saved URL that matches neither known host, ignoring case, is returned as saved, so
            // a custom host is kept; an empty value falls back to production.
            saved.isNotEmpty() -> saved
            else -> PROD_BASE_URL
        }
    }

    fun isQa(): Boolean = currentBaseUrl().equals(QA_BASE_URL, ignoreCase = true)

    fun setBaseUrl(url: String) {
        val normalized = url.trim()
        require(normalized.isNotEmpty()) { "baseUrl is blank" }
        DataStoreManager.putData(KEY_API_BASE_URL, normalized)
    }

    fun retrofitBaseUrl(): String {
        val base = currentBaseUrl()
        return if (base.endsWith("/")) base else "$base/"
    }
}
