/*
 * Edits the user's nickname. The screen loads the passed-in nickname, cut to 10 graphemes, into a
 * filtered input and updates the counter and confirm button on every edit. Confirming validates
 * the trimmed text and closes at once for an unchanged name. With no network it only shows a
 * toast; otherwise it submits through the view model's LiveData. On success it updates and
 * persists the shared profile cache and returns the nickname as the activity result.
 */
package com.zalvavel.tangandiet.ui.main.mine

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
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 「我的」→ 编辑昵称页。
 * 单聚焦输入框，实时显示当前字数；输入合法性与长度校验用 [NicknameInputHelper]；
 * 昵称与当前一致时直接关闭；否则调用接口提交。
 */
class ProfileNicknameActivity : BaseActivity<ActivityProfileNicknameBinding>(ActivityProfileNicknameBinding::inflate) {

    private val mViewModel: ProfileViewModel by viewModels()
    /**
     * Set before the request and cleared in the observer, so repeat taps are ignored and the
     * button stays disabled meanwhile.
     */
    private var isSubmitting = false

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = ""
        val initialNickname = intent.getStringExtra(EXTRA_NICKNAME).orEmpty()
        // Prefilled text is cut to the same 10-grapheme limit that isNicknameValid accepts.
        val trimmed = NicknameInputHelper.takeGraphemes(initialNickname, 10)
        mBinding.etNickname.filters = arrayOf(NicknameInputHelper.invalidCharFilter(), NicknameInputHelper.lengthFilter())
        mBinding.etNickname.setText(trimmed)
        // Puts the caret after the last character.
        mBinding.etNickname.setSelection(mBinding.etNickname.length())
        updateCounter()
        updateConfirmState()

        // Deferred to the view's message queue, so focus and the keyboard request run after
        // initData returns.
        mBinding.etNickname.post {
            mBinding.etNickname.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(mBinding.etNickname, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        mBinding.etNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateCounter()
                updateConfirmState()
            }
        })

        mBinding.btnConfirm.doOnClick(1000) {
            submitNickname()
        }
    }

    private fun submitNickname() {
        if (isSubmitting) return
        // Surrounding whitespace is dropped, so "  ab " is checked and sent as "ab".
        val raw = mBinding.etNickname.text?.trim()?.toString().orEmpty()
        if (!isNicknameValid(raw)) return

        // An unchanged name still returns RESULT_OK, but sends no request.
        if (ProfileData.isSameNickname(raw)) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_NICKNAME, raw))
            finish()
            return
        }

        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        isSubmitting = true
        updateConfirmState()
        showLoading()
        val liveData = mViewModel.updateProfile(UpdateProfileRequest(raw))
        liveData.observe(this) { response ->
            hideLoading()
            isSubmitting = false
            updateConfirmState()
            val data = response?.data
            // Success needs a response, a success flag, a data body and its ok flag all at once.
            if (response != null && response.isSuccess && data != null && data.ok) {
                ProfileData.nickname = raw
                ProfileData.persistBasicIdentityCache()
                setResult(RESULT_OK, Intent().putExtra(EXTRA_NICKNAME, raw))
                finish()
            } else {
                // A blank server message falls back to the generic failure text.
                val message = response?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.mine_edit_nickname_failed)
                Toaster.showShort(message)
            }
        }
    }

    private fun updateCounter() {
        val raw = mBinding.etNickname.text?.toString().orEmpty()
        // Counts the untrimmed text, while validation trims first, so " ab" shows 3 but validates
        // as 2.
        val count = NicknameInputHelper.graphemeCount(raw)
        mBinding.tvCounter.text = getString(R.string.mine_edit_nickname_counter, count)
    }

    private fun updateConfirmState() {
        val raw = mBinding.etNickname.text?.trim()?.toString().orEmpty()
        val ok = isNicknameValid(raw) && !isSubmitting
        mBinding.btnConfirm.isEnabled = ok
        // A disabled button is dimmed to 30% opacity.
        mBinding.btnConfirm.alpha = if (ok) 1f else 0.3f
    }

    private fun isNicknameValid(raw: String): Boolean {
        if (raw.isEmpty()) return false
        if (NicknameInputHelper.containsInvalidChar(raw)) return false
        val count = NicknameInputHelper.graphemeCount(raw)
        // The empty case has already returned, so only the upper bound of 10 can fail here.
        return count in 1..10
    }

    companion object {
        const val EXTRA_NICKNAME = "extra_nickname"
    }
}
