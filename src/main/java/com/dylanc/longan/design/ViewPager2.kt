/*
 * Builds ViewPager2 FragmentStateAdapter instances from an array of fragments or an
 * index-to-fragment factory. Each entry point narrows down to the top-level overload, with the
 * receiver supplying the fragment manager and lifecycle.
 */
package com.dylanc.longan.design

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * itemCount equals the array size, so the factory lambda only sees valid indexes and hands back
 * the same stored fragment instance for a position.
 */
fun FragmentActivity.FragmentStateAdapter(
  fragments: Array<Fragment>,
  isLazyLoading: Boolean = false
): FragmentStateAdapter {
  return FragmentStateAdapter(
    itemCount = fragments.size,
    isLazyLoading = isLazyLoading
  ) {
    fragments[it]
  }
}

fun Fragment.FragmentStateAdapter(
  fragments: Array<Fragment>,
  isLazyLoading: Boolean = false
): FragmentStateAdapter {
  return FragmentStateAdapter(
    itemCount = fragments.size,
    isLazyLoading = isLazyLoading
  ) {
    fragments[it]
  }
}

/**
 * Uses the activity's supportFragmentManager and the activity's own lifecycle.
 */
fun FragmentActivity.FragmentStateAdapter(
  itemCount: Int,
  isLazyLoading: Boolean = false,
  block: (Int) -> Fragment
): FragmentStateAdapter {
  return FragmentStateAdapter(
    fragmentManager = supportFragmentManager,
    lifecycle = lifecycle,
    itemCount = itemCount,
    isLazyLoading = isLazyLoading,
    block = block
  )
}

/**
 * Uses childFragmentManager and the fragment's lifecycle, so pages are nested under this fragment.
 */
fun Fragment.FragmentStateAdapter(
  itemCount: Int,
  isLazyLoading: Boolean = false,
  block: (Int) -> Fragment
): FragmentStateAdapter {
  return FragmentStateAdapter(
    fragmentManager = childFragmentManager,
    lifecycle = lifecycle,
    itemCount = itemCount,
    isLazyLoading = isLazyLoading,
    block = block
  )
}

fun FragmentStateAdapter(
  fragmentManager: FragmentManager,
  lifecycle: Lifecycle,
  itemCount: Int,
  isLazyLoading: Boolean = false,
  block: (Int) -> Fragment
): FragmentStateAdapter {
  // itemCount and block are captured once, so a later change to the page count needs a new
  // adapter.
  return object : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount() = itemCount

    override fun createFragment(position: Int) = block(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
      super.onAttachedToRecyclerView(recyclerView)
      if (isLazyLoading) {
        // Caching itemCount views keeps every page that has been visited in RecyclerView's view
        // cache instead of recycling it when scrolled away.
        recyclerView.setItemViewCacheSize(itemCount)
      }
    }
  }
}

/**
 * 由于 ViewPager2 使用 FragmentStateAdapter 时会根据 position 设置 Fragment
 * 的 tag 为 "f$position"，因此可以通过此函数获取对应页面上的 Fragment。
 * 例如获取指定页面上的 A_Fragment：
 *     supportFragmentManager.findFragmentByTag("f$currentItem") as A_Fragment?
 *     viewPager2.findFragment<A_Fragment>(supportFragmentManager, currentItem)
 */
fun <T : Fragment> ViewPager2.findFragment(
  fragmentManager: FragmentManager, position: Int
): T? = fragmentManager.findFragmentByTag("f$position") as T?
