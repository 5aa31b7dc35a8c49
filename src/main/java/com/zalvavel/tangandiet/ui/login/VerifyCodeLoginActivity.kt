/*
 * Runs the phone-number and SMS-code sign-in screen. initData restores the chosen country and the
 * agreement checkbox state, and the listeners re-check the inputs on every edit. The get-code
 * button validates the number, builds the international form through CountryDialCodeCatalog, asks
 * LoginViewModel to send a code and, on success, locks itself behind a 60-second countdown. Login
 * validates both fields and requires the agreement, showing a dialog first if it is unchecked. It
 * then saves the session and routes to the post-login screen in a fresh task. agreementChecked is
 * mirrored into AppSessionManager, and isCountingDown decides when the get-code button may be
 * re-enabled.
 */
package com.zalvavel.tangandiet.ui.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityVerifyCodeLoginBinding
import com.zalvavel.tangandiet.manager.AppLaunchRouter
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.auth.PhoneLoginData
import com.zalvavel.tangandiet.models.auth.SendCodeData
import com.zalvavel.tangandiet.ui.dialog.LoginAgreementDialog
import com.zalvavel.tangandiet.ui.web.WebActivity

/**
 * Views come from ActivityVerifyCodeLoginBinding through mBinding; BaseActivity supplies
 * showLoading and hideLoading, which are paired around every view-model call here.
 */
class VerifyCodeLoginActivity : BaseActivity<ActivityVerifyCodeLoginBinding>(ActivityVerifyCodeLoginBinding::inflate) {

    companion object {
        /**
         * Converted to milliseconds in startCountDown, so 60 gives a 60000 ms timer ticking every
         * 1000 ms.
         */
        private const val COUNT_DOWN_SECONDS = 60
    }

    private val mViewModel: LoginViewModel by viewModels()
    /**
     * In-memory copy of the checkbox; setAgreementChecked keeps it in step with AppSessionManager,
     * and login goes straight through only when it is true.
     */
    private var agreementChecked = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set true only by startCountDown and false only by resetGetCodeButton; it blocks repeat sends
     * and stops restoreGetCodeButtonIfNeeded from re-enabling the button mid-countdown.
     */
    private var isCountingDown = false
    private var loginSucceeded = false
    /**
     * Placeholder so the property is non-null before initData replaces it with the catalog's
     * default entry.
     */
    private var selectedCountry = CountryDialCodeCatalog.Entry("CN", 86, "中国大陆", null)

