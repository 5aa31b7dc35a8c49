/*
 * Holds a text link with its sort order and a raw, nullable scope.
 */
package com.zalvavel.tangandiet.models.recipe

import com.zalvavel.tangandiet.models.LinkScope

data class TextLinkItem(
    val text: String = "",
    val url: String = "",
    val sortOrder: Int = 0,
    /**
     * 可为 null，读取时经 [LinkScope.normalize] 归一化。
     */
    val linkScope: String? = null
) {
    /**
     * A getter without a backing field, so it is recomputed on each access and, being declared in
     * the body, is left out of equals, hashCode and copy.
     */
    val resolvedLinkScope: String get() = LinkScope.normalize(linkScope)
}
