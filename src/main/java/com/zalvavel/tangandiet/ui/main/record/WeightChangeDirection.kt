/*
 * Three-way direction of a weight change: up, down or neither.
 */
package com.zalvavel.tangandiet.ui.main.record

enum class WeightChangeDirection { UP, DOWN, NONE }
