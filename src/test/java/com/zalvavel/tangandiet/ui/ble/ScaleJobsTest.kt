/*
 * Runs the weighing flows against a simulated BLE scale. Advertisement frames are fed to the
 * simulator, the scan screen lists the scale, and the measuring dialog waits for a locked frame.
 * Confirming then saves the reading to the test backend and opens the weight record. The tests
 * check four things: the saved weight and body fat; that the scale's address is remembered, so
 * device management connects it without listing it; that weighing for a family member uses the
 * member's height and keeps the owner's weight; and that with no measured scale the device screen
 * leads to the product page. scaleReady must run before any scan screen is launched.
 */
package com.zalvavel.tangandiet.ui.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornenex.bluetooth.library.ScaleSimulator
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.ScaleFrames
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDetailActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFixedDishIds
import com.zalvavel.tangandiet.ui.main.record.DeviceConnectionActivity
import com.zalvavel.tangandiet.ui.main.record.WeightRecordAdapter
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Weighing on the scale that the BLE stand-in plays: scan, connect, lock, save, result screen; then device management's auto-connect. */
@RunWith(RobolectricTestRunner::class)
class ScaleJobsTest : AppTestBase() {

    /**
     * The simulator advertises under this address, and the app must store it as the last connected
     * scale.
     */
    private val mac = "C8:47:8C:11:22:33"