    override fun initData() {
        // Must come before bindCountryCode and updateLoginButtonState, because both read the
        // region for the length limit and phone validation.
        selectedCountry = CountryDialCodeCatalog.defaultEntry(this)
        bindCountryCode()
        // Restores the persisted agreement choice before the icon is drawn from it.
        agreementChecked = AppSessionManager.isLoginAgreementChecked
        setupAgreementText()
        updateAgreementIcon()
        // Computed from whatever the fields hold at this point, so the button starts in the
        // correct state.
        updateLoginButtonState()
        UmengEventTracker.track(
            "event_38",
            "entrance" to "验证码登录页"
        )
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        mBinding.layoutCountryCode.setOnClickListener {
            // The picker preselects the current region; the callback rebinds the label and length
            // filter, then re-validates, because phone validity depends on the region.
            CountryCodePickerDialog.show(this, selectedCountry.region) { entry ->
                selectedCountry = entry
                bindCountryCode()
                updateLoginButtonState()
            }
        }

        mBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Recomputes the login button on every phone edit.
                updateLoginButtonState()
            }
        })

        mBinding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Same recomputation for code edits, so the button tracks both fields.
                updateLoginButtonState()
            }
        })

        mBinding.ivAgreement.setOnClickListener {
            setAgreementChecked(!agreementChecked)
        }

        mBinding.tvAgreement.setOnClickListener {
            setAgreementChecked(!agreementChecked)
        }

        mBinding.tvGetCode.setOnClickListener {
            // Ignores taps while a countdown is running.
            if (isCountingDown) return@setOnClickListener

            val phone = currentPhoneDigits()
            if (!isValidPhone(phone)) {
                Toaster.showShort(getString(R.string.login_phone_invalid))
                return@setOnClickListener
            }
            // Combines the selected dial code with the normalized national digits; this form is
            // what the server receives.
            val requestPhone = currentE164Phone()

            // Disabled before the request so a double tap cannot send twice; handleSendCodeResult
            // either keeps it locked by starting the countdown or re-enables it.
            mBinding.tvGetCode.isEnabled = false
            showLoading()
            mViewModel.sendCode(requestPhone).observe(this) { response ->
                hideLoading()
                // Tracked on every response, whether it succeeded or failed.
                UmengEventTracker.track(
                    "event_40",
                    "entrance" to "验证码登录页"
                )
                handleSendCodeResult(response)
            }
        }

        mBinding.btnLogin.setOnClickListener {
            if (!mBinding.btnLogin.isEnabled) return@setOnClickListener

            val phone = currentPhoneDigits()
            // Null text becomes an empty string, which isValidCode rejects.
            val code = mBinding.etVerifyCode.text?.toString().orEmpty()

            // Re-checked at tap time because the country may have changed since the button state
            // was last computed.
            if (!isValidPhone(phone)) {
                Toaster.showShort(getString(R.string.login_phone_invalid))
                return@setOnClickListener
            }
            if (!isValidCode(code)) {
                Toaster.showShort(getString(R.string.login_code_invalid))
                return@setOnClickListener
            }

            val requestPhone = currentE164Phone()
            // The phone and code are captured now and handed to the dialog, so agreeing logs in
            // with these values even if the fields are edited while the dialog is open.
            if (!agreementChecked) {
                showAgreementDialog(requestPhone, code)
                return@setOnClickListener
            }

            loginWithPhone(requestPhone, code)
        }
    }

    private fun bindCountryCode() {
        mBinding.tvCountryCode.text = selectedCountry.dialCodeLabel
        applyPhoneMaxLength(selectedCountry.region)
    }

    private fun applyPhoneMaxLength(region: String) {
        val maxLen = CountryDialCodeCatalog.maxNationalDigits(this, region)
        // Only the old LengthFilter is dropped and any other filters are kept, so switching
        // regions does not stack length limits.
        val oldFilters = mBinding.etPhone.filters.filterNot { it is InputFilter.LengthFilter }
        mBinding.etPhone.filters = (oldFilters + InputFilter.LengthFilter(maxLen)).toTypedArray()
        val current = mBinding.etPhone.text
        // Filters affect only new input, so longer existing text is cut by hand; for example, 13
        // characters with maxLen 11 keep the first 11, and the caret moves to the end.
        if (current != null && current.length > maxLen) {
            mBinding.etPhone.setText(current.subSequence(0, maxLen))
            mBinding.etPhone.setSelection(maxLen)
        }
    }

    private fun currentPhoneDigits(): String {
        // Raw field text is normalized by nationalDigits before any validation or formatting uses
        // it.
        return CountryDialCodeCatalog.nationalDigits(mBinding.etPhone.text?.toString().orEmpty())
    }

    private fun currentE164Phone(): String {
        return CountryDialCodeCatalog.e164Phone(selectedCountry, currentPhoneDigits())
    }

    private fun loginWithPhone(phone: String, code: String) {
        showLoading()
        mViewModel.loginWithPhone(phone, code).observe(this) { response ->
            hideLoading()
            handleLoginResult(response)
        }
    }

    private fun showAgreementDialog(phone: String, code: String) {
        val dialog = LoginAgreementDialog(this)
        // Agreeing persists acceptance first, then logs in with the captured phone and code.
        dialog.onAgree = {
            setAgreementChecked(true)
            loginWithPhone(phone, code)
        }
        dialog.onUserAgreementClick = {
            WebActivity.start(
                this,
                getString(R.string.mine_user_agreement),
                "https://api.app.example/user-agreement"
            )
        }
        dialog.onPrivacyPolicyClick = {
            WebActivity.start(
                this,
                getString(R.string.mine_privacy_policy),
                "https://api.app.example/privacy-policy"
            )
        }
        XPopup.Builder(this)
            .asCustom(dialog)
            .show()
    }

    /**
     * The single place that flips the agreement; persisting it lets the next visit restore the
     * same state.
     */
    private fun setAgreementChecked(checked: Boolean) {
        agreementChecked = checked
        AppSessionManager.isLoginAgreementChecked = checked
        updateAgreementIcon()
    }

    private fun updateAgreementIcon() {
        mBinding.ivAgreement.setImageResource(
            if (agreementChecked) R.drawable.pnvs_checkbox_checked
            else R.drawable.pnvs_checkbox_unchecked
        )
    }

    private fun setupAgreementText() {
        val userAgreement = getString(R.string.login_user_agreement)
        val privacyPolicy = getString(R.string.login_privacy_policy)
        // Links attach only if the formatted text contains these bracketed forms, so the resource
        // template must wrap its placeholders in the same brackets.
        val userAgreementLabel = "《$userAgreement》"
        val privacyPolicyLabel = "《$privacyPolicy》"
        val fullText = getString(R.string.login_agreement_full, userAgreement, privacyPolicy)
        val spannable = SpannableString(fullText)
        val linkColor = getColor(R.color.login_agreement_link)

        bindAgreementLink(
            spannable = spannable,
            fullText = fullText,
            target = userAgreementLabel,
            linkColor = linkColor,
            onClick = {
                WebActivity.start(
                    this,
                    getString(R.string.mine_user_agreement),
                    "https://api.app.example/user-agreement"
                )
            }
        )
        bindAgreementLink(
            spannable = spannable,
            fullText = fullText,
            target = privacyPolicyLabel,
            linkColor = linkColor,
            onClick = {
                WebActivity.start(
                    this,
                    getString(R.string.mine_privacy_policy),
                    "https://api.app.example/privacy-policy"
                )
            }
        )

        mBinding.tvAgreement.text = spannable
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the pressed background.
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgreement.highlightColor = android.graphics.Color.TRANSPARENT
    }

    private fun bindAgreementLink(
        spannable: SpannableString,
        fullText: String,
        target: String,
        linkColor: Int,
        onClick: () -> Unit
    ) {
        // Only the first occurrence is linked; a missing target leaves the text without spans.
        val start = fullText.indexOf(target)
        if (start < 0) return
        val end = start + target.length
        // The clickable span drops the underline, and colour comes from the separate
        // ForegroundColorSpan over the same range.
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            },
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(linkColor),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun updateLoginButtonState() {
        val phone = currentPhoneDigits()
        val code = mBinding.etVerifyCode.text?.toString().orEmpty()
        // Both checks must pass; for example, a valid phone with code 12345 keeps the button
        // disabled.
        mBinding.btnLogin.isEnabled = isValidPhone(phone) && isValidCode(code)
    }

    private fun isValidCode(code: String): Boolean {
        // Exactly six characters, all digits; 12a456 fails.
        return code.length == 6 && code.all { it.isDigit() }
    }

    private fun isValidPhone(phone: String): Boolean {
        return CountryDialCodeCatalog.isValidPhone(this, phone, selectedCountry.region)
    }

    private fun handleSendCodeResult(response: ApiResponse<SendCodeData>?) {
        // A null response shows no toast and only re-enables the button.
        if (response == null) {
            restoreGetCodeButtonIfNeeded()
            return
        }

        // Needs both envelope success and data.ok == true; null data counts as failure.
        val success = response.isSuccess && response.data?.ok == true
        if (success) {
            // An optional non-blank server message is shown even on success.
            response.data?.msg
                ?.takeIf { it.isNotBlank() }
                ?.let { Toaster.showShort(it) }
            startCountDown()
            return
        }

        // Message precedence: a non-blank data message from the server, then a non-blank envelope
        // message, then the local fallback string.
        val msg = response.data?.msg?.takeIf { it.isNotBlank() }
            ?: response.message?.takeIf { it.isNotBlank() }
            ?: getString(R.string.login_send_code_failed)
        Toaster.showShort(msg)
        restoreGetCodeButtonIfNeeded()
    }

    private fun restoreGetCodeButtonIfNeeded() {
        // A failed response cannot cut short a countdown that is already running.
        if (!isCountingDown) {
            mBinding.tvGetCode.isEnabled = true
        }
    }

    private fun handleLoginResult(response: ApiResponse<PhoneLoginData>?) {
        // A null response is dropped silently; loading was already hidden by the caller.
        if (response == null) return
        // Success requires a non-blank token, so isSuccess with an empty token takes the failure
        // path.
        if (response.isSuccess && !response.data?.token.isNullOrBlank()) {
            UmengEventTracker.track(
                "event_39",
                "entrance" to "验证码登录页",
                "type" to "code",
                "login_method" to "验证码登录",
                "result" to "success"
            )
            loginSucceeded = true
            // Saved before navigating, so the next screen already sees the session.
            saveLoginSession(response)
            Toaster.showShort(getString(R.string.login_success))
            navigateAfterLogin()
            return
        }
        // The failure reason is the non-blank server message or unknown; event_51 is tracked after
        // it on the same path.
        UmengEventTracker.track(
            "event_39",
            "entrance" to "验证码登录页",
            "type" to "code",
            "login_method" to "验证码登录",
            "result" to "fail",
            "reason" to (response.message?.takeIf { it.isNotBlank() } ?: "unknown")
        )
        UmengEventTracker.track(
            "event_51",
            "entrance" to "验证码登录页"
        )
        val failMessage = response.message?.takeIf { it.isNotBlank() } ?: getString(R.string.login_failed)
        Toaster.showShort(failMessage)
    }

    private fun navigateAfterLogin() {
        showLoading()
        // The != false check treats null as true, so the questionnaire route is used unless the
        // view model explicitly reports false.
        mViewModel.needsBasicQuestionnaire().observe(this) { needQuestionnaire ->
            hideLoading()
            val intent = AppLaunchRouter.getPostLoginIntent(
                this,
                needQuestionnaire != false
            ).apply {
                // Clearing the task removes this screen and any earlier ones from the back stack.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(intent)
            finish()
        }
    }

    private fun saveLoginSession(response: ApiResponse<PhoneLoginData>) {
        LoginSessionHelper.save(response)
    }

    private fun startCountDown() {
        isCountingDown = true
        mBinding.tvGetCode.isEnabled = false
        mBinding.tvGetCode.alpha = 0.5f
        // Any previous timer is cancelled first, so two timers never write the label at once.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 59999 ms shows 59.
                val seconds = millisUntilFinished / 1000
                mBinding.tvGetCode.text = getString(R.string.login_get_code_countdown, seconds)
            }

            override fun onFinish() {
                // When the timer ends, the button is unlocked and its label restored.
                resetGetCodeButton()
            }
        }.start()
    }

    private fun resetGetCodeButton() {
        isCountingDown = false
        mBinding.tvGetCode.isEnabled = true
        mBinding.tvGetCode.text = getString(R.string.login_get_code)
        // The text colour is set explicitly along with the label and full opacity.
        mBinding.tvGetCode.setTextColor(getColor(R.color.questionnaire_primary))
        mBinding.tvGetCode.alpha = 1f
    }

    override fun onDestroy() {
        // Cancelling stops timer callbacks from touching views after the activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
