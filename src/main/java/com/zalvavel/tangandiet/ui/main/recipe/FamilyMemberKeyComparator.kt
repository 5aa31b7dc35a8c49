/*
 * Orders map entries by their nullable string keys, with null keys first.
 */
package com.zalvavel.tangandiet.ui.main.recipe

internal class FamilyMemberKeyComparator : Comparator<Map.Entry<String?, *>> {
    override fun compare(a: Map.Entry<String?, *>, b: Map.Entry<String?, *>): Int = compareValues(a.key, b.key)
}
