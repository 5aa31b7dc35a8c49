/*
 * Result codes for a user-sync operation, each carrying its integer type value.
 */
package com.norveto.ppscale.vo

enum class PPSyncUserErrorType(val type: Int) {
    PPSyncUserErrorTypeNone(0), // 无错误
    PPSyncUserErrorTypeFailure(1), // 同步失败
    PPSyncUserErrorTypeSelecting(2), // 选人并发错误
    PPSyncUserErrorTypeNeedSyncName(3), // 需要同步用户名
    PPSyncUserErrorTypeStorageFull(4), // 体脂称内存满

    /**
     * Sits apart at 255, outside the consecutive 0 to 4 codes.
     */
    PPSyncUserErrorTypeInvalidData(255) // 无效结果
}
