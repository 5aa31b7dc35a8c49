package com.zalvavel.tangandiet.ui.main.record

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.ble.WeightRecordActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricDeleteConfirmDialog
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricRecordActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricValuePickerDialog
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.roundToInt

/** The record tab's body data: what it shows after some records, and a manual weight. */
@RunWith(RobolectricTestRunner::class)
class RecordJobsTest : AppTestBase() {

    private lateinit var token: String

    /** A signed-in user, 170 cm tall, with [weights] recorded (oldest first), on the record tab. */
    private fun openRecordTab(vararg weights: Pair<Double, Double>): RecordBasicInfoFragment {
        token = signInDirectly("+8613800138001")
        call("PUT", "api/me/profile", mapOf("gender" to "male", "birthday" to "1990-01-01", "heightCm" to 170), token)
        weights.forEach { (kg, fat) ->
            call("POST", "api/me/health-metrics", mapOf("weightKg" to kg, "bodyFatPct" to fat), token)
        }
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)
        AppSessionManager.markBasicQuestionnaireCompleted()
        val main: MainActivity = launch(MainActivity.createRecordHomeIntent(app))
        var page: RecordBasicInfoFragment? = null
        idleUntil("the basic-info page") {
            page = main.supportFragmentManager.fragments.filterIsInstance<RecordFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<RecordBasicInfoFragment>()?.firstOrNull()
            page?.view != null
        }
        return page!!
    }

    private fun RecordBasicInfoFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun recordTabShowsTheLatestWeightWithItsBmiAndBodyFat() {
        val page = openRecordTab(70.0 to 25.5, 68.5 to 24.0)
        idleUntil("the latest weight") { page.text(R.id.tv_weight_value) == "68.50" }
        // 68.5 / 1.7² = 23.70…, cut to one decimal; body fat from the weight summary.
        assertEquals("23.7", page.text(R.id.tv_bmi_value))
        assertEquals("24.00", page.text(R.id.tv_body_fat_value))
    }

    @Test
    fun manualWeightIsSavedAndOpensTheWeightRecord() {
        val page = openRecordTab(70.0 to 25.5)
        idleUntil("the latest weight") { page.text(R.id.tv_weight_value) == "70.00" }
        page.requireView().findViewById<TextView>(R.id.btn_manual_record).performClick()
        var save: TextView? = null
        idleUntil("the manual weight dialog") { save = viewInAnyWindow(R.id.btn_save); save != null }
        save!!.performClick()

        val next = awaitStarted("the weight record screen")
        assertEquals(WeightRecordActivity::class.java.name, next.component!!.className)
        val records = call("GET", "api/me/health-metrics", token = token).getAsJsonArray("data")
        assertEquals("the wheel's weight (the current one) is stored as a new record", 2, records.size())
        assertEquals(70.0, records[0].asJsonObject.get("weightKg").asDouble, 0.01)
    }

    @Test
    fun labValueHistoryShowsTheRecordsAndDeletesOne() {
        token = signInDirectly("+8613800138003")
        for ((day, value) in listOf("2026-12-01" to 5.6, "2026-12-10" to 6.2)) {
            call("POST", "api/me/health-indicators", mapOf("metric" to "fpg", "value" to value, "unit" to "mmol/L", "measuredAt" to day), token)
        }
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)

        val screen: LabMetricRecordActivity = launch(LabMetricRecordActivity.createIntent(app, LabMetricType.FPG))
        val list = screen.findViewById<RecyclerView>(R.id.rv_history)
        idleUntil("the two records") { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Newest first: the row of 12-10 is deleted.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_delete).performClick()
        var confirm: View? = null
        idleUntil("the delete confirmation") {
            // The screen has a btn_confirm of its own: take the one in the confirmation popup.
            confirm = screen.popup<LabMetricDeleteConfirmDialog>()?.findViewById(R.id.btn_confirm)
            confirm != null
        }
        confirm!!.performClick()

        idleUntil("the history after the delete") { list.adapter?.itemCount == 1 }
        val left = call("GET", "api/me/health-indicators/latest", token = token).getAsJsonObject("data").getAsJsonArray("fpg")
        assertEquals(1, left.size())
        assertEquals("2026-12-01", left[0].asJsonObject.get("measuredAt").asString.take(10))
    }

    /** The popup of type [P] that the screen shows over its content. */
    private inline fun <reified P : View> android.app.Activity.popup(): P? =
        findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<P>().firstOrNull()

    @Test
    fun bloodPressureNeedsBothReadingsAndIsStored() {
        token = signInDirectly("+8613800138004")
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)
        val screen: LabMetricRecordActivity = launch(LabMetricRecordActivity.createIntent(app, LabMetricType.BP))
        val save = screen.findViewById<View>(R.id.btn_confirm)
        fun pick(field: Int) {
            screen.findViewById<View>(field).performClick()
            var ok: View? = null
            idleUntil("the value wheel") { ok = screen.popup<LabMetricValuePickerDialog>()?.findViewById(R.id.btn_confirm); ok != null }
            ok!!.performClick()
            idleFor(100)
        }
        pick(R.id.layout_pick_value)
        assertFalse("the systolic reading alone cannot be saved", save.isEnabled)
        pick(R.id.layout_pick_diastolic)
        save.performClick()

        idleUntil("the reading to be saved") { screen.isFinishing }
        val bp = call("GET", "api/me/health-indicators/latest", token = token).getAsJsonObject("data")
            .getAsJsonArray("bp")[0].asJsonObject
        // The wheels open at their defaults, 90 over 60 mmHg.
        assertEquals(90, bp.get("systolic").asInt)
        assertEquals(60, bp.get("diastolic").asInt)
    }

    @Test
    fun personalArchiveShowsItsCompletenessAndOpensAMissingPart() {
        token = signInDirectly("+8613800138005")
        call("POST", "api/me/health-indicators", mapOf("metric" to "fpg", "value" to 5.4, "unit" to "mmol/L", "measuredAt" to "2026-12-01"), token)
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)
        val screen: PersonalArchiveDetailActivity = launch(PersonalArchiveDetailActivity.createIntent(app))

        val pct = call("GET", "api/health-profile/completeness", token = token).getAsJsonObject("data").get("completenessPct").asDouble
        idleUntil("the completeness") { screen.findViewById<TextView>(R.id.tv_completeness_value).text == pct.roundToInt().toString() }
        // No basic profile yet: its row is listed as missing and its button opens the profile.
        val row = screen.findViewById<ViewGroup>(R.id.layout_rows).children
            .first { it.findViewById<TextView>(R.id.tv_title)?.text == "基础信息" }
        row.findViewById<View>(R.id.btn_action).performClick()
        assertEquals(ProfileActivity::class.java.name, awaitStarted("the profile").component!!.className)
    }
}
