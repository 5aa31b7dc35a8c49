/*
 * Lets the user edit a nickname passed in under EXTRA_NICKNAME and, on confirm, returns the
 * trimmed text under the same key with RESULT_OK. The incoming value is cut by takeGraphemes to
 * MAX_LENGTH, and the field carries the invalid-character and length filters, so typing is limited
 * as it happens. After each edit a TextWatcher re-runs updateCounter and updateConfirmState. The
 * confirm click checks isNicknameValid again before finishing, and the back icon finishes without
 * setting a result.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileNicknameBinding
import com.zalvavel.tangandiet.ui.main.mine.NicknameInputHelper

/**
 * 家庭成员昵称编辑。1–4字，非空，限制特殊字符。
 */
class FamilyMemberNicknameActivity :
    BaseActivity<ActivityProfileNicknameBinding>(ActivityProfileNicknameBinding::inflate) {

    companion object {
        const val EXTRA_NICKNAME = "extra_nickname"
        /**
         * The same limit drives the initial cut, the input length filter and the range check in
         * isNicknameValid, so changing it here changes all three.
         */
        private const val MAX_LENGTH = 4
    }

    override fun isKeyboardAdjustEnabled(): Boolean = true

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = ""
        mBinding.tvPageTitle.setText(R.string.family_member_nickname_title)
        mBinding.tvPageDesc.setText(R.string.family_member_nickname_rule)
        mBinding.tvCounter.setText(R.string.family_member_nickname_counter_default)

        val initial = NicknameInputHelper.takeGraphemes(
            intent.getStringExtra(EXTRA_NICKNAME).orEmpty(),
            MAX_LENGTH,
        )
        // The filters are set before setText, so the initial value also passes through them when
        // it is put into the field.
        mBinding.etNickname.filters = arrayOf(
            NicknameInputHelper.invalidCharFilter(),
            NicknameInputHelper.lengthFilter(MAX_LENGTH),
        )
        mBinding.etNickname.setText(initial)
        // Places the cursor after the prefilled text so typing continues at the end.
        mBinding.etNickname.setSelection(mBinding.etNickname.length())
        // These calls run explicitly so the counter and button reflect the prefilled text, not
        // only later edits.
        updateCounter()
        updateConfirmState()

        // Posting defers focus and showSoftInput until the view is attached, because asking the
        // input method to show before that usually has no effect.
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
        mBinding.btnConfirm.setOnClickListener {
            // Trimming here means leading and trailing spaces are neither validated nor returned,
            // while updateCounter counts the untrimmed text, so the counter can differ from what
            // is checked.
            val nickname = mBinding.etNickname.text?.trim()?.toString().orEmpty()
            if (isNicknameValid(nickname)) {
                val data = Intent().putExtra(EXTRA_NICKNAME, nickname)
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    private fun updateCounter() {
        val nickname = mBinding.etNickname.text?.toString().orEmpty()
        val count = NicknameInputHelper.graphemeCount(nickname)
        mBinding.tvCounter.text = getString(R.string.family_member_nickname_counter, count)
    }

    private fun updateConfirmState() {
        val nickname = mBinding.etNickname.text?.trim()?.toString().orEmpty()
        val valid = isNicknameValid(nickname)
        mBinding.btnConfirm.isEnabled = valid
        // A disabled button is dimmed to 0.3 alpha, and the enabled flag blocks clicks.
        mBinding.btnConfirm.alpha = if (valid) 1f else 0.3f
    }

    /**
     * Rejects empty text first, then any invalid character, then a grapheme count outside
     * 1..MAX_LENGTH; for example a trimmed "  " becomes "" and fails.
     */
    private fun isNicknameValid(nickname: String): Boolean {
        if (nickname.isEmpty()) return false
        if (NicknameInputHelper.containsInvalidChar(nickname)) return false
        val count = NicknameInputHelper.graphemeCount(nickname)
        return count in 1..MAX_LENGTH
    }
}