    @Test
    fun weighOnTheScaleSavesTheMeasurementAndRemembersTheScale() {
        val token = signedIn("+8613800138002")
        // The profile goes in through the API, and the questionnaire flag is set, before any
        // screen is opened.
        call("PUT", "api/me/profile", mapOf("gender" to "male", "birthday" to "1990-01-01", "heightCm" to 175), token)
        AppSessionManager.markBasicQuestionnaireCompleted()
        scaleReady()
        // The simulator is reset first, so only this test's scale is advertised.
        ScaleSimulator.reset()
        // A broadcast scale: a live 68.50 kg frame first, then the locked 70.20 kg one.
        ScaleSimulator.advertise("flscale", mac, ScaleFrames.advertisement(mac, "CF", 6850, 520, 0, "01"))

        val scan = launch<ScaleScanActivity>()
        val list = scan.findViewById<RecyclerView>(R.id.rv_devices)
        // The adapter fills as scan results reach the main looper. Position 0 is the only scale
        // advertised.
        idleUntil("the scale in the list") { (list.adapter?.itemCount ?: 0) > 0 }
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.btn_connect))

        var confirm: TextView? = null
        idleUntil("the measuring dialog") { confirm = viewInAnyWindow(R.id.btn_confirm); confirm != null }
        // The locked frame is sent only after the dialog is open, so the dialog sees the change
        // from live to locked.
        ScaleSimulator.advertise("flscale", mac, ScaleFrames.advertisement(mac, "CF", 7020, 510, 0, "00"))
        idleUntil("the locked weight") { viewInAnyWindow<TextView>(R.id.tv_weight_value)?.text == "70.2" }
        // The address is already stored by the time the weight locks, before confirm is tapped.
        assertEquals(mac, DataStoreManager.getData("last_connected_scale_mac", ""))
        tap(confirm!!)

        val next = awaitStarted("the weight record screen")
        assertEquals(WeightRecordActivity::class.java.name, next.component!!.className)
        val saved = call("GET", "api/me/health-metrics/latest", token = token).getAsJsonObject("data")
        // The values are read back through the API, so this checks what the server stored, within
        // 0.01 kg.
        assertEquals(70.2, saved.get("weightKg").asDouble, 0.01)
        assertTrue("the scale's body composition is saved too", saved.get("bodyFatPct").asDouble > 0)

        // Device management (the record tab's menu) now offers to sync: its scan connects the remembered scale unlisted.
        val main: MainActivity = launch(MainActivity.createRecordHomeIntent(app))
        // The menu button exists only once MainActivity has built the record tab, so it is awaited
        // before the tap.
        idleUntil("the record tab") { main.findViewById<View>(R.id.btn_more) != null }
        tap(main.findViewById<View>(R.id.btn_more))
        idleUntil("the record menu") { viewInAnyWindow<View>(R.id.item_device) != null }
        tap(viewInAnyWindow<View>(R.id.item_device)!!)
        val devices: DeviceConnectionActivity = launch(awaitStarted("device management"))
        // A remembered scale turns the action into sync instead of buy.
        assertEquals(app.getString(R.string.device_connection_sync), devices.mBinding.btnScaleAction.text.toString())
        tap(devices.mBinding.btnScaleAction)
        val again: ScaleScanActivity = launch(awaitStarted("the scan"))
        // The status shows the connect title while the list stays empty, which means the
        // remembered scale was connected directly rather than picked from the scan results.
        idleUntil("the auto-connect") { again.mBinding.tvStatus.text == app.getString(R.string.scale_connect_title) }
        assertEquals(0, again.mBinding.rvDevices.adapter!!.itemCount)
    }

    @Test
    fun weighingForAFamilyMemberUsesTheMembersHeightAndKeepsTheOwnersWeight() {
        val token = signedIn("+8613800138004")
        // The owner's own profile, as this phone keeps it: 175 cm, male, 80 kg.
        AppSessionManager.saveProfileHeightCm(175)
        AppSessionManager.saveProfileGender("男")
        AppSessionManager.saveProfileWeightKg(80f)
        // The member is created on the server, and only their user id is kept. The scan screen
        // receives it as the proxy-user extra.
        val member = call("POST", "api/family/members",
            mapOf("nickname" to "妈妈", "relationship" to "mother", "gender" to "female", "heightCm" to 150), token)
            .getAsJsonObject("data").get("userId").asString
        scaleReady()
        // Clearing the store drops any measurement an earlier test in this process kept in memory.
        ScaleMeasureStore.clear()
        ScaleSimulator.reset()
        ScaleSimulator.advertise("flscale", mac, ScaleFrames.advertisement(mac, "CF", 6850, 520, 0, "01"))

        // The family archive opens the scale for the member.
        val scan: ScaleScanActivity = launch(Intent(app, ScaleScanActivity::class.java)
            .putExtra(ScaleScanActivity.EXTRA_PROXY_USER_ID, member))
        val list = scan.findViewById<RecyclerView>(R.id.rv_devices)
        // The wait covers both the scan result and the member's 150 cm in the shared questionnaire
        // data, so the measurement starts with her height in place.
        idleUntil("the scale in the list and the member's height") {
            (list.adapter?.itemCount ?: 0) > 0 && BasicQuestionnaireData.heightCm == 150
        }
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.btn_connect))
        var confirm: TextView? = null
        idleUntil("the measuring dialog") { confirm = viewInAnyWindow(R.id.btn_confirm); confirm != null }
        ScaleSimulator.advertise("flscale", mac, ScaleFrames.advertisement(mac, "CF", 7020, 510, 0, "00"))
        idleUntil("the locked weight") { viewInAnyWindow<TextView>(R.id.tv_weight_value)?.text == "70.2" }
        tap(confirm!!)
        val record: WeightRecordActivity = launch(awaitStarted("the member's weight record"))
        val rows = record.mBinding.rvMetrics.adapter as WeightRecordAdapter
        // The record screen fills its rows after its own request. A row with this name appearing
        // means the member's body data has arrived.
        idleUntil("the member's body data") { rows.items.any { it.name == "体脂率" } }

        // The userId parameter asks for the member's latest metrics instead of the signed-in
        // owner's.
        val saved = call("GET", "api/me/health-metrics/latest?userId=$member", token = token).getAsJsonObject("data")
        // Her BMI is 70.2 kg over her 1.50 m squared, not over the owner's 1.75 m.
        assertEquals(70.2 / (1.5 * 1.5), saved.get("bmi").asDouble, 0.1)
        // The shared questionnaire data still holds the owner's 80 kg, so the member's reading did
        // not replace it.
        assertEquals("the owner's own weight stays", 80f, BasicQuestionnaireData.weightKg, 0.01f)
    }

    @Test
    fun withoutAScaleDeviceManagementsBuyOpensTheScaleProductPage() {
        val token = signedIn("+8613800138003")
        ScaleMeasureStore.clear() // no scale weighed in this process (another test's weighing stays in memory)
        val devices = launch<DeviceConnectionActivity>()
        // With no scale measured, the action reads buy.
        assertEquals(app.getString(R.string.device_connection_buy), devices.mBinding.btnScaleAction.text.toString())
        tap(devices.mBinding.btnScaleAction)

        // awaitScreen skips any other activity started on the way and takes the first intent for
        // the detail page.
        val page = launch<RecipeDetailActivity>(awaitScreen(RecipeDetailActivity::class.java))
        // The dish with the fixed scale id is fetched from the server, so the page's title can be
        // compared with the server's name.
        val product = call("GET", "api/recipes/dishes/${RecipeFixedDishIds.SCALE}", token = token).getAsJsonObject("data").getAsJsonObject("dish")
        // The title is set only after the page's own request returns, so the test waits for it
        // before comparing.
        idleUntil("the scale's page") { page.findViewById<TextView>(R.id.tv_dish_name).text.isNotEmpty() }
        assertEquals(product.get("dishName").asString, page.findViewById<TextView>(R.id.tv_dish_name).text.toString())
        assertTrue(page.findViewById<View>(R.id.btn_buy).isShown)
    }

    /** Bluetooth and location on and granted, and the SDK's device list. */
    private fun scaleReady() {
        // Scanning needs the Bluetooth and location permissions. The shadow grants them without
        // any prompt.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        // Both the Bluetooth adapter and location must report as on before a scan screen starts;
        // the shadows set this directly.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // The maker's keyed device list stays closed; the test hands the SDK a plain one (tests begin behind the check).
        PPBluetoothKit.setDeviceConfigJsonStr(app, javaClass.getResource("/scale-devices.json")!!.readText())
    }
}
