/*
 * One family table's data: members, capacity, plan label, recipe-generated flag, and a kind that
 * defaults to "primary".
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

data class FamilyManageTable(
    val id: String,
    val name: String,
    val planLabel: String,
    val capacity: Int,
    val members: List<FamilyManageMember>,
    val recipeGenerated: Boolean,
    val kind: String = "primary",
)
