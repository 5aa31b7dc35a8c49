/*
 * A single parsed province entry: its name and its city names.
 */
package com.zalvavel.tangandiet.ui.hometaste

data class ProvinceNode(
    val name: String,
    val city: List<String> = emptyList()
)
