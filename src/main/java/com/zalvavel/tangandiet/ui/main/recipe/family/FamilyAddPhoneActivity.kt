/*
 * Collects a phone number under a chosen country dial code plus a six-digit code, requests that
 * code through LoginViewModel with the purpose "family_invite", and on Next asks FamilyViewModel
 * to preview the member before opening FamilyMemberProfileActivity. The Next button's enabled
 * state is recomputed from the phone text, the code text and the selected country after every
 * change to any of them. The previewing and isCountingDown flags block repeated taps while a
 * preview request or the 60-second resend countdown is running. Typed text is reduced to national
 * digits and joined with the selected entry to form the E.164 string that every request and the
 * next screen receive.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyAddPhoneBinding
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.auth.SendCodeData
import com.zalvavel.tangandiet.models.family.FamilyMemberPreviewData
import com.zalvavel.tangandiet.ui.login.CountryCodePickerDialog
import com.zalvavel.tangandiet.ui.login.CountryDialCodeCatalog
import com.zalvavel.tangandiet.ui.login.LoginViewModel
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 新增家人：输入手机号与验证码，预览成员后进入档案页。
 */
class FamilyAddPhoneActivity : BaseActivity<ActivityFamilyAddPhoneBinding>(
    ActivityFamilyAddPhoneBinding::inflate
) {
    /**
     * Used here only for sendCode; code verification goes through familyViewModel's preview call
     * instead.
     */
    private val mViewModel: LoginViewModel by viewModels()
    private val familyViewModel: FamilyViewModel by viewModels()

    /**
     * Kept so an older timer can be cancelled before a new one starts, and again in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * While true, taps on the get-code button are ignored and restoreGetCodeButtonIfNeeded leaves
     * the button disabled.
     */
    private var isCountingDown = false
    /**
     * Set before the preview request and cleared in its observer, so a second Next tap cannot
     * start another request.
     */
    private var previewing = false

    /**
     * Replaced in initData by the catalog's default entry before any listener can read it.
     */
    private var selectedCountry: CountryDialCodeCatalog.Entry =
        CountryDialCodeCatalog.Entry("CN", 86, "中国大陆", null)

    override fun initData() {
        selectedCountry = CountryDialCodeCatalog.defaultEntry(this)
        mBinding.clTitle.tvBarTitle.setText(R.string.family_add_member_title)
        // Runs before updateNextButtonState so that the length filter and the region used for
        // validation already match the default country.
        bindCountryCode()
        updateNextButtonState()
    }

    override fun isKeyboardAdjustEnabled(): Boolean = true

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        mBinding.tvCountryCode.setOnClickListener {
            // A new region changes both the allowed length and the validation rule, so both are
            // reapplied after the pick.
            CountryCodePickerDialog.show(this, selectedCountry.region) { entry ->
                selectedCountry = entry
                bindCountryCode()
                updateNextButtonState()
            }
        }

        mBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })

        mBinding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })

        // Validation runs only on the national digits; the country prefix is added later by
        // currentE164Phone.
        mBinding.tvGetCode.setOnClickListener {
            if (isCountingDown) return@setOnClickListener
            val phone = currentPhoneDigits()
            if (!isValidPhone(phone)) {
                Toaster.showShort(getString(R.string.login_phone_invalid))
                return@setOnClickListener
            }

            // Disabled before the request so a double tap cannot send twice; handleSendCodeResult
            // re-enables it on failure and the countdown takes over on success.
            mBinding.tvGetCode.isEnabled = false
            showLoading()
            mViewModel.sendCode(currentE164Phone(), "family_invite").observe(this) { response ->
                hideLoading()
                handleSendCodeResult(response)
            }
        }

        mBinding.btnNext.setOnClickListener {
            // Repeats the enable conditions as explicit checks with toasts, then adds a
            // connectivity check that the button state does not cover.
            if (!mBinding.btnNext.isEnabled || previewing) return@setOnClickListener
            val phone = currentPhoneDigits()
            val code = mBinding.etVerifyCode.text?.toString().orEmpty()
            if (!isValidPhone(phone)) {
                Toaster.showShort(getString(R.string.login_phone_invalid))
                return@setOnClickListener
            }
            if (!isValidCode(code)) {
                Toaster.showShort(getString(R.string.login_code_invalid))
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
                return@setOnClickListener
            }
            previewing = true
            showLoading()
            familyViewModel.previewFamilyMember(currentE164Phone(), code).observe(this) { response ->
                hideLoading()
                previewing = false
                if (response?.isSuccess == true) {
                    openProfile(code, response.data)
                } else {
                    // Shows the server message when it is present and not blank, otherwise a
                    // generic connection error.
                    Toaster.showShort(response?.message?.takeIf { msg -> msg.isNotBlank() }
                        ?: getString(R.string.server_connection_abnormal))
                }
            }
        }
    }

    /**
     * Passes the group id and the three return flags through from the launching intent unchanged.
     * Prefill extras are added only when the preview reports an existing member, and each one only
     * when usable: a heightCm of 0 or an empty birthday leaves that extra out. The activity
     * finishes so that Back skips this screen.
     */
    private fun openProfile(code: String, preview: FamilyMemberPreviewData?) {
        val intent = Intent(this, FamilyMemberProfileActivity::class.java).apply {
            putExtra("extra_group_id", getIntent().getStringExtra("extra_group_id"))
            putExtra("extra_phone", currentE164Phone())
            putExtra("extra_verify_code", code)
            putExtra("extra_return_to_archive_manage", getIntent().getBooleanExtra("extra_return_to_archive_manage", false))
            putExtra("extra_return_to_archive_page", getIntent().getBooleanExtra("extra_return_to_archive_page", false))
            putExtra("extra_return_to_table_edit", getIntent().getBooleanExtra("extra_return_to_table_edit", false))
            if (preview?.exists == true) {
                putExtra("extra_preview_exists", true)
                preview.gender?.takeIf { it.isNotBlank() }?.let {
                    putExtra("extra_prefill_gender", it)
                }
                preview.birthday?.takeIf { it.isNotBlank() }?.let {
                    putExtra("extra_prefill_birthday", it)
                }
                preview.heightCm?.takeIf { it > 0 }?.let {
                    putExtra("extra_prefill_height_cm", it.toFloat())
                }
                preview.weightKg?.takeIf { it > 0 }?.let {
                    putExtra("extra_prefill_weight_kg", it.toFloat())
                }
            }
        }
        startActivity(intent)
        finish()
    }

    private fun bindCountryCode() {
        mBinding.tvCountryCode.text = selectedCountry.dialCodeLabel
        applyPhoneMaxLength(selectedCountry.region)
    }

    private fun applyPhoneMaxLength(region: String) {
        val maxDigits = CountryDialCodeCatalog.maxNationalDigits(this, region)
        // Strips any earlier LengthFilter so filters don't pile up across country changes, while
        // keeping every other filter.
        val filters = mBinding.etPhone.filters.filterNot { it is InputFilter.LengthFilter }.toList()
        mBinding.etPhone.filters = (filters + InputFilter.LengthFilter(maxDigits)).toTypedArray()
        // Length filters affect only new input, so existing text is trimmed by hand: 11 digits
        // under a new maximum of 10 keep the first 10, with the cursor placed at the end.
        mBinding.etPhone.text?.let { text ->
            if (text.length > maxDigits) {
                mBinding.etPhone.setText(text.subSequence(0, maxDigits))
                mBinding.etPhone.setSelection(maxDigits)
            }
        }
    }

    private fun currentPhoneDigits(): String =
        CountryDialCodeCatalog.nationalDigits(mBinding.etPhone.text?.toString().orEmpty())

    private fun currentE164Phone(): String =
        CountryDialCodeCatalog.e164Phone(selectedCountry, currentPhoneDigits())

    private fun isValidPhone(phone: String): Boolean =
        CountryDialCodeCatalog.isValidPhone(this, phone, selectedCountry.region)

    /**
     * Called from both text watchers and after a country change, so the button always reflects the
     * current phone, code and region together.
     */
    private fun updateNextButtonState() {
        val phone = currentPhoneDigits()
        val code = mBinding.etVerifyCode.text?.toString().orEmpty()
        mBinding.btnNext.isEnabled = isValidPhone(phone) && isValidCode(code)
    }

    private fun isValidCode(code: String): Boolean {
        // Exactly six characters, each a digit; "12345" or "12a456" both fail.
        return code.length == 6 && code.all { it.isDigit() }
    }

    private fun handleSendCodeResult(response: ApiResponse<SendCodeData>?) {
        // A null response clears the loading state but shows nothing, and just re-enables the
        // button.
        if (response == null) {
            restoreGetCodeButtonIfNeeded()
            return
        }
        // Success needs both the response-level flag and data.ok; either one alone goes to the
        // failure branch.
        if (response.isSuccess && response.data?.ok == true) {
            response.data.msg?.takeIf { it.isNotBlank() }?.let { Toaster.showShort(it) }
            startCountDown()
        } else {
            // Prefers data.msg when it is not null, then a non-blank response message, then the
            // generic send-failed string.
            val msg = response.data?.msg
                ?: response.message?.takeIf { it.isNotBlank() }
                ?: getString(R.string.login_send_code_failed)
            Toaster.showShort(msg)
            restoreGetCodeButtonIfNeeded()
        }
    }

    private fun restoreGetCodeButtonIfNeeded() {
        if (!isCountingDown) {
            mBinding.tvGetCode.isEnabled = true
        }
    }

    private fun startCountDown() {
        isCountingDown = true
        mBinding.tvGetCode.isEnabled = false
        mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_family_get_code_countdown)
        mBinding.tvGetCode.setTextColor(Color.parseColor("#802D3130"))

        // Cancels any running timer so two timers never write the button text at once.
        countDownTimer?.cancel()
        // Ticks every second over 60 seconds; integer division floors, so 59,999 ms remaining
        // shows 59.
        countDownTimer = object : CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val sec = millisUntilFinished / 1000L
                mBinding.tvGetCode.text = getString(R.string.login_get_code_countdown, sec)
            }

            override fun onFinish() {
                // Restores the text, background and colour, and clears isCountingDown so the next
                // tap can request again.
                resetGetCodeButton()
            }
        }.start()
    }

    private fun resetGetCodeButton() {
        isCountingDown = false
        mBinding.tvGetCode.isEnabled = true
        mBinding.tvGetCode.text = getString(R.string.login_get_code)
        mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_family_get_code)
        mBinding.tvGetCode.setTextColor(
            ContextCompat.getColor(this, R.color.questionnaire_primary)
        )
    }

    override fun onDestroy() {
        // Stops pending ticks from touching the binding after the activity is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    companion object {
        private const val COUNT_DOWN_SECONDS = 60
    }
}
