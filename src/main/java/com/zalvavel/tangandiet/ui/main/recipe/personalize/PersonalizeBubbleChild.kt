/*
 * Child entry of a bubble category: label, optional target user, action.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

data class PersonalizeBubbleChild(
  val label: String,
  val targetUserId: String? = null,
  val action: String = "",
)
