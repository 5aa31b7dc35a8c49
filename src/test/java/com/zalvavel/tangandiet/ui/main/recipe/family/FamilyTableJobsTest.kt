package com.zalvavel.tangandiet.ui.main.recipe.family

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberDeleteConfirmDialog
import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberEditActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Family tables against the replacement server, behind a family plan that the test's own paid order opens. */
@RunWith(RobolectricTestRunner::class)
class FamilyTableJobsTest : AppTestBase() {

    private val phone = "+8613900139000"

    /** Signs the app in; with [tier] the user's own family order is created and paid, and the first table made. */
    private fun signedIn(tier: Int?): Pair<String, String?> {
        val token = signInDirectly(phone)
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)
        if (tier == null) return token to null
        val order = call("POST", "api/me/orders/alipay", mapOf("planId" to "com.tangan.vip.family$tier.halfyear"), token)
        assertTrue(server.markOrderPaid(order.getAsJsonObject("data").get("outTradeNo").asString))
        val table = call("POST", "api/family/tables", mapOf("name" to "我的餐桌"), token)
        return token to table.getAsJsonObject("data").get("groupId").asString
    }

    private fun tableNames(token: String): List<String> =
        call("GET", "api/family", token = token).getAsJsonObject("data").getAsJsonArray("plans")
            .flatMap { it.asJsonObject.getAsJsonArray("groups") }.map { it.asJsonObject.get("name").asString }

    @Test
    fun withoutAFamilyPlanAddingATableOpensSubscribeForTheLargeFamily() {
        signedIn(tier = null)
        val screen = launch<FamilyManageTableActivity>()
        idleFor(500)
        screen.mBinding.btnAddTable.performClick()

        val next = awaitStarted("the subscribe screen")
        assertEquals(SubscribeActivity::class.java.name, next.component!!.className)
        assertEquals("large_family", next.getStringExtra("extra_preferred_edition"))
    }

    @Test
    fun largeFamilyPlanAddsASecondTableThenHidesTheButton() {
        val (token, _) = signedIn(tier = 6)
        val controller = Robolectric.buildActivity(FamilyManageTableActivity::class.java).setup()
        val screen = controller.get()
        idleFor(500)
        screen.mBinding.btnAddTable.performClick()

        // A new table opens its first-time setup (name, members, generate), not the editor of an existing one.
        val next = awaitStarted("the new table's setup")
        assertEquals(FamilyCreateTableActivity::class.java.name, next.component!!.className)
        assertEquals(2, tableNames(token).size)
        // Back from the setup, the list reloads: two primary tables are the large plan's limit.
        controller.pause().resume()
        idleUntil("the add button to hide") { !screen.mBinding.btnAddTable.isShown }
    }

    @Test
    fun renameTableKeepsAtMostEightCharactersAndStoresTheName() {
        val (token, groupId) = signedIn(tier = 3)
        val screen = launch<FamilyTableRenameActivity>(
            FamilyTableRenameActivity.createIntent(app, groupId!!, "我的餐桌")
        )
        typeInto(screen.mBinding.etNickname, "一二三四五六七八九")
        assertEquals("一二三四五六七八", screen.mBinding.etNickname.text.toString())
        typeInto(screen.mBinding.etNickname, "")
        assertFalse(screen.mBinding.btnConfirm.isEnabled)

        typeInto(screen.mBinding.etNickname, "周末家宴")
        screen.mBinding.btnConfirm.performClick()
        idleUntil("the rename to answer") { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("周末家宴", shadowOf(screen).resultIntent.getStringExtra(FamilyTableRenameActivity.EXTRA_NAME))
        assertTrue("周末家宴" in tableNames(token))
    }

    @Test
    fun deletingAnArchiveMemberTakesThemOutOfTheFamily() {
        val (token, _) = signedIn(tier = 3)
        val memberId = call("POST", "api/family/members", mapOf("nickname" to "妈妈", "relationship" to "mother"), token)
            .getAsJsonObject("data").get("userId").asString
        val screen = launch<ArchiveMemberEditActivity>(
            Intent(app, ArchiveMemberEditActivity::class.java).putExtra(ArchiveMemberEditActivity.EXTRA_USER_ID, memberId)
        )
        idleFor(500)
        screen.findViewById<View>(R.id.btn_delete).performClick()
        var confirm: View? = null
        idleUntil("the delete confirmation") {
            confirm = screen.findViewById<ViewGroup>(android.R.id.content).children
                .filterIsInstance<ArchiveMemberDeleteConfirmDialog>().firstOrNull()?.findViewById(R.id.btn_confirm)
            confirm != null
        }
        confirm!!.performClick()

        idleUntil("the member screen to close") { screen.isFinishing }
        val members = call("GET", "api/family", token = token).getAsJsonObject("data").getAsJsonArray("plans")
            .flatMap { it.asJsonObject.getAsJsonArray("members") }.map { it.asJsonObject.get("userId").asString }
        assertFalse(memberId in members)
    }

    @Test
    fun addingARelativeByPhoneChecksTheSmsCodeAndPrefillsTheirProfile() {
        val relative = signInDirectly("+8613900139001")
        call("PUT", "api/me/profile", mapOf("gender" to "female", "birthday" to "1960-05-01", "heightCm" to 158), relative)
        signedIn(tier = 3)
        val screen = launch<FamilyAddPhoneActivity>()
        typeInto(screen.mBinding.etPhone, "13900139001")
        val getCode = screen.mBinding.tvGetCode.text.toString()
        screen.mBinding.tvGetCode.performClick()
        idleUntil("the code to be sent (the countdown runs)") { screen.mBinding.tvGetCode.text.toString() != getCode }
        typeInto(screen.mBinding.etVerifyCode, server.lastCode("+8613900139001"))
        screen.mBinding.btnNext.performClick()

        val next = awaitStarted("the relative's profile")
        assertEquals(FamilyMemberProfileActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("extra_preview_exists", false))
        assertEquals(158f, next.getFloatExtra("extra_prefill_height_cm", 0f))
    }

    @Test
    fun firstTableSetupStoresTheNameAndOpensTheFamilyPlanGeneration() {
        val (token, groupId) = signedIn(tier = 3)
        // The plan is generated only for members with a metabolic assessment: HOMA-IR from lab values.
        call("POST", "api/me/health-risk/assessment", mapOf("fastingGlucoseMmolL" to 5.0, "fastingInsulinUiuMl" to 8.0), token)
        val screen = launch<FamilyCreateTableActivity>(FamilyCreateTableActivity.createIntent(app, groupId!!, "我的餐桌"))
        idleFor(500)
        typeInto(screen.mBinding.etTableName, "周末家宴")
        screen.mBinding.btnSave.performClick()

        val next = awaitStarted("the family plan generation")
        assertEquals(RecipeGeneratingActivity::class.java.name, next.component!!.className)
        assertTrue("周末家宴" in tableNames(token))
    }

    @Test
    fun aSeatedMembersProfileChangeShowsInMemberUpdates() {
        val (token, groupId) = signedIn(tier = 3)
        val memberId = call("POST", "api/family/members", mapOf("nickname" to "爸爸", "relationship" to "father", "heightCm" to 170), token)
            .getAsJsonObject("data").get("userId").asString
        call("POST", "api/family/groups/$groupId/members", mapOf("userId" to memberId), token)
        call("PUT", "api/family/members/$memberId", mapOf("heightCm" to 172), token)

        val screen = launch<FamilyMemberUpdatesActivity>(FamilyMemberUpdatesActivity.createIntent(app, groupId!!))
        var newValue: TextView? = null
        idleUntil("the member's change") { newValue = screen.mBinding.layoutMemberList.findViewById(R.id.tv_new); newValue != null }
        assertEquals("有 1 位家人的档案发生了变化", screen.mBinding.tvHeaderMain.text.toString())
        assertEquals(172.0, newValue!!.text.toString().toDouble(), 0.01)
        assertEquals(170.0, screen.mBinding.layoutMemberList.findViewById<TextView>(R.id.tv_old).text.toString().toDouble(), 0.01)
    }
}
