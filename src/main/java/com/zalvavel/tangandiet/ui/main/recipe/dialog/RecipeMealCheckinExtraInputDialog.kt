/*
 * A bottom sheet for typing extra food for a meal check-in, capped at EXTRA_MAX characters.
 * onCreate binds the layout and pre-fills the field. A text watcher keeps a count label and the
 * confirm button's opacity in step with the text length. The field then takes focus and raises the
 * keyboard. Confirm trims the text, hides the keyboard, and hands the text to onConfirm only once
 * the dismiss has finished.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeMealCheckinExtraInputBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

class RecipeMealCheckinExtraInputDialog(
    context: Context,
    private val initialText: String,
    private val hintRes: Int = R.string.recipe_meal_checkin_extra_hint,
) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogRecipeMealCheckinExtraInputBinding

    var onConfirm: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_meal_checkin_extra_input

    /**
     * The base class can ask for targets before onCreate binds the views, so the isInitialized
     * check returns an empty list until then.
     */
    override fun navigationBarPaddingTargets(): List<View> =
        if (::mBinding.isInitialized) {
            listOfNotNull(mBinding.layoutSheet)
        } else {
            emptyList()
        }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecipeMealCheckinExtraInputBinding.bind(popupImplView)

        mBinding.etExtraFood.filters =
            arrayOf(InputFilter.LengthFilter(EXTRA_MAX))
        mBinding.etExtraFood.setHint(hintRes)
        mBinding.etExtraFood.setText(initialText)
        if (initialText.isNotEmpty()) {
            // The length filter is already set, so a longer initial text is cut to EXTRA_MAX.
            // Clamping keeps the cursor in range: 120 characters become 100, and the cursor goes
            // to 100.
            mBinding.etExtraFood.setSelection(initialText.length.coerceAtMost(EXTRA_MAX))
        }
        // The watcher is added after setText, so the pre-filled length has to be synced by hand
        // here.
        syncCountAndConfirm(mBinding.etExtraFood.text?.length ?: 0)

        mBinding.etExtraFood.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                syncCountAndConfirm(s?.length ?: 0)
            }
        })

        // Repeat taps within 1000 ms are ignored.
        mBinding.btnConfirm.doOnClick(1000) {
            val text = mBinding.etExtraFood.text?.toString()?.trim().orEmpty()
            hideKeyboard()
            dismissWith { onConfirm?.invoke(text) }
        }

        // Posting waits until the field is attached, so the focus request and showSoftInput can
        // take effect.
        mBinding.etExtraFood.post {
            mBinding.etExtraFood.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(mBinding.etExtraFood, InputMethodManager.SHOW_IMPLICIT)
        }
        // Called after binding, so that the padding now reaches layoutSheet.
        refreshNavigationBarPadding()
    }

    /**
     * The label shows length against EXTRA_MAX. Empty text only dims the button to 0.5 alpha; it
     * stays clickable.
     */
    private fun syncCountAndConfirm(length: Int) {
        mBinding.tvExtraCount.text =
            context.getString(R.string.recipe_meal_checkin_extra_count, length, EXTRA_MAX)
        mBinding.btnConfirm.alpha = if (length > 0) 1f else 0.5f
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(mBinding.etExtraFood.windowToken, 0)
    }

    companion object {
        private const val EXTRA_MAX = 100
    }
}
