/*
 * Four phase names as string constants, for comparing with a session's phase field.
 */
package com.zalvavel.tangandiet.models.recipe

object IntermittentFastingPhase {
    const val EATING = "eating"
    const val FASTING = "fasting"
    const val WAITING = "waiting"
    const val COMPLETED = "completed"
}
