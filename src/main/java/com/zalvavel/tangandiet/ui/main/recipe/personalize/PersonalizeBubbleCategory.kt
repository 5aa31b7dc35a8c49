/*
 * One personalization bubble category, whose badge text and expandability are derived from its
 * badge fields and children.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

data class PersonalizeBubbleCategory(
  val id: String,
  val title: String,
  val colors: PersonalizeBubbleColors,
  val badgeCount: Int? = null,
  val badgeLabel: String? = null,
  val children: List<PersonalizeBubbleChild> = emptyList(),
  val filled: Boolean = true,
  val action: String = "",
  val targetUserId: String? = null,
) {
  val expandable: Boolean
    get() = badgeText != null && children.isNotEmpty()

  val badgeText: String?
    get() {
      if (!badgeLabel.isNullOrBlank()) return badgeLabel
      // Counts over 99 show "99+"; a null count means no badge, so expandable is false.
      return badgeCount?.let { if (it > 99) "99+" else it.toString() }
    }
}
