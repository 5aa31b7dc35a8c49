/*
 * Mutable food-scale user record; both intake figures default to 0, and toString prints only the
 * two ids.
 */
package com.norveto.ppscale.vo

/** 食物秤上的用户：id 与当天的目标、已摄入热量。 */
class PPKorreUserModel {
    var userID: String? = null
    var memberID: String? = null
    /** 目标与已摄入热量（kcal） */
    var targetIntake: Int = 0
    var currentIntake: Int = 0

    override fun toString(): String = "PPKorreUserModel(userID=$userID, memberID=$memberID)"
}
