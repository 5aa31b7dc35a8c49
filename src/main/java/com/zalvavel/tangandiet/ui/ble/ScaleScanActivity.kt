/*
 * Runs the body-scale screen as a three-phase flow. It scans for scales over Bluetooth and shows a
 * not-found page if no device appears within ten seconds. When the user taps a device, or a
 * scanned device matches the last-used address, it connects and measures weight. Each phase switch
 * sets the phase field and rewrites the same views, and the BLE callbacks check that field so that
 * late events from an earlier phase are ignored. In the connect phase a 60-second countdown, a
 * weight dialog and a measure session run together; a locked reading stops the countdown, and
 * confirming the dialog hands the result to the weight record screen and closes this one.
 */
package com.zalvavel.tangandiet.ui.ble

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityScaleScanBinding
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.ui.banner.BannerImageLoader
import com.zalvavel.tangandiet.ui.banner.BannerNavigator
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.mine.ProfileRepository
import com.zalvavel.tangandiet.ui.main.record.RecordViewModel
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.web.WebActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScaleScanActivity : BaseActivity<ActivityScaleScanBinding>(ActivityScaleScanBinding::inflate) {

    companion object {
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"

        /**
         * Connect-phase timeout in whole seconds; it also derives COUNTDOWN_TOTAL_MS, so 60 gives
         * 60_000 ms.
         */
        private const val COUNTDOWN_SECONDS = 60
        /** 倒计时总时长（毫秒） */
        private const val COUNTDOWN_TOTAL_MS = COUNTDOWN_SECONDS * 1000L
        private const val COUNTDOWN_INTERVAL_MS = 1000L

        /** 扫描页多久未发现设备则切换未找到页 */
        private const val NOT_FOUND_DELAY_MS = 10_000L
    }

    /**
     * The phase decides which views are visible and which callbacks still act; NOT_FOUND can only
     * be entered from SCAN, and scanning only starts in SCAN.
     */
    private enum class Phase {
        SCAN,
        NOT_FOUND,
        CONNECT,
    }

    private val mViewModel: RecordViewModel by viewModels()
    private var weightBanner: BannerItem? = null

    /**
     * Exists only while scanning; set to null whenever the phase leaves SCAN or the screen is
     * destroyed.
     */
    private var bleScanner: ScaleBleScanner? = null
    private var measureSession: ScaleMeasureSession? = null
    private val deviceAdapter = ScaleScanDeviceAdapter()
    private var phase = Phase.SCAN
    private var weightRecordDialog: ScaleWeightRecordDialog? = null
    /**
     * Guards against stacking a second dialog; dismissWeightDialog clears it so the next connect
     * creates a fresh one.
     */
    private var weightRecordDialogShown: Boolean = false
    /**
     * Set once the session reports a locked result; after that, live weights and disconnects are
     * ignored, and the countdown timeout does not close the screen.
     */
    private var measureLocked: Boolean = false
    /**
     * Limits auto-connect to one attempt per scan round; cleared again each time the scan phase is
     * shown.
     */
    private var autoConnectAttempted: Boolean = false
    private var countDownTimer: CountDownTimer? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted ten seconds after a scan starts. It switches to the not-found page only if the screen
     * is still scanning with an empty list, and showDevice cancels it as soon as any device is
     * listed.
     */
    private val showNotFoundRunnable = Runnable {
        if (phase == Phase.SCAN && deviceAdapter.itemCount == 0) {
            enterNotFoundPhase()
        }
    }

    /**
     * Result of the system Bluetooth-enable screen: scanning starts if Bluetooth is now on,
     * otherwise the screen closes with a hint.
     */
    private val bluetoothEnableLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (ScaleScanPermissionHelper.isBluetoothEnabled()) {
            startBleScan()
        } else {
            Toaster.showShort(getString(R.string.scale_scan_bluetooth_required))
            finish()
        }
    }

    /**
     * Read from the intent on each access; whitespace is trimmed and a blank value becomes null,
     * so null means the measurement is for the user themself.
     */
    private val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }

    override fun initData() {
        mViewModel.proxyUserId = proxyUserId
        mBinding.clTitle.tvRight.text = getString(R.string.scale_scan_help)
        mBinding.clTitle.tvRight.textSize = 14f
        mBinding.rvDevices.layoutManager = LinearLayoutManager(this)
        mBinding.rvDevices.adapter = deviceAdapter
        deviceAdapter.setOnConnectClick { enterConnectPhase(it) }
        prefetchScaleUserParams()
        mBinding.ivBanner.visibility = View.GONE
        loadWeightBanner()
        // The scan phase is drawn without starting a scan; prepareScanEnvironment starts it once
        // permissions, location and Bluetooth are ready.
        showScanPhase(restartScan = false)
        prepareScanEnvironment()
    }

    /**
     * 进入秤扫描页时预拉取秤所需用户参数。
     * 本人：将服务端档案写入本地档案；代录：将服务端档案中的身高与性别写入 [BasicQuestionnaireData]。
     */
    private fun prefetchScaleUserParams() {
        // Local values are loaded first, so the scale has parameters even if the network request
        // fails or is slow.
        BasicQuestionnaireData.hydrateFromLocal()
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                // Any exception from the request becomes null, and a null or unsuccessful response
                // leaves the local values untouched.
                runCatching { ProfileRepository().getProfile(proxyUserId) }.getOrNull()
            }
            val data = response?.data ?: return@launch
            if (response.isSuccess.not()) return@launch
            if (proxyUserId == null) {
                ProfileMapper.applyToProfileData(this@ScaleScanActivity, data)
            } else {
                // Only positive heights are kept, and they are truncated, so 172.8 cm is stored as
                // 172.
                data.heightCm?.takeIf { it > 0f }?.let { BasicQuestionnaireData.heightCm = it.toInt() }
                val genderDisplay = ProfileMapper.mapGenderToDisplay(
                    this@ScaleScanActivity,
                    data.gender,
                )
                // Display text containing the male or female marker is replaced by the
                // questionnaire's own gender string; any other text is stored as given.
                BasicQuestionnaireData.gender = when {
                    genderDisplay.contains("男") -> getString(R.string.questionnaire_gender_male)
                    genderDisplay.contains("女") -> getString(R.string.questionnaire_gender_female)
                    else -> genderDisplay
                }
            }
        }
    }

    private fun loadWeightBanner() {
        mViewModel.fetchWeightBanners().observe(this) { banners ->
            weightBanner = banners.orEmpty().firstOrNull { it.resolvedImageUrl.isNotEmpty() }
            applyWeightBannerVisibility()
        }
    }

    private fun applyWeightBannerVisibility() {
        val banner = weightBanner
        // The banner shows in the scan and connect phases when one is known and is hidden on the
        // not-found page. This is called on every phase switch and on load, because the banner can
        // arrive before or after a switch.
        val show = banner != null && phase != Phase.NOT_FOUND
        mBinding.ivBanner.isVisible = show
        if (!show || banner == null) return
        BannerImageLoader.load(mBinding.ivBanner, banner.resolvedImageUrl, centerCrop = false)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.clTitle.tvRight.setOnClickListener {
            WebActivity.start(
                this@ScaleScanActivity,
                "查看帮助",
                "https://api.weighapp.example/scale-help",
            )
        }
        mBinding.ivBanner.setOnClickListener {
            weightBanner?.let { BannerNavigator.open(this@ScaleScanActivity, it) }
        }
        mBinding.btnRetryScan.setOnClickListener { retryScan() }
    }

    /**
     * Clears everything left from an earlier connect attempt (session, dialog, lock and
     * auto-connect flag) before the scan views are shown; the device list stays visible only if it
     * already holds devices.
     */
    private fun showScanPhase(restartScan: Boolean) {
        phase = Phase.SCAN
        cancelNotFoundTimer()
        stopMeasureSession()
        dismissWeightDialog()
        weightRecordDialogShown = false
        measureLocked = false
        autoConnectAttempted = false

        mBinding.clTitle.tvRight.visibility = View.VISIBLE
        mBinding.tvScanTitle.setText(R.string.scale_scan_searching)
        mBinding.tvScanTitle.setTextColor(ContextCompat.getColor(this, R.color.mine_text_primary))
        mBinding.tvScanDesc.setText(R.string.scale_scan_desc)
        mBinding.tvScanDesc.setTextColor(
            ContextCompat.getColor(this, R.color.questionnaire_picker_normal_out),
        )

        mBinding.lottieScan.visibility = View.VISIBLE
        mBinding.lottieScan.playAnimation()
        mBinding.ivFeet.visibility = View.GONE
        mBinding.ivNotFound.visibility = View.GONE
        mBinding.layoutNotFoundTips.visibility = View.GONE
        mBinding.btnRetryScan.visibility = View.GONE
        mBinding.rvDevices.visibility =
            if (deviceAdapter.itemCount > 0) View.VISIBLE else View.GONE
        mBinding.tvCountdown.visibility = View.GONE
        mBinding.tvStatus.visibility = View.GONE
        mBinding.tvWeighTip.visibility = View.VISIBLE

        applyWeightBannerVisibility()
        mBinding.ivScaleFeet.visibility = View.GONE

        // Only a retry passes true; the first scan is left to the permission flow.
        if (restartScan) startBleScan()
    }

    /**
     * Reachable only from the scan phase; it stops and drops the scanner, so no further devices
     * arrive until a retry starts a new scan.
     */
    private fun enterNotFoundPhase() {
        if (phase != Phase.SCAN) return
        phase = Phase.NOT_FOUND
        bleScanner?.stopScan()
        bleScanner = null
        cancelNotFoundTimer()

        mBinding.clTitle.tvRight.visibility = View.VISIBLE
        mBinding.tvScanTitle.setText(R.string.scale_scan_not_found_title)
        mBinding.tvScanTitle.setTextColor(
            ContextCompat.getColor(this, R.color.scale_scan_not_found_title),
        )
        mBinding.tvScanDesc.setText(R.string.scale_scan_not_found_desc)
        mBinding.tvScanDesc.setTextColor(
            ContextCompat.getColor(this, R.color.scale_scan_not_found_desc),
        )

        mBinding.lottieScan.pauseAnimation()
        mBinding.lottieScan.visibility = View.GONE
        mBinding.ivFeet.visibility = View.GONE
        mBinding.ivNotFound.visibility = View.VISIBLE
        mBinding.rvDevices.visibility = View.GONE
        mBinding.tvCountdown.visibility = View.GONE
        mBinding.tvStatus.visibility = View.GONE
        mBinding.layoutNotFoundTips.visibility = View.VISIBLE
        mBinding.btnRetryScan.visibility = View.VISIBLE
        mBinding.tvWeighTip.visibility = View.GONE

        applyWeightBannerVisibility()
        mBinding.ivScaleFeet.visibility = View.GONE
    }

    private fun enterConnectPhase(device: ScaleScanDevice) {
        // For the user's own measurement, reloads BasicQuestionnaireData from local storage before
        // measuring, in case the prefetch has since updated it. A proxy user's values are kept in
        // memory as the prefetch set them.
        if (proxyUserId == null) {
            BasicQuestionnaireData.hydrateFromLocal()
        }
        // Scanning stops before measuring, and the lock is cleared so the new session's readings
        // are shown.
        cancelNotFoundTimer()
        bleScanner?.stopScan()
        bleScanner = null
        phase = Phase.CONNECT
        measureLocked = false

        mBinding.clTitle.tvRight.visibility = View.GONE
        mBinding.tvScanTitle.setText(R.string.scale_connect_title)
        mBinding.tvScanTitle.setTextColor(ContextCompat.getColor(this, R.color.mine_text_primary))
        mBinding.tvScanDesc.setText(R.string.scale_connect_desc)
        mBinding.tvScanDesc.setTextColor(
            ContextCompat.getColor(this, R.color.questionnaire_picker_normal_out),
        )

        mBinding.lottieScan.pauseAnimation()
        mBinding.lottieScan.visibility = View.GONE
        mBinding.ivFeet.visibility = View.VISIBLE
        mBinding.ivNotFound.visibility = View.GONE
        mBinding.layoutNotFoundTips.visibility = View.GONE
        mBinding.btnRetryScan.visibility = View.GONE
        mBinding.rvDevices.visibility = View.GONE
        mBinding.tvCountdown.visibility = View.VISIBLE
        mBinding.tvStatus.visibility = View.VISIBLE
        mBinding.tvStatus.setText(R.string.scale_connect_searching)
        mBinding.tvWeighTip.visibility = View.VISIBLE

        applyWeightBannerVisibility()
        mBinding.ivScaleFeet.visibility = View.VISIBLE

        // The countdown and dialog start before the session, so the dialog already exists when the
        // first weight arrives.
        startCountdown()
        ensureWeightDialog()
        startMeasureSession(device)
    }

    private fun startMeasureSession(device: ScaleScanDevice) {
        // Any earlier session is stopped first, so only one session's callbacks reach the screen.
        stopMeasureSession()
        measureSession = ScaleMeasureSession(
            device = device,
            listener = object : ScaleMeasureSession.Listener {
                override fun onProcessWeight(weightKg: Float) {
                    // Live readings update the dialog as unstable until a result is locked.
                    if (phase != Phase.CONNECT || measureLocked) return
                    mBinding.tvStatus.setText(R.string.scale_weight_measuring_title)
                    ensureWeightDialog()
                    weightRecordDialog?.updateWeight(weightKg, stable = false)
                }

                override fun onLocked(result: ScaleMeasureResult) {
                    if (phase != Phase.CONNECT) return
                    // Locking cancels the countdown. The result is committed to ScaleMeasureStore
                    // and, for the user themself only, copied into the questionnaire weight.
                    measureLocked = true
                    countDownTimer?.cancel()
                    ScaleMeasureStore.commit(result)
                    if (proxyUserId == null) BasicQuestionnaireData.weightKg = result.weightKg
                    mBinding.tvStatus.setText(R.string.scale_weight_locked_title)
                    ensureWeightDialog()
                    weightRecordDialog?.markLocked(result)
                }

                // Shows a hint in any phase without changing state.
                override fun onOverWeight() {
                    Toaster.showShort(getString(R.string.scale_weight_overweight))
                }

                override fun onConnected() {
                    if (phase != Phase.CONNECT) return
                    ScaleMeasureStore.markConnected()
                    // The address saved here is what maybeAutoConnect compares against on later
                    // scans.
                    DataStoreManager.putData("last_connected_scale_mac", device.address)
                    UmengEventTracker.track(
                        "event_31",
                        "entrance" to "体脂秤测量页",
                        "status" to "connected"
                    )
                    mBinding.tvStatus.setText(R.string.scale_connect_title)
                }

                override fun onDisconnected(message: String?) {
                    // After a lock, a disconnect is neither tracked nor reported.
                    if (phase != Phase.CONNECT || measureLocked) return
                    UmengEventTracker.track(
                        "event_31",
                        "entrance" to "体脂秤测量页",
                        "status" to "failed",
                        "reason" to message.orEmpty()
                    )
                    Toaster.showShort(getString(R.string.scale_scan_failed))
                }

                override fun onError(message: String) {
                    // Every error in the connect phase shows the same failure hint; this handler
                    // does not close the screen.
                    if (phase != Phase.CONNECT) return
                    if (message == "mac_empty") {
                        Toaster.showShort(getString(R.string.scale_scan_failed))
                        return
                    }
                    Toaster.showShort(getString(R.string.scale_scan_failed))
                }
            },
        )
        measureSession?.start()
    }

    private fun ensureWeightDialog() {
        // Does nothing once the activity is closing or outside the connect phase; repeated calls
        // while a dialog exists reuse it.
        if (isFinishing || isDestroyed || phase != Phase.CONNECT) return
        if (weightRecordDialogShown && weightRecordDialog != null) return
        weightRecordDialogShown = true
        weightRecordDialog = ScaleWeightRecordDialog(this, proxyUserId)
            .also { dialog ->
                dialog.setOnConfirm { feedback, stable ->
                    stopMeasureSession()
                    // The session is stopped before the handover. The feedback is then queued for
                    // WeightRecordActivity, which is started with CLEAR_TOP and SINGLE_TOP so an
                    // existing instance is brought forward rather than stacked, and this screen
                    // closes.
                    WeightRecordActivity.queueFeedback(feedback, stable, proxyUserId)
                    Intent(this, WeightRecordActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        putExtra("extra_from_scale_sync", true)
                        proxyUserId?.let { putExtra(EXTRA_PROXY_USER_ID, it) }
                    }.also { startActivity(it) }
                    finish()
                }
            }
        // Touches outside cannot dismiss the dialog; it closes only through its own actions or
        // dismissWeightDialog.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(weightRecordDialog)
            .show()
    }

    private fun dismissWeightDialog() {
        weightRecordDialog?.dismiss()
        weightRecordDialog = null
        weightRecordDialogShown = false
    }

    private fun stopMeasureSession() {
        measureSession?.stop()
        measureSession = null
    }

    private fun retryScan() {
        // The list is cleared first because both the not-found check and the list visibility
        // depend on an empty adapter.
        deviceAdapter.submitList(emptyList())
        showScanPhase(restartScan = true)
    }

    private fun scheduleNotFoundTimer() {
        cancelNotFoundTimer()
        // Any pending post is removed first, so only one not-found check is queued at a time.
        mainHandler.postDelayed(showNotFoundRunnable, NOT_FOUND_DELAY_MS)
    }

    private fun cancelNotFoundTimer() {
        mainHandler.removeCallbacks(showNotFoundRunnable)
    }

    private fun prepareScanEnvironment() {
        ScaleScanPermissionHelper.requestScanReady(
            activity = this,
            bluetoothLauncher = bluetoothEnableLauncher,
            onReady = { startBleScan() },
            onDenied = { handleScanEnvironmentDenied() },
        )
    }

    private fun handleScanEnvironmentDenied() {
        when {
            // Location is checked before Bluetooth. When location is off, the location settings
            // screen opens; in every branch this screen then closes.
            !ScaleScanPermissionHelper.isLocationEnabled(this) -> {
                Toaster.showShort(getString(R.string.scale_scan_location_required))
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }

            !ScaleScanPermissionHelper.isBluetoothEnabled() -> {
                Toaster.showShort(getString(R.string.scale_scan_bluetooth_required))
            }

            else -> {
                Toaster.showShort(getString(R.string.scale_scan_permission_denied))
            }
        }
        finish()
    }

    private fun startBleScan() {
        // Scans only start in the scan phase, so a late Bluetooth result after connecting does
        // nothing.
        if (phase != Phase.SCAN) return
        bleScanner?.stopScan()
        bleScanner = ScaleBleScanner(
            onDeviceFound = { device ->
                runOnUiThread {
                    showDevice(device)
                }
            },
            onScanFailed = {
                runOnUiThread {
                    // A scan failure only shows a hint; the not-found timer keeps running and can
                    // still switch pages.
                    Toaster.showShort(getString(R.string.scale_scan_failed))
                }
            },
        ).also { it.startScan() }
        scheduleNotFoundTimer()
    }

    private fun showDevice(device: ScaleScanDevice) {
        if (phase != Phase.SCAN) return
        if (maybeAutoConnect(device)) return

        // A device already listed under the same identityKey is replaced in place, otherwise it is
        // appended. A new list copy is submitted so the adapter sees a changed list.
        val list = deviceAdapter.currentList.toMutableList()
        val index = list.indexOfFirst { it.identityKey == device.identityKey }
        if (index >= 0) {
            list[index] = device
        } else {
            list.add(device)
        }
        deviceAdapter.submitList(list.toList())
        mBinding.rvDevices.visibility = View.VISIBLE
        // Once any device is listed, the not-found page is no longer triggered for this scan
        // round.
        cancelNotFoundTimer()
    }

    /**
     * 上次使用的秤与本次扫描命中的设备一致时直接进入连接页，并跳过列表展示。
     */
    private fun maybeAutoConnect(device: ScaleScanDevice): Boolean {
        if (autoConnectAttempted) return false
        val lastMac = DataStoreManager.getData("last_connected_scale_mac", "")
        // A blank stored or reported address never matches, and the comparison ignores case.
        if (lastMac.isBlank() || device.address.isBlank()) return false
        if (!lastMac.equals(device.address, ignoreCase = true)) return false
        // Set before connecting, so later scan results in this round do not trigger a second
        // connect.
        autoConnectAttempted = true
        enterConnectPhase(device)
        return true
    }

    private fun startCountdown() {
        countDownTimer?.cancel()
        updateCountdownText(COUNTDOWN_SECONDS)
        countDownTimer = object : CountDownTimer(COUNTDOWN_TOTAL_MS, COUNTDOWN_INTERVAL_MS) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time up to whole seconds: 59_400 ms gives (59_400 + 999) /
                // 1000 = 60, and 58_001 ms gives 59. The display therefore starts at 60 instead of
                // dropping to 59 on the first tick.
                val secondsLeft = ((millisUntilFinished + COUNTDOWN_INTERVAL_MS - 1) / 1000L).toInt()
                updateCountdownText(secondsLeft)
            }

            override fun onFinish() {
                updateCountdownText(0)
                onCountdownFinished()
            }
        }.also { it.start() }
    }

    private fun updateCountdownText(seconds: Int) {
        mBinding.tvCountdown.text =
            getString(R.string.scale_connect_countdown_format, seconds)
    }

    private fun onCountdownFinished() {
        // A locked measurement keeps the screen open; otherwise the timeout closes it with a
        // failure hint.
        if (measureLocked) return
        Toaster.showShort(getString(R.string.scale_scan_failed))
        finish()
    }

    override fun onDestroy() {
        // Everything that can call back into the views is stopped before super.onDestroy: the
        // delayed not-found check, the countdown, the animation, the scanner, the session and the
        // dialog.
        cancelNotFoundTimer()
        countDownTimer?.cancel()
        countDownTimer = null
        mBinding.lottieScan.cancelAnimation()
        bleScanner?.stopScan()
        bleScanner = null
        stopMeasureSession()
        dismissWeightDialog()
        super.onDestroy()
    }
}
