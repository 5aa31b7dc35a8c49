/*
 * Hosts a two-page ViewPager2 and keeps a pair of tab labels in step with it by toggling their
 * selected state and bold typeface. A page-change callback restyles the labels on every page
 * change. When the basic-info page becomes current, the callback also tells the resumed
 * RecordBasicInfoFragment child that it is visible, and so does showing this fragment again while
 * it is resumed. The callback is registered in initData and removed in onDestroyView. A "more"
 * button opens a popup whose device-management action starts DeviceConnectionActivity.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Intent
import android.graphics.Typeface
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.dylanc.longan.topActivity
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBinding
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricSwitcherMember

/**
 * 建档页：顶部「基础信息 / 体质报告」切换 + ViewPager2。
 */
class RecordFragment :
    BaseFragment<FragmentRecordBinding>(FragmentRecordBinding::inflate) {

    /**
     * applyTabSelection compares each label's list position with a page index, so this order must
     * follow the adapter's page order.
     */
    private val tabTexts
        get() = listOf(mBinding.tvTabBasicInfo, mBinding.tvTabConstitutionReport)

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            applyTabSelection(position)
            if (position == RecordPagerAdapter.PAGE_BASIC_INFO) {
                notifyBasicInfoVisible()
            }
        }
    }

    override fun initData() {
        mBinding.vpRecord.adapter = RecordPagerAdapter(this)
        // With only two pages, a limit of one keeps both pages created while the other is shown.
        mBinding.vpRecord.offscreenPageLimit = 1
        mBinding.vpRecord.registerOnPageChangeCallback(pageChangeCallback)
        // Styles the labels directly at setup instead of waiting for the callback.
        applyTabSelection(RecordPagerAdapter.PAGE_BASIC_INFO)
    }

    override fun onDestroyView() {
        // Removed before super so the binding is still reachable; otherwise the pager would keep
        // calling into this fragment after its view is gone.
        mBinding.vpRecord.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden-state change while not resumed is ignored, so a child is only notified when it
        // can actually be seen.
        if (!hidden && isResumed) {
            notifyBasicInfoVisible()
        }
    }

    private fun notifyBasicInfoVisible() {
        // Skips when the report page is current. If no basic-info child is resumed, firstOrNull
        // yields null and nothing is called.
        if (mBinding.vpRecord.currentItem != RecordPagerAdapter.PAGE_BASIC_INFO) return
        childFragmentManager.fragments
            .filterIsInstance<RecordBasicInfoFragment>()
            .firstOrNull { it.isResumed }
            ?.onParentTabVisible()
    }

    override fun initListener() {
        mBinding.tvTabBasicInfo.setOnClickListener {
            selectSubTab(RecordPagerAdapter.PAGE_BASIC_INFO)
        }
        mBinding.tvTabConstitutionReport.setOnClickListener {
            selectSubTab(RecordPagerAdapter.PAGE_CONSTITUTION_REPORT)
        }
        mBinding.btnMore.setOnClickListener {
            showMoreDialog()
        }
    }

    private fun showMoreDialog() {
        val dialog = RecordMoreDialog(requireContext()).also { d ->
            d.onDeviceManagement = {
                val activity = topActivity
                activity.startActivity(
                    Intent(activity, DeviceConnectionActivity::class.java).putExtras(bundleOf())
                )
            }
        }
        XPopup.Builder(requireContext()).asCustom(dialog).show()
    }

    private fun selectSubTab(index: Int) {
        // A real page change lets the callback restyle the labels. Tapping the current tab fires
        // no page change, so the labels are applied directly.
        if (mBinding.vpRecord.currentItem != index) {
            mBinding.vpRecord.setCurrentItem(index, true)
        } else {
            applyTabSelection(index)
        }
    }

    private fun applyTabSelection(index: Int) {
        tabTexts.forEachIndexed { i, tv ->
            val selected = i == index
            tv.isSelected = selected
            tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /** This tab shows only the user's own archive, so the basic-info page shows its archive cards. */
    fun shouldShowMemberArchiveCards(): Boolean = true

    /** No family member tabs here: the lab metric screen gets no member switcher. */
    fun labMetricSwitcherMembers(): List<LabMetricSwitcherMember> = emptyList()

    /** A pull-to-refresh on the basic-info page: that page reloads its own data; no member list to reload here. */
    fun onChildArchivePullRefresh() = Unit

    /** Opened for a member (e.g. from a message): shows the basic-info page. */
    fun selectMemberByUserId(userId: String) {
        selectSubTab(RecordPagerAdapter.PAGE_BASIC_INFO)
    }
}
