/*
 * Lists the three modes in which a personalize bubble can be shown.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

enum class PersonalizeBubbleMode {
    PERSONAL,
    FAMILY_ALL,
    FAMILY_MEMBER
}
