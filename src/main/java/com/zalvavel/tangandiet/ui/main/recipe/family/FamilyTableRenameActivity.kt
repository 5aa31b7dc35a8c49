/*
 * Lets the user rename a family table group, reusing the profile nickname layout. The group id and
 * current name arrive as intent extras, and the final id and name go back as a RESULT_OK intent
 * under the same keys. Every text change refreshes the counter and the confirm button, whose
 * enabled state also depends on isSubmitting. On confirm, an unchanged name finishes at once.
 * Otherwise the code observes FamilyViewModel.renameFamilyGroup, and the response decides between
 * a toast and finishing with a result.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileNicknameBinding
import com.zalvavel.tangandiet.ui.main.mine.NicknameInputHelper
import com.zalvavel.tangandiet.utils.NetworkUtils

class FamilyTableRenameActivity :
    BaseActivity<ActivityProfileNicknameBinding>(ActivityProfileNicknameBinding::inflate) {

    companion object {
        private const val MAX_LENGTH = 8
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_NAME = "extra_name"

        /**
         * Callers read the result with these same EXTRA keys, because submitRename puts the
         * returned id and name under them.
         */
        fun createIntent(context: Context, groupId: String, name: String): Intent {
            return Intent(context, FamilyTableRenameActivity::class.java)
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_NAME, name)
        }
    }

    private val viewModel: FamilyViewModel by viewModels()
    /**
     * Set just before the request starts and cleared when the observed response arrives. While
     * true, submitRename returns early and updateConfirmState keeps the button disabled.
     */
    private var isSubmitting = false

    /**
     * A missing extra becomes an empty string, which submitRename rejects with a failure toast
     * before any network call.
     */
    private val groupId: String by lazy { intent.getStringExtra(EXTRA_GROUP_ID).orEmpty() }

    override fun isKeyboardAdjustEnabled(): Boolean = true

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = ""
        mBinding.tvPageTitle.setText(R.string.family_table_rename_title)
        mBinding.tvPageDesc.setText(R.string.family_table_rename_rule)
        mBinding.etNickname.hint = getString(R.string.family_table_rename_hint)
        mBinding.btnConfirm.setText(R.string.family_table_rename_confirm)

        val currentName = intent.getStringExtra(EXTRA_NAME).orEmpty()
        // The prefilled name is cut to MAX_LENGTH so it fits the same limit the input filters
        // apply to typing.
        val limitedName = NicknameInputHelper.takeGraphemes(currentName, MAX_LENGTH)
        mBinding.etNickname.filters = arrayOf(
            NicknameInputHelper.invalidCharFilter(),
            NicknameInputHelper.lengthFilter(MAX_LENGTH)
        )
        mBinding.etNickname.setText(limitedName)
        mBinding.etNickname.setSelection(mBinding.etNickname.length())
        updateCounter()
        updateConfirmState()

        // Posted so that focus and the keyboard request run after initData's setup work has
        // finished.
        mBinding.etNickname.post {
            mBinding.etNickname.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(mBinding.etNickname, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        mBinding.etNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                updateCounter()
                updateConfirmState()
            }
        })

        mBinding.btnConfirm.doOnClick(1000) { submitRename() }
    }

    private fun submitRename() {
        if (isSubmitting) return
        // Surrounding whitespace is dropped before validation and sending, so "  Home " is
        // submitted as "Home".
        val name = mBinding.etNickname.text?.trim()?.toString().orEmpty()
        if (!isNameValid(name)) return

        val oldName = intent.getStringExtra(EXTRA_NAME).orEmpty().trim()
        // The check compares against the trimmed original name. A match returns RESULT_OK without
        // a request, even when groupId is blank.
        if (name == oldName) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_GROUP_ID, groupId).putExtra(EXTRA_NAME, name))
            finish()
            return
        }

        if (groupId.isBlank()) {
            Toaster.showShort(R.string.family_table_rename_failed)
            return
        }

        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        isSubmitting = true
        updateConfirmState()
        showLoading()
        // The loading state and isSubmitting are reset before the result is inspected, so the
        // button becomes usable again after a failure.
        viewModel.renameFamilyGroup(groupId, name).observe(this) { response ->
            hideLoading()
            isSubmitting = false
            updateConfirmState()

            if (response == null || !response.isSuccess) {
                // A server message is preferred; a null response or a blank message falls back to
                // the generic failure text.
                val message = response?.message.orEmpty().ifBlank { getString(R.string.family_table_rename_failed) }
                Toaster.showShort(message)
                return@observe
            }

            val updated = response.data
            // Missing fields in the returned data fall back to the submitted name and the original
            // groupId.
            val resultName = updated?.name.orEmpty().ifBlank { name }
            val resultGroupId = updated?.groupId ?: groupId
            setResult(RESULT_OK, Intent().putExtra(EXTRA_GROUP_ID, resultGroupId).putExtra(EXTRA_NAME, resultName))
            finish()
        }
    }

    private fun updateCounter() {
        // The counter measures the untrimmed text, so spaces count here even though validation
        // trims them.
        val length = NicknameInputHelper.graphemeCount(mBinding.etNickname.text?.toString().orEmpty())
        mBinding.tvCounter.text = getString(R.string.family_table_rename_counter, length)
    }

    private fun updateConfirmState() {
        val enabled = isNameValid(mBinding.etNickname.text?.trim()?.toString().orEmpty()) && !isSubmitting
        mBinding.btnConfirm.isEnabled = enabled
        mBinding.btnConfirm.alpha = if (enabled) 1f else 0.3f
    }

    private fun isNameValid(name: String): Boolean {
        if (name.isEmpty()) return false
        if (NicknameInputHelper.containsInvalidChar(name)) return false
        val length = NicknameInputHelper.graphemeCount(name)
        // Length is measured with graphemeCount rather than String.length. With MAX_LENGTH 8, a
        // count of 8 passes and 9 fails.
        return length in 1..MAX_LENGTH
    }
}
