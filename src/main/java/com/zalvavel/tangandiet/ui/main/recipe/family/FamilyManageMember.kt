/*
 * One member of a family table; isAdmin defaults to false.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

data class FamilyManageMember(
    val id: String,
    val name: String,
    val avatarRes: Int,
    val isAdmin: Boolean = false,
)
