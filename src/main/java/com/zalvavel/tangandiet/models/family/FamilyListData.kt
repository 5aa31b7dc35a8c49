/*
 * Holds the list of plans; a null list is distinct from an empty one.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyListData(
    val plans: List<FamilyPlanView>? = null
)
