/*
 * Recovers from a failed text-link load by reporting Exceptions and emitting an empty list in
 * place of the links.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<TextLinkItem>>.fetchTextLinksError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(listOf())
}
