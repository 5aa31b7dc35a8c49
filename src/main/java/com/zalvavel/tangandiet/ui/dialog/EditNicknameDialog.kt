/*
 * A bottom popup lets the user edit a nickname capped at MAX_LENGTH user-perceived characters,
 * counting and truncating by grapheme clusters rather than UTF-16 chars. onCreate prefills the
 * field, and every later text change refreshes the counter and the confirm button. Confirm sends
 * the trimmed name through ProfileRepository in the host's lifecycleScope. isSubmitting is shared
 * by submission and the button state, so only one request runs at a time.
 */
package com.zalvavel.tangandiet.ui.dialog

import android.content.Context
import android.icu.text.BreakIterator
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.lxj.xpopup.core.BottomPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogEditNicknameBinding
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.mine.ProfileRepository
import kotlinx.coroutines.launch

class EditNicknameDialog(
    context: Context,
    private val currentNickname: String
) : BottomPopupView(context) {

    private lateinit var mBinding: DialogEditNicknameBinding
    private val repository = ProfileRepository()
    private var isSubmitting = false

    var onConfirm: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_edit_nickname

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogEditNicknameBinding.bind(popupImplView)

        mBinding.etNickname.filters = arrayOf<InputFilter>(GraphemeLengthFilter(MAX_LENGTH))
        val prefillValue = currentNickname.takeGraphemes(MAX_LENGTH)
        mBinding.etNickname.setText(prefillValue)
        // The cursor offset is in UTF-16 units, not graphemes, so it lands after the last
        // character even when that character is a multi-unit emoji.
        mBinding.etNickname.setSelection(prefillValue.length)

        // The watcher is attached only after setText, so these direct calls are what reflect the
        // prefilled text.
        updateCounter()
        updateConfirmState()

        mBinding.etNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateCounter()
                updateConfirmState()
            }
        })

        mBinding.ivClose.setOnClickListener { dismiss() }

        mBinding.btnConfirm.setOnClickListener {
            submitNickname()
        }

        mBinding.etNickname.post {
            mBinding.etNickname.requestFocus()
        }
    }

    private fun submitNickname() {
        if (isSubmitting) return
        val newNickname = mBinding.etNickname.text?.toString()?.trim().orEmpty()
        if (newNickname.isEmpty()) return
        // A context that is not a LifecycleOwner ends the submit silently, before isSubmitting is
        // set.
        val lifecycleOwner = context as? LifecycleOwner ?: return

        isSubmitting = true
        updateConfirmState()
        lifecycleOwner.lifecycleScope.launch {
            try {
                val response = repository.updateNickname(newNickname)
                // Success requires both the response envelope and its payload's ok flag.
                if (response?.isSuccess == true && response.data?.ok == true) {
                    // onConfirm is passed to dismissWith rather than called right away, so it runs
                    // as part of dismissing the popup.
                    dismissWith { onConfirm?.invoke(newNickname) }
                } else {
                    // A blank server message falls back to the localized failure string.
                    val msg = response?.message?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.mine_edit_nickname_failed)
                    Toaster.showShort(msg)
                }
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
            } finally {
                // Runs on every outcome, including exceptions handed to HttpErrorManager, so the
                // button is always re-enabled.
                isSubmitting = false
                updateConfirmState()
            }
        }
    }

    private fun updateCounter() {
        val value = mBinding.etNickname.text?.toString().orEmpty()
        val count = value.graphemeCount()
        mBinding.tvCounter.text = context.getString(R.string.mine_edit_nickname_counter, count)
    }

    private fun updateConfirmState() {
        // Whitespace-only text counts as empty, matching the trim in submitNickname.
        val enabled = !mBinding.etNickname.text?.trim().isNullOrEmpty() && !isSubmitting
        mBinding.btnConfirm.isEnabled = enabled
        mBinding.btnConfirm.alpha = if (enabled) 1f else 0.3f
    }

    companion object {
        /** 昵称最多 10 个「用户感知字符」（图形簇） */
        const val MAX_LENGTH = 10
    }
}

/** 按视觉字符（grapheme）统计长度。 */
internal fun CharSequence.graphemeCount(): Int {
    if (isEmpty()) return 0
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(toString())
    var count = 0
    // Each boundary after the start closes one cluster; for "a👍🏽" the boundaries are 1 and 5, so
    // the count is 2 while length is 5.
    while (iterator.next() != BreakIterator.DONE) {
        count++
    }
    return count
}

/** 截取前 [max] 个视觉字符（grapheme）。 */
internal fun CharSequence.takeGraphemes(max: Int): String {
    if (max <= 0 || isEmpty()) return ""
    val text = toString()
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(text)
    // end keeps the last boundary reached; if the text has fewer than max clusters, DONE stops the
    // loop and the whole text is returned. For example, takeGraphemes(1) of "a👍🏽" gives "a".
    var end = 0
    for (count in 0 until max) {
        val next = iterator.next()
        if (next == BreakIterator.DONE) break
        end = next
    }
    return text.substring(0, end)
}
