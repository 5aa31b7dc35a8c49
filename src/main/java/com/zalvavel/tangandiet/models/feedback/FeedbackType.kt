/*
 * Holds the string constants that name the three feedback form types.
 */
package com.zalvavel.tangandiet.models.feedback

object FeedbackType {
    const val ISSUE_FEEDBACK = "issue_feedback"
    const val PRODUCT_EXPERIENCE = "product_experience"
    const val RECIPE_ISSUE_FEEDBACK = "recipe_issue_feedback"
}
