/*
 * Shows a centered dialog that asks whether any ingredients are left over, with two buttons for no
 * and yes. The Style passed at construction sets the background, text, text appearances and button
 * labels. onCreate binds the inflated layout, applies the style, and then wires each button. Each
 * button dismisses the dialog and hands its callback to dismissWith. Callers set onNone or
 * onHasLeftovers before the user taps; if the callback is null, the button only closes the dialog.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogLeftoverPantryAskBinding

/** 完成菜谱后：确认是否有剩余食材。 */
class LeftoverPantryAskDialog(
    context: Context,
    private val style: Style = Style.ASK_LEFTOVER,
) : CenterPopupView(context) {

    /**
     * Chosen once in the constructor and read only by applyStyle; ASK_LEFTOVER is the default.
     */
    enum class Style {
        ASK_LEFTOVER,

        EARLY_DAY2,
    }

    private lateinit var binding: DialogLeftoverPantryAskBinding

    var onNone: (() -> Unit)? = null
    var onHasLeftovers: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_leftover_pantry_ask

    /**
     * The dialog width is the screen width minus the margin on both sides; for example, a 1080px
     * screen with a 48px margin gives 984px.
     */
    override fun getMaxWidth(): Int {
        val margin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        return resources.displayMetrics.widthPixels - margin * 2
    }

    override fun onCreate() {
        super.onCreate()
        // binding has to be assigned before applyStyle and the click listeners, because both use
        // it.
        binding = DialogLeftoverPantryAskBinding.bind(getPopupImplView())
        applyStyle()

        // The callback is passed to dismissWith instead of being called directly, so the popup is
        // told to close before the caller's code runs.
        binding.btnNone.setOnClickListener { dismissWith { onNone?.invoke() } }
        binding.btnHas.setOnClickListener { dismissWith { onHasLeftovers?.invoke() } }
    }

    private fun applyStyle() {
        // Both branches set the same seven view properties, so any new style needs to set all of
        // them.
        when (style) {
            Style.ASK_LEFTOVER -> {
                binding.root.setBackgroundResource(R.drawable.bg_leftover_pantry_ask_dialog)
                binding.tvTitle.setText(R.string.recipe_leftover_pantry_ask_title)
                binding.tvTitle.setTextAppearance(R.style.b_16_2D3130)
                binding.tvDesc.setText(R.string.recipe_leftover_pantry_ask_desc)
                binding.tvDesc.setTextAppearance(R.style.n_13_802D3130)
                binding.btnNone.setText(R.string.recipe_leftover_pantry_ask_none)
                binding.btnHas.setText(R.string.recipe_leftover_pantry_ask_has)
            }

            Style.EARLY_DAY2 -> {
                binding.root.setBackgroundResource(R.drawable.bg_dialog_recipe_checkup_tip)
                binding.tvTitle.setText(R.string.recipe_leftover_pantry_ask_title_day2)
                binding.tvTitle.setTextAppearance(R.style.b_16_FF000000)
                binding.tvDesc.setText(R.string.recipe_leftover_pantry_ask_desc_day2)
                binding.tvDesc.setTextAppearance(R.style.n_14_B32D3130)
                binding.btnNone.setText(R.string.recipe_leftover_pantry_ask_none_day2)
                binding.btnHas.setText(R.string.recipe_leftover_pantry_ask_has_day2)
            }
        }
    }
}
