/*
 * Bottom popup for choosing one of two day counts and confirming it. selectedDays starts at
 * DAY_ONE, select changes it, and renderSelection redraws both cards' backgrounds and radio icons.
 * Confirm passes the choice to onConfirm without dismissing, so the caller closes the popup, and
 * setSubmitting lets it lock the choice and confirm while work runs.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRemedyDayBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

/**
 * 底部弹框：两个天数选项。
 */
class RemedyDayDialog(
    context: Context,
    private val suggestedFromWeight: Boolean = false
) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogRemedyDayBinding
    var onConfirm: ((days: Int) -> Unit)? = null
    /**
     * Only select writes this, so it stays DAY_ONE or DAY_TWO.
     */
    var selectedDays: Int = 1
        private set
    /**
     * While true, card taps and confirm taps are ignored.
     */
    private var submitting = false

    override fun getImplLayoutId() = R.layout.dialog_remedy_day

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRemedyDayBinding.bind(popupImplView)
        // Without this flag the title and subtitle keep the layout's own text.
        if (suggestedFromWeight) {
            mBinding.tvTitle.setText(R.string.remedy_day_suggest_title)
            mBinding.tvSubtitle.setText(R.string.remedy_day_suggest_subtitle)
        }
        renderSelection()
        mBinding.layoutDayOne.setOnClickListener { select(DAY_ONE) }
        mBinding.layoutDayTwo.setOnClickListener { select(DAY_TWO) }
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnCancel.setOnClickListener { dismiss() }
        mBinding.btnConfirm.setOnClickListener {
            if (submitting) return@setOnClickListener
            // invoke returns Unit, so the elvis branch dismisses only when onConfirm is null;
            // otherwise the popup stays open.
            onConfirm?.invoke(selectedDays) ?: dismiss()
        }
    }

    fun setSubmitting(busy: Boolean) {
        submitting = busy
        // Before onCreate only the flag is stored; the confirm listener still checks it.
        if (!::mBinding.isInitialized) return
        mBinding.btnConfirm.isEnabled = !busy
    }

    private fun select(days: Int) {
        // Tapping the already selected card skips re-rendering.
        if (submitting || selectedDays == days) return
        selectedDays = days
        renderSelection()
    }

    private fun renderSelection() {
        // Any value other than DAY_ONE marks the second card as selected.
        val dayOne = selectedDays == DAY_ONE
        mBinding.layoutDayOne.setBackgroundResource(
            if (dayOne) R.drawable.bg_remedy_day_card_selected else R.drawable.bg_remedy_day_card
        )
        mBinding.layoutDayTwo.setBackgroundResource(
            if (dayOne) R.drawable.bg_remedy_day_card else R.drawable.bg_remedy_day_card_selected
        )
        mBinding.ivDayOne.setImageResource(
            if (dayOne) R.drawable.ic_remedy_radio_on else R.drawable.ic_remedy_radio_off
        )
        mBinding.ivDayTwo.setImageResource(
            if (dayOne) R.drawable.ic_remedy_radio_off else R.drawable.ic_remedy_radio_on
        )
    }

    companion object {
        const val DAY_ONE = 1
        const val DAY_TWO = 2
    }
}
