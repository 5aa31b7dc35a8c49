/*
 * Feeds a ViewPager2 with one RecordBasicInfoFragment per Page, taken from the list last given to
 * submit. Each Page's stableId backs both getItemId and containsItem, so a fragment keeps its
 * state across a resubmitted list while its id is still present.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ArchiveMemberPagerAdapter(
    host: Fragment
) : FragmentStateAdapter(host) {

    data class Page(
        val proxyUserId: String?,
        val stableId: Long,
        val roleAccentColor: Int = 0xFFC94520.toInt(),
        val showPersonalArchive: Boolean = true,
        val memberLabel: String? = null
    )

    private var pages: List<Page> = emptyList()

    fun submit(pages: List<Page>) {
        this.pages = pages
        notifyDataSetChanged()
    }

    fun pageAt(position: Int): Page? = pages.getOrNull(position)

    /**
     * Returns -1 when no page matches, and a null argument finds the page whose proxyUserId is
     * null.
     */
    fun indexOfProxy(proxyUserId: String?): Int =
        pages.indexOfFirst { it.proxyUserId == proxyUserId }

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        val page = pages[position]
        return RecordBasicInfoFragment.newInstance(
            page.proxyUserId,
            page.roleAccentColor,
            page.showPersonalArchive,
            page.memberLabel
        )
    }

    override fun getItemId(position: Int): Long = pages[position].stableId

    override fun containsItem(itemId: Long): Boolean = pages.any { it.stableId == itemId }

    companion object {
        const val SELF_STABLE_ID = -1L

        /**
         * A null id maps to SELF_STABLE_ID (-1), and any other id uses its String hash widened to
         * Long.
         */
        fun stableIdOf(proxyUserId: String?): Long =
            proxyUserId?.hashCode()?.toLong() ?: SELF_STABLE_ID
    }
}
