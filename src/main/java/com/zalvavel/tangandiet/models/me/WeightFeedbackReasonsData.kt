/*
 * Reply to a reason submission, with a nullable ok flag and record id.
 */
package com.zalvavel.tangandiet.models.me

data class WeightFeedbackReasonsData(
    val ok: Boolean? = null,
    val recordId: String? = null,
)
