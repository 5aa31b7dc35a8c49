/*
 * Paging metadata for questionnaire history, where hasNextPage stays true while page is below
 * totalPages.
 */
package com.zalvavel.tangandiet.models.metabolism

/**
 * 代谢问卷历史分页信息
 */
data class MetabolicHistoryPagination(
    val page: Int = 1,
    val pageSize: Int = 10,
    val total: Int = 0,
    val totalPages: Int = 0
) {
    val hasNextPage: Boolean
        get() = page < totalPages
}
