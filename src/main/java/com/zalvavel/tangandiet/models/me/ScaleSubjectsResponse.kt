/*
 * Wraps a nullable list of scale subjects, which defaults to null when omitted.
 */
package com.zalvavel.tangandiet.models.me

data class ScaleSubjectsResponse(
    val subjects: List<ScaleSubject>? = null
)
