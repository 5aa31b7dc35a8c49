/*
 * Carries one nullable error message and nothing else.
 */
package com.zalvavel.tangandiet.models

class ExceptionError(
    val error: String?
)
