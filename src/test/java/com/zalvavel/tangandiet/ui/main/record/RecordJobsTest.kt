/*
 * Drives the record tab and the screens it opens under Robolectric. Each test seeds a test backend
 * through call(...), launches a screen, waits with idleUntil for its views to fill, then checks
 * them against numbers it posted or read back from the server. The token field is shared:
 * signInWithWeights, signInDirectly or signedIn set it, and every later call sends it. The auth
 * keys go into DataStoreManager only after that, because the token exists only then. Server clock
 * offsets date weights on past days, and the popup helper finds dialogs added to a screen's
 * content view.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.ble.WeightRecordActivity
import com.zalvavel.tangandiet.ui.dialog.LoadingDialog
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricDatePickerDialog
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricDeleteConfirmDialog
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricRecordActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricValuePickerDialog
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.Duration
import java.time.LocalDate
import kotlin.math.roundToInt

/** The record tab's body data: what it shows after some records, and a manual weight. */
@RunWith(RobolectricTestRunner::class)
class RecordJobsTest : AppTestBase() {

    /**
     * Bearer token of the current test's user, reused by every server call that follows the
     * sign-in.
     */
    private lateinit var token: String

    /** A signed-in user, 170 cm tall, with [weights] recorded (oldest first, [daysAgo] each), on the record tab. */
    private fun openRecordTab(vararg weights: Pair<Double, Double>, daysAgo: List<Long> = emptyList()): RecordBasicInfoFragment {
        // The server is seeded before launch, so the page's first loads already see the weights
        // and cached countdowns.
        signInWithWeights(*weights, daysAgo = daysAgo)
        // The token exists only after signInWithWeights, so the auth header can be stored only
        // here.
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)
        // Marked before MainActivity starts, as a finished onboarding would leave it.
        AppSessionManager.markBasicQuestionnaireCompleted()
        val main: MainActivity = launch(MainActivity.createRecordHomeIntent(app))
        var page: RecordBasicInfoFragment? = null
        // The basic-info page is a child of RecordFragment, so it is found through two fragment
        // managers. It counts only once its view exists, since text() calls requireView.
        idleUntil("the basic-info page") {
            page = main.supportFragmentManager.fragments.filterIsInstance<RecordFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<RecordBasicInfoFragment>()?.firstOrNull()
            page?.view != null
        }
        // idleUntil has returned with its condition true, so page is set here.
        return page!!
    }

    /**
     * Creates the user, gives them a male 170 cm profile, posts each weight and body-fat pair,
     * then caches the countdowns. For the i-th pair the server clock moves back daysAgo[i] days,
     * or 0 when daysAgo is shorter. For example, listOf(40, 2, 0) dates the first weight 40 days
     * back and the last today.
     */
    private fun signInWithWeights(vararg weights: Pair<Double, Double>, daysAgo: List<Long> = emptyList()) {
        // Sets the shared token that every call below sends.
        token = signInDirectly("+8613800138001")
        call("PUT", "api/me/profile", mapOf("gender" to "male", "birthday" to "1990-01-01", "heightCm" to 170), token)
        // Pairs post in order, so with no offsets the last pair is the latest record.
        weights.forEachIndexed { i, (kg, fat) ->
            server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(-daysAgo.getOrElse(i) { 0 })))
            call("POST", "api/me/health-metrics", mapOf("weightKg" to kg, "bodyFatPct" to fat), token)
        }
        // Back to real time, so the assessment and every later call is dated now.
        server.setClock(Clock.systemUTC())
        // Every onboarded user has done the metabolic assessment (here its lab values), as MetabolismJobTest does.
        call("POST", "api/questionnaires/metabolic/answers",
            mapOf("answers" to emptyMap<String, Any>(), "fastingGlucoseMmolL" to 5.0, "fastingInsulinUiuMl" to 10), token)
        // The app keeps the countdowns it fetched then (MetabolismViewModel caches them); the record tab reads that cache.
        CountdownTimesCacheManager.save(Gson().fromJson(call("GET", "api/me/countdown-times", token = token)
            .get("data"), CountdownTimesData::class.java))
    }

    /**
     * Fails if the page has no view or no such id. Values show as formatted strings, such as
     * "68.50", or "--" while empty.
     */
    private fun RecordBasicInfoFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun recordTabShowsTheLatestWeightWithItsBmiAndBodyFat() {
        // Both weights are posted today; the second one posted is the latest.
        val page = openRecordTab(70.0 to 25.5, 68.5 to 24.0)
        idleUntil("the latest weight, its BMI and body fat") {
            // Waits for all three values, because each can still read "--" while the others have
            // filled.
            page.text(R.id.tv_weight_value) == "68.50" && page.text(R.id.tv_bmi_value) != "--" && page.text(R.id.tv_body_fat_value) != "--"
        }
        // 68.5 / 1.7² = 23.70…, cut to one decimal; body fat from the weight summary.
        assertEquals("23.7", page.text(R.id.tv_bmi_value))
        // The body fat shows with two decimals, so 24.0 reads as 24.00.
        assertEquals("24.00", page.text(R.id.tv_body_fat_value))
        // The metabolic assessment's card shows its gauge with the info hotspot laid over it.
        idleUntil("the metabolic assessment's card") { page.mBinding.layoutHomaIr.viewHomaGaugeInfoHotspot.isShown }
    }

    /**
     * Seeds weights 40, 2 and 0 days back and checks the week and year trend views, then checks
     * the health-score chart against the server's scores.
     */
    @Test
    fun trendShowsTheWeekAndTheYearsMonthlyMeansBesideTheHealthScore() {
        // At 40, 2 and 0 days back, only 70.5 and 69.0 fall in the week; 72.0 appears only in the
        // year view.
        val page = openRecordTab(72.0 to 26.0, 70.5 to 25.0, 69.0 to 24.0, daysAgo = listOf(40, 2, 0))
        val trend = page.mBinding.layoutWeightTrend
        // 69.0 is today's weight, so it has the focus.
        idleUntil("the week's trend") { trend.tvTrendFocusWeight.text.toString() == "69.0 KG" }
        // The week's maximum is 70.5 because the 72.0 reading, 40 days old, is outside it.
        assertEquals("70.5 KG", trend.tvTrendMaxWeight.text.toString())
        assertEquals("69.0 KG", trend.tvTrendMinWeight.text.toString())
        // The year tab redraws the same max, min and focus views from monthly means.
        tap(trend.tvTrendTabYear)
        // The year is drawn as monthly means: the month 40 days ago is the heaviest; this month has the focus.
        assertEquals("72.0 KG", trend.tvTrendMaxWeight.text.toString())
        // The focus label is the month-average string, filled with the current month's number.
        assertEquals(app.getString(R.string.record_weight_trend_month_avg, LocalDate.now().monthValue),
            trend.tvTrendFocusDate.text.toString())

        // Expected scores come from the server, not fixed numbers, so the check follows whatever
        // it scores.
        val score = call("GET", "api/health-score?scope=personal", token = token).getAsJsonObject("data")
        val card = page.mBinding.layoutHealthScore
        // bars is a private field of the chart, read by reflection; it is the list the chart
        // draws.
        fun bars() = card.chartHealthScore.javaClass.getDeclaredField("bars").apply { isAccessible = true }
            .get(card.chartHealthScore) as List<HealthScoreUiHelper.BarItem>
        // The default view draws seven bars, and the comparison waits for all of them.
        idleUntil("the health score") { bars().size == 7 }
        // The last bar must equal the newest daily score within 0.01.
        assertEquals(score.getAsJsonArray("daily").last().asJsonObject.get("score").asDouble, bars().last().score, 0.01)
        // The month view's last bar is this week's score.
        tap(card.tvHealthScoreTabMonth)
        // After the tab switch the same bars list holds weekly scores, and the last bar is
        // compared the same way.
        assertEquals(score.getAsJsonArray("weekly").last().asJsonObject.get("score").asDouble, bars().last().score, 0.01)
    }

    @Test
    fun viewsMadeAgainAreStyledAndTheReportLoadsAgain() {
        // A single weight is enough; this test is about fragment views being made again.
        val page = openRecordTab(70.0 to 25.5)
        val main = page.requireActivity()
        val fm = main.supportFragmentManager
        val record = page.requireParentFragment() as RecordFragment
        // The tab row's view is made again (as back from the back stack): its selected tab is styled.
        fm.beginTransaction().detach(record).commitNow()
        fm.beginTransaction().attach(record).commitNow()
        assertTrue(record.mBinding.tvTabBasicInfo.isSelected)

        // A report page's view goes while its latest report loads: the next view loads it again (none: the empty state).
        val report = RecordConstitutionReportFragment.newInstance(true)
        // Added over the whole content, so its view is created straight away.
        fm.beginTransaction().add(android.R.id.content, report).commitNow()
        // Detached right away, while its first report request is still pending.
        fm.beginTransaction().detach(report).commitNow()
        // Gives that request time to finish while there is no view to bind it to.
        idleFor(300)
        // The new view has to start the load again. This user has no report, so the report layout
        // ends hidden.
        fm.beginTransaction().attach(report).commitNow()
        idleUntil("the empty state") { report.mBinding.layoutReport.visibility == View.GONE }
        // Shown again, it loads with the loading popup; its view going hides that popup.
        fm.beginTransaction().hide(report).commitNow()
        fm.beginTransaction().show(report).commitNow()
        // The loading popup is a view inside the content, so popup finds it.
        assertTrue(main.popup<LoadingDialog>() != null)
        fm.beginTransaction().detach(report).commitNow()
        // Detaching removes the view, and the popup must leave with it rather than stay over the
        // screen.
        assertEquals(null, main.popup<LoadingDialog>())
    }

    @Test
    fun aBodyCompositionRowOpensItsDetailAndTheShareScreenListsThePoster() {
        // The weight record screen is launched directly, so only the auth key is written.
        signInWithWeights(70.0 to 25.5, 68.5 to 24.0)
        DataStoreManager.putData("authorization", "Bearer $token")
        val record: WeightRecordActivity = launch(Intent(app, WeightRecordActivity::class.java))
        val rows = record.mBinding.rvMetrics
        val adapter = rows.adapter as WeightRecordAdapter
        // Rows come from the server; the test waits for the body-fat row by its app label.
        idleUntil("the body-fat row") { adapter.items.any { it.name == "体脂率" } }
        // The server's BMI status key shows as the app's word.
        val bmiStatus = rows.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it.name == "BMI" })!!
            .itemView.findViewById<TextView>(R.id.tv_current_status)
        // Visibility and text are compared as one pair, so a failure shows both.
        assertEquals(View.VISIBLE to "标准", bmiStatus.visibility to bmiStatus.text.toString())
        // Tapping the row's current-value area starts the detail screen. awaitStarted hands back
        // that Intent and launch builds the activity from it.
        tap(rows.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it.name == "体脂率" })!!
            .itemView.findViewById<View>(R.id.layout_current))
        val detail: WeightMetricDetailActivity = launch(awaitStarted("the metric detail"))
        val titles = detail.mBinding.layoutSections.children
            .mapNotNull { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() }.toList()
        // Body fat was posted last as 24.0, so a section title begins with the label and 24. The
        // title list is the failure message.
        assertTrue(titles.toString(), titles.any { it.startsWith("体脂率（24") })

        // The title bar's right action starts the share screen.
        tap(record.mBinding.clTitle.tvRight)
        val share: WeightShareActivity = launch(awaitStarted("the share screen"))
        // One weight history gives exactly one poster card.
        idleUntil("the poster") { share.mBinding.rvCards.adapter?.itemCount == 1 }
    }

    @Test
    fun manualWeightIsSavedAndOpensTheWeightRecord() {
        val page = openRecordTab(70.0 to 25.5)
        // Waits for the seeded 70.00 kg, which the manual wheel starts from.
        idleUntil("the latest weight") { page.text(R.id.tv_weight_value) == "70.00" }
        tap(page.requireView().findViewById<TextView>(R.id.btn_manual_record))
        var save: TextView? = null
        // The dialog sits in its own window, so the save button is searched across all windows.
        idleUntil("the manual weight dialog") { save = viewInAnyWindow(R.id.btn_save); save != null }
        // Saved without turning the wheel, which keeps the current 70.0.
        tap(save!!)

        val next = awaitStarted("the weight record screen")
        assertEquals(WeightRecordActivity::class.java.name, next.component!!.className)
        // Two records: the seeded one and the manual one. records[0] must be 70.0, the wheel's
        // starting value.
        val records = call("GET", "api/me/health-metrics", token = token).getAsJsonArray("data")
        assertEquals("the wheel's weight (the current one) is stored as a new record", 2, records.size())
        assertEquals(70.0, records[0].asJsonObject.get("weightKg").asDouble, 0.01)
    }

    @Test
    fun labValueHistoryShowsTheRecordsAndDeletesOne() {
        // Lab readings only; this screen needs no profile or weights.
        token = signInDirectly("+8613800138003")
        // At 14 and 5 days back, only the newer reading falls inside the week.
        val (older, newer) = LocalDate.now().minusDays(14).toString() to LocalDate.now().minusDays(5).toString()
        for ((day, value) in listOf(older to 5.6, newer to 6.2)) {
            call("POST", "api/me/health-indicators", mapOf("metric" to "fpg", "value" to value, "unit" to "mmol/L", "measuredAt" to day), token)
        }
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)

        // The screen is opened for fasting glucose, the metric posted above.
        val screen: LabMetricRecordActivity = launch(LabMetricRecordActivity.createIntent(app, LabMetricType.FPG))
        val list = screen.findViewById<RecyclerView>(R.id.rv_history)
        idleUntil("the two records") { list.adapter?.itemCount == 2 }
        // The week's trend holds the newer reading only.
        idleUntil("the week's trend") { screen.mBinding.layoutLabTrend.tvTrendFocusValue.text.startsWith("6.2") }
        // The server's levels show as they come: 6.2 mmol/L is above the fasting range, 5.6 within it.
        assertEquals(listOf("偏高", "正常"), (0..1).map {
            // Rows are read at positions 0 and 1 once laid out; position 0 is the newest.
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_level).text.toString()
        })
        // Newest first: the newer row is deleted.
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_delete))
        var confirm: View? = null
        idleUntil("the delete confirmation") {
            // The screen has a btn_confirm of its own: take the one in the confirmation popup.
            confirm = screen.popup<LabMetricDeleteConfirmDialog>()?.findViewById(R.id.btn_confirm)
            confirm != null
        }
        tap(confirm!!)

        // The list reloads after the delete and keeps one row.
        idleUntil("the history after the delete") { list.adapter?.itemCount == 1 }
        // The server keeps only the older reading. measuredAt is compared on its first 10
        // characters, the date part.
        val left = call("GET", "api/me/health-indicators/latest", token = token).getAsJsonObject("data").getAsJsonArray("fpg")
        assertEquals(1, left.size())
        assertEquals(older, left[0].asJsonObject.get("measuredAt").asString.take(10))
    }

    /** The popup of type [P] that the screen shows over its content. */
    private inline fun <reified P : View> android.app.Activity.popup(): P? =
        findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<P>().firstOrNull()

    /**
     * A blood-pressure reading needs both values before it can be saved; the test saves the
     * wheels' defaults and reads them back.
     */
    @Test
    fun bloodPressureNeedsBothReadingsAndIsStored() {
        // No auth keys are written after signedIn.
        token = signedIn("+8613800138004")
        val screen: LabMetricRecordActivity = launch(LabMetricRecordActivity.createIntent(app, LabMetricType.BP))
        // The save button shares the btn_confirm id with each wheel's confirm, which is why those
        // are looked up inside their popups.
        val save = screen.findViewById<View>(R.id.btn_confirm)
        // Opens a field's value wheel, confirms its default, and gives the popup 100 ms to close.
        fun pick(field: Int) {
            tap(screen.findViewById<View>(field))
            var ok: View? = null
            idleUntil("the value wheel") { ok = screen.popup<LabMetricValuePickerDialog>()?.findViewById(R.id.btn_confirm); ok != null }
            tap(ok!!)
            idleFor(100)
        }
        pick(R.id.layout_pick_value)
        // With only systolic picked, saving stays disabled.
        assertFalse("the systolic reading alone cannot be saved", save.isEnabled)
        pick(R.id.layout_pick_diastolic)
        // The date wheel opens at today; confirming it keeps that date.
        tap(screen.findViewById(R.id.layout_pick_date))
        var date: View? = null
        idleUntil("the date wheel") { date = screen.popup<LabMetricDatePickerDialog>()?.findViewById(R.id.btn_confirm); date != null }
        tap(date!!)
        tap(save)

        // The screen finishes once the save has gone through.
        idleUntil("the reading to be saved") { screen.isFinishing }
        val bp = call("GET", "api/me/health-indicators/latest", token = token).getAsJsonObject("data")
            .getAsJsonArray("bp")[0].asJsonObject
        // The wheels open at their defaults, 90 over 60 mmHg.
        assertEquals(90, bp.get("systolic").asInt)
        assertEquals(60, bp.get("diastolic").asInt)
    }

    @Test
    fun waistToHeightWithoutARecordOffersTheWaistRecord() {
        token = signedIn("+8613800138006")
        val screen: LabMetricRecordActivity = launch(LabMetricRecordActivity.createIntent(app, LabMetricType.WAIST_HEIGHT_RATIO))
        // This button is checked only once it is shown, in the empty state for a user with no
        // waist.
        val complete = screen.findViewById<View>(R.id.btn_whtr_complete)
        idleUntil("the empty state") { complete.isShown }
        tap(complete)
        val next = awaitStarted("the waist record")
        // The extra carries the enum's name, so WAIST.name is what the next screen receives.
        assertEquals(LabMetricType.WAIST.name, next.getStringExtra(LabMetricRecordActivity.EXTRA_TYPE))
    }

    @Test
    fun waistToHeightShowsTheRatioOfTheRecordedWaistWithoutAUnit() {
        token = signedIn("+8613800138007")
        // Height 170 is the ratio's denominator.
        call("PUT", "api/me/profile", mapOf("gender" to "male", "birthday" to "1990-01-01", "heightCm" to 170), token)
        call("POST", "api/me/health-indicators", mapOf("metric" to "waist", "value" to 82, "unit" to "cm",
            "measuredAt" to LocalDate.now().toString()), token)
        val screen: LabMetricRecordActivity = launch(LabMetricRecordActivity.createIntent(app, LabMetricType.WAIST_HEIGHT_RATIO))
        val list = screen.findViewById<RecyclerView>(R.id.rv_history)
        idleUntil("the ratio's record") { list.adapter?.itemCount == 1 }
        // 82 cm / 170 cm: a ratio has no unit.
        assertEquals("0.48", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_value).text.toString())
    }

    @Test
    fun personalArchiveShowsItsCompletenessAndOpensAMissingPart() {
        token = signInDirectly("+8613800138005")
        // One lab reading and no profile, so basic info counts as missing.
        call("POST", "api/me/health-indicators", mapOf("metric" to "fpg", "value" to 5.4, "unit" to "mmol/L", "measuredAt" to "2026-12-01"), token)
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)
        val screen: PersonalArchiveDetailActivity = launch(PersonalArchiveDetailActivity.createIntent(app))

        // The expected value comes from the server, rounded to a whole number as the screen shows
        // it. roundToInt sends halves up, so 12.5 becomes 13.
        val pct = call("GET", "api/health-profile/completeness", token = token).getAsJsonObject("data").get("completenessPct").asDouble
        idleUntil("the completeness") { screen.findViewById<TextView>(R.id.tv_completeness_value).text == pct.roundToInt().toString() }
        // No basic profile yet: its row is listed as missing and its button opens the profile.
        val row = screen.findViewById<ViewGroup>(R.id.layout_rows).children
            .first { it.findViewById<TextView>(R.id.tv_title)?.text == "基础信息" }
        // The missing row's action button starts ProfileActivity.
        tap(row.findViewById<View>(R.id.btn_action))
        assertEquals(ProfileActivity::class.java.name, awaitStarted("the profile").component!!.className)
    }

    @Test
    fun personalArchiveThatCannotBeReachedSaysSo() {
        // Signed in while the server runs; it is stopped before launch, so the screen's first
        // request fails.
        signedIn("+8613800138008")
        server.stop() // the backend can't be reached
        launch<PersonalArchiveDetailActivity>(PersonalArchiveDetailActivity.createIntent(app))
        idleUntil("the failure toast") { ShadowToast.getTextOfLatestToast() != null }
        // The toast must carry the app's connection-failed string.
        assertEquals(app.getString(R.string.server_connection_failed), ShadowToast.getTextOfLatestToast())
    }
}
