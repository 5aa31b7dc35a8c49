/*
 * Feeds exactly three pages to a RecyclerView-backed pager. Each page is a full-size FrameLayout
 * wrapping a vertical LinearLayout, and the owner's bindDay callback fills that container for the
 * page's position.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/** 食谱单日视图 ViewPager 适配器：固定 3 页，每页内容由 bindDay 填充。 */
internal class RecipeDayPagerAdapter(
    private val bindDay: (LinearLayout, Int) -> Unit
) : RecyclerView.Adapter<RecipeDayPagerAdapter.DayPageHolder>() {

    companion object {
        const val PAGE_COUNT = 3
    }

    class DayPageHolder(
        pageRoot: FrameLayout,
        val content: LinearLayout
    ) : RecyclerView.ViewHolder(pageRoot)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayPageHolder {
        val pageRoot = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val content = LinearLayout(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            // Stops views inside the page from taking focus.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        pageRoot.addView(content)
        return DayPageHolder(pageRoot, content)
    }

    override fun onBindViewHolder(holder: DayPageHolder, position: Int) {
        // Holders are recycled, so a reused container still holds another position's views.
        // Clearing it first keeps bindDay from stacking new rows on old ones.
        holder.content.removeAllViews()
        // Position runs from 0 to 2, since getItemCount is fixed at PAGE_COUNT.
        bindDay.invoke(holder.content, position)
    }

    override fun getItemCount(): Int = PAGE_COUNT
}
