/*
 * Describes one page of a paged listing.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisHistoryPagination(
    val page: Int = 1,
    val pageSize: Int = 10,
    val total: Int = 0,
    val totalPages: Int = 0,
) {
    /**
     * True only while page is below totalPages, so page 2 of 3 gives true and the default
     * totalPages of 0 gives false.
     */
    val hasNextPage: Boolean
        get() = page < totalPages
}
