/*
 * Tests the family-table screens end to end against the test server. Each test signs in through
 * the local signedIn, which can pay a family order (tier 3 or 6) and create the first table, then
 * drives one screen and checks both the UI and the server's answer from api/family. Screens are
 * launched straight from their intents; the screen a tap opens is read from its started Intent
 * through awaitStarted or awaitScreen and is only run when a test launches it. Popups are found by
 * type among the children of android.R.id.content, and list rows by the name they show, both
 * polled with idleUntil because they appear asynchronously.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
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
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.Duration

/** Family tables against the replacement server, behind a family plan that the test's own paid order opens. */
@RunWith(RobolectricTestRunner::class)
class FamilyTableJobsTest : AppTestBase() {

    /**
     * The account this test class signs in with; one test seats it as a member of another owner's
     * family.
     */
    private val phone = "+8613900139000"

    /** Signs the app in; with [tier] the user's own family order is created and paid, and (with [table]) the first table made. */
    private fun signedIn(tier: Int?, table: Boolean = true): Pair<String, String?> {
        // Resolves to the inherited signedIn(String); this class's overload takes Int?, not a
        // String.
        val token = signedIn(phone)
        // With no tier, no order is paid and no group id is returned.
        if (tier == null) return token to null
        // The tier goes into the plan id; the tests use 3 for the small plan and 6 for the large
        // one.
        val order = call("POST", "api/me/orders/alipay", mapOf("planId" to "com.tangan.vip.family$tier.halfyear"), token)
        assertTrue(server.markOrderPaid(order.getAsJsonObject("data").get("outTradeNo").asString))
        // table = false stops after payment, for tests that make the first table themselves.
        if (!table) return token to null
        val table = call("POST", "api/family/tables", mapOf("name" to "我的餐桌"), token)
        return token to table.getAsJsonObject("data").get("groupId").asString
    }

    /** A family member made by [token]'s owner: with [phone] a real account (SMS-verified), else a local profile. */
    private fun member(token: String, nickname: String, relationship: String, risk: String?, phone: String? = null): String {
        val body = mutableMapOf<String, Any>("nickname" to nickname, "relationship" to relationship)
        // metabolicRisk is sent only when given; a member made with null has no assessment.
        risk?.let { body["metabolicRisk"] = it }
        if (phone != null) {
            // Requests an invite code for the phone, then reads it from the test server, so the
            // member becomes an SMS-verified account.
            call("POST", "api/auth/send-code", mapOf("phone" to phone, "purpose" to "family_invite"), token)
            body += mapOf("phone" to phone, "code" to server.lastCode(phone))
        }
        // Returns the new member's userId for seating or checks.
        return call("POST", "api/family/members", body, token).getAsJsonObject("data").get("userId").asString
    }

    /**
     * The plans from api/family; the tests take first() because each owner here has one plan.
     */
    private fun family(token: String) = call("GET", "api/family", token = token).getAsJsonObject("data")
        .getAsJsonArray("plans").map { it.asJsonObject }

    /** The row of [list] that shows [name]. */
    private fun row(list: RecyclerView, name: String): View {
        // Searches only the RecyclerView's current children, so the row must be bound on screen;
        // polling covers the asynchronous load.
        var found: View? = null
        idleUntil("the row of $name") {
            found = list.children.firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == name }
            found != null
        }
        return found!!
    }

    /** The confirm button of the popup of type [T] shown over [screen]. */
    private inline fun <reified T : View> popupConfirm(screen: Activity): View {
        // Popups are views added to the content frame; the first child of type T supplies
        // btn_confirm, null until it shows.
        var confirm: View? = null
        idleUntil("the ${T::class.simpleName}") {
            confirm = screen.findViewById<ViewGroup>(android.R.id.content).children
                .filterIsInstance<T>().firstOrNull()?.findViewById(R.id.btn_confirm)
            confirm != null
        }
        return confirm!!
    }

    /**
     * Names of every table across all plans, flattened from each plan's groups.
     */
    private fun tableNames(token: String): List<String> =
        call("GET", "api/family", token = token).getAsJsonObject("data").getAsJsonArray("plans")
            .flatMap { it.asJsonObject.getAsJsonArray("groups") }.map { it.asJsonObject.get("name").asString }

    @Test
    fun withoutAFamilyPlanAddingATableOpensSubscribeForTheLargeFamily() {
        // No tier means no family plan at all.
        signedIn(tier = null)
        val screen = launch<FamilyManageTableActivity>()
        idleFor(500)
        tap(screen.mBinding.btnAddTable)

        val next = awaitStarted("the subscribe screen")
        assertEquals(SubscribeActivity::class.java.name, next.component!!.className)
        // Without a plan the subscribe screen is steered to the large family edition.
        assertEquals("large_family", next.getStringExtra("extra_preferred_edition"))
    }

    @Test
    fun largeFamilyPlanAddsASecondTableThenHidesTheButton() {
        // Tier 6 pays the large plan; signedIn already made the first table.
        val (token, _) = signedIn(tier = 6)
        // Built through a controller so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(FamilyManageTableActivity::class.java).setup()
        val screen = controller.get()
        // Waits until the badge drawable is set, the sign used here that the plan has loaded.
        idleUntil("the large plan to load") { screen.mBinding.ivPlanBadge.drawable != null }
        tap(screen.mBinding.btnAddTable)

        // A new table opens its first-time setup (name, members, generate), not the editor of an existing one.
        val next = awaitStarted("the new table's setup")
        assertEquals(FamilyCreateTableActivity::class.java.name, next.component!!.className)
        // The tap already created the second table on the server.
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
        // Nine characters typed, eight kept.
        typeInto(screen.mBinding.etNickname, "一二三四五六七八九")
        assertEquals("一二三四五六七八", screen.mBinding.etNickname.text.toString())
        // An empty name disables confirm.
        typeInto(screen.mBinding.etNickname, "")
        assertFalse(screen.mBinding.btnConfirm.isEnabled)

        typeInto(screen.mBinding.etNickname, "周末家宴")
        tap(screen.mBinding.btnConfirm)
        // The screen finishes only after the server answers the rename.
        idleUntil("the rename to answer") { screen.isFinishing }

        // The new name is also handed back to the caller in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("周末家宴", shadowOf(screen).resultIntent.getStringExtra(FamilyTableRenameActivity.EXTRA_NAME))
        assertTrue("周末家宴" in tableNames(token))
    }

    @Test
    fun deletingAnArchiveMemberTakesThemOutOfTheFamily() {
        val (token, _) = signedIn(tier = 3)
        // A local member with no phone, made directly through the API.
        val memberId = call("POST", "api/family/members", mapOf("nickname" to "妈妈", "relationship" to "mother"), token)
            .getAsJsonObject("data").get("userId").asString
        val screen = launch<ArchiveMemberEditActivity>(
            Intent(app, ArchiveMemberEditActivity::class.java).putExtra(ArchiveMemberEditActivity.EXTRA_USER_ID, memberId)
        )
        idleFor(500)
        // Delete asks first; the confirmation is a popup view of that dialog type.
        tap(screen.findViewById(R.id.btn_delete))
        var confirm: View? = null
        idleUntil("the delete confirmation") {
            confirm = screen.findViewById<ViewGroup>(android.R.id.content).children
                .filterIsInstance<ArchiveMemberDeleteConfirmDialog>().firstOrNull()?.findViewById(R.id.btn_confirm)
            confirm != null
        }
        tap(confirm!!)

        // The screen closes once the delete is done.
        idleUntil("the member screen to close") { screen.isFinishing }
        val members = call("GET", "api/family", token = token).getAsJsonObject("data").getAsJsonArray("plans")
            .flatMap { it.asJsonObject.getAsJsonArray("members") }.map { it.asJsonObject.get("userId").asString }
        // The member's id must be gone from every plan's members.
        assertFalse(memberId in members)
    }

    @Test
    fun addingARelativeByPhoneChecksTheSmsCodeAndPrefillsTheirProfile() {
        // The relative signs in directly and stores a profile with height 158, which the
        // add-by-phone flow should read.
        val relative = signInDirectly("+8613900139001")
        call("PUT", "api/me/profile", mapOf("gender" to "female", "birthday" to "1960-05-01", "heightCm" to 158), relative)
        signedIn(tier = 3)
        val screen = launch<FamilyAddPhoneActivity>()
        // Typed without the country prefix used when signing the relative in.
        typeInto(screen.mBinding.etPhone, "13900139001")
        // The label is captured before the tap; when the text changes the countdown has started,
        // meaning the code was sent.
        val getCode = screen.mBinding.tvGetCode.text.toString()
        tap(screen.mBinding.tvGetCode)
        idleUntil("the code to be sent (the countdown runs)") { screen.mBinding.tvGetCode.text.toString() != getCode }
        // The code the server issued for the relative's number.
        typeInto(screen.mBinding.etVerifyCode, server.lastCode("+8613900139001"))
        tap(screen.mBinding.btnNext)

        val next = awaitStarted("the relative's profile")
        assertEquals(FamilyMemberProfileActivity::class.java.name, next.component!!.className)
        // The relative's profile already exists, so the next screen gets a preview flag and the
        // stored height.
        assertTrue(next.getBooleanExtra("extra_preview_exists", false))
        assertEquals(158f, next.getFloatExtra("extra_prefill_height_cm", 0f))
    }

    @Test
    fun firstTableSetupStoresTheNameAndOpensTheFamilyPlanGeneration() {
        val (token, groupId) = signedIn(tier = 3)
        // The plan is generated only for members with a metabolic assessment: HOMA-IR from lab values.
        call("POST", "api/me/health-risk/assessment", mapOf("fastingGlucoseMmolL" to 5.0, "fastingInsulinUiuMl" to 8.0), token)
        // Opens as the setup of the table signedIn made, with its current name.
        val screen = launch<FamilyCreateTableActivity>(FamilyCreateTableActivity.createIntent(app, groupId!!, "我的餐桌"))
        idleFor(500)
        typeInto(screen.mBinding.etTableName, "周末家宴")
        // Saving stores the typed name and moves on to generation.
        tap(screen.mBinding.btnSave)

        val next = awaitStarted("the family plan generation")
        assertEquals(RecipeGeneratingActivity::class.java.name, next.component!!.className)
        assertTrue("周末家宴" in tableNames(token))
    }

    @Test
    fun aSeatedMembersProfileChangeShowsInMemberUpdates() {
        val (token, groupId) = signedIn(tier = 3)
        // The member is made at 170 cm, seated, the recipes generated, then the height is changed
        // to 172 cm, so the change comes after the plan.
        val memberId = call("POST", "api/family/members", mapOf("nickname" to "爸爸", "relationship" to "father", "heightCm" to 170), token)
            .getAsJsonObject("data").get("userId").asString
        call("POST", "api/family/groups/$groupId/members", mapOf("userId" to memberId), token)
        call("POST", "api/family/groups/$groupId/recipes/generate", emptyMap<String, Any>(), token)
        call("PUT", "api/family/members/$memberId", mapOf("heightCm" to 172), token)
        // Marked completed locally before MainActivity is launched, as in the other recipe-tab
        // tests.
        AppSessionManager.markBasicQuestionnaireCompleted()

        // The family recipe tab's tip is the way in.
        val main = launch<MainActivity>()
        idleFor(500)
        tap(main.findViewById(R.id.tv_tab_family))
        idleUntil("the members' update tip") { main.findViewById<View>(R.id.layout_family_update_tip).isShown }
        tap(main.findViewById(R.id.btn_family_update_tip_cta))
        val screen = launch<FamilyMemberUpdatesActivity>(awaitScreen(FamilyMemberUpdatesActivity::class.java))
        var newValue: TextView? = null
        idleUntil("the member's change") { newValue = screen.mBinding.layoutMemberList.findViewById(R.id.tv_new); newValue != null }
        // The header counts exactly one changed member.
        assertEquals("有 1 位家人的档案发生了变化", screen.mBinding.tvHeaderMain.text.toString())
        // New and old values parse as numbers and are compared within 0.01: 172 and 170.
        assertEquals(172.0, newValue!!.text.toString().toDouble(), 0.01)
        assertEquals(170.0, screen.mBinding.layoutMemberList.findViewById<TextView>(R.id.tv_old).text.toString().toDouble(), 0.01)
    }

    @Test
    fun smallFamilyPlanSendsASecondTableToTheLargePlan() {
        val (token, _) = signedIn(tier = 3)
        val screen = launch<FamilyManageTableActivity>()
        idleUntil("the small plan to load") { screen.mBinding.ivPlanBadge.drawable != null }
        // The small plan's add button does not create a second table.
        tap(screen.mBinding.btnAddTable)

        val next = awaitStarted("the subscribe screen")
        assertEquals(SubscribeActivity::class.java.name, next.component!!.className)
        assertEquals("large_family", next.getStringExtra("extra_preferred_edition"))
        // The table count is still 1 afterward.
        assertEquals(1, tableNames(token).size)
    }

    @Test
    fun aFullSmallTableRefusesOneMemberTooMany() {
        val (token, groupId) = signedIn(tier = 3)
        // Two members are seated; a third is made but left unseated.
        for ((name, rel) in listOf("妈妈" to "mother", "爸爸" to "father")) {
            call("POST", "api/family/groups/$groupId/members", mapOf("userId" to member(token, name, rel, "normal")), token)
        }
        member(token, "姐姐", "sister", "normal")
        val screen = launch<FamilyTableEditActivity>(FamilyTableEditActivity.createIntent(app, groupId!!, "我的餐桌", "", 3))

        // Tapping the unseated member must be refused with the table-full toast, the count staying
        // at 3.
        tap(row(screen.mBinding.rvMembers, "姐姐"))
        idleFor(100)
        assertEquals(app.getString(R.string.family_member_table_full), ShadowToast.getTextOfLatestToast())
        assertEquals("3", screen.mBinding.tvMemberCount.text.toString())
        // A fourth member of the small plan is not added: the add button offers the large plan.
        tap(screen.mBinding.btnAddMember)
        assertEquals("large_family", awaitStarted("the subscribe screen").getStringExtra("extra_preferred_edition"))
    }

    @Test
    fun addingALocalProfileSeatsTheMemberAndReturnsToTheTableEditor() {
        val (token, groupId) = signedIn(tier = 3)
        val screen = launch<FamilyMemberProfileActivity>(
            Intent(app, FamilyMemberProfileActivity::class.java)
                .putExtra(FamilyMemberProfileActivity.EXTRA_GROUP_ID, groupId)
                .putExtra(FamilyMemberProfileActivity.EXTRA_RETURN_TO_TABLE_EDIT, true)
        )
        // Fills the role and pickers, which enables Next.
        fillProfile(screen)
        // Clears the picker intents fillProfile left behind so awaitStarted next sees the table
        // editor.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(screen.mBinding.btnNext.isEnabled)
        tap(screen.mBinding.btnNext)

        // A complete profile is ready for recipes: the member is seated at once and the editor reloads.
        val next = awaitStarted("the table editor")
        assertEquals(FamilyTableEditActivity::class.java.name, next.component!!.className)
        // The editor is told that a member was added, so it reloads.
        assertTrue(next.getBooleanExtra(FamilyTableEditActivity.EXTRA_MEMBER_ADDED, false))
        val seated = family(token).flatMap { it.getAsJsonArray("groups") }.map { it.asJsonObject }
            .single { it.get("id").asString == groupId }.getAsJsonArray("members")
        // fillProfile's 160 cm ends the seated member's profile text.
        assertTrue(seated.any { it.asJsonObject.get("profileText").asString.endsWith("160cm") })
    }

    @Test
    fun aLocalProfileThatAFullTableRefusesIsNotMadeTwiceOnASecondTry() {
        val (token, groupId) = signedIn(tier = 3)
        for ((name, rel) in listOf("妈妈" to "mother", "爸爸" to "father")) {
            call("POST", "api/family/groups/$groupId/members", mapOf("userId" to member(token, name, rel, "normal")), token)
        }
        // Member count of the first plan before the profile is made.
        val before = family(token).first().getAsJsonArray("members").size()
        val screen = launch<FamilyMemberProfileActivity>(
            Intent(app, FamilyMemberProfileActivity::class.java).putExtra(FamilyMemberProfileActivity.EXTRA_GROUP_ID, groupId)
        )
        // The table already holds two seated members, so seating this profile is refused.
        fillProfile(screen)
        // The table is full: the seat is refused, the form stays, and Next is pressed once more.
        for (attempt in 1..2) {
            tap(screen.mBinding.btnNext)
            idleUntil("the seat to be refused") { ShadowToast.getTextOfLatestToast() == "餐桌座位已满" }
            // Resetting clears the latest toast so the second try waits for a fresh one.
            ShadowToast.reset()
        }
        // Only one new member exists after two refused tries.
        assertEquals(before + 1, family(token).first().getAsJsonArray("members").size())
    }

    @Test
    fun aNicknameWithAStrippedCharacterOpensWithoutIt() {
        val screen = launch<FamilyMemberNicknameActivity>(
            Intent(app, FamilyMemberNicknameActivity::class.java).putExtra(FamilyMemberNicknameActivity.EXTRA_NICKNAME, "小/宝")
        )
        // The slash is stripped and the cursor sits at the end, index 2.
        assertEquals("小宝", screen.mBinding.etNickname.text.toString())
        assertEquals(2, screen.mBinding.etNickname.selectionEnd)
    }

    @Test
    fun familyPlanGenerationOpensTheRecipeTabOnTheFamilyPlan() {
        val (token, groupId) = signedIn(tier = 3)
        // A profile and an assessment exist before generation, so the family plan can be made.
        call("PUT", "api/me/profile", mapOf("gender" to "female", "birthday" to "1990-05-01", "heightCm" to 165), token)
        call("POST", "api/me/health-risk/assessment", mapOf("fastingGlucoseMmolL" to 5.0, "fastingInsulinUiuMl" to 8.0), token)
        AppSessionManager.markBasicQuestionnaireCompleted()
        launch<RecipeGeneratingActivity>(RecipeGeneratingActivity.createFamilyIntent(app, groupId!!))

        var next: Intent? = null
        idleUntil("the recipe tab") { // the screen shows for 3 s at least
            // Advances the looper clock 100 ms per poll so the generating screen's minimum display
            // time can pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = nextStartedOrNull()
            next != null
        }
        // Generation ends by starting MainActivity.
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val main = launch<MainActivity>(next!!)
        var dishes: List<String> = emptyList()
        idleUntil("the family plan's dishes") {
            // Shown dish names, cut before a full-width or ASCII parenthesis so trailing notes
            // drop off and each name can be found in the plan's JSON.
            dishes = main.window.decorView.allViews.filterIsInstance<TextView>()
                .filter { it.id == R.id.tv_food_name && it.isShown && it.text.isNotBlank() }
                .map { it.text.toString().substringBefore("（").substringBefore("(") }.toList()
            dishes.isNotEmpty()
        }
        val plan = call("GET", "api/family/groups/$groupId/recipes/current", token = token).getAsJsonObject("data").toString()
        // Every shown name must appear in the family plan's text.
        assertTrue(dishes.toString(), dishes.all { it in plan })
        // The family header shows the tab is on the family edition.
        assertTrue(main.findViewById<View>(R.id.layout_family_header).isShown)
    }

    @Test
    fun kinshipCardIsGiftedToAnAssessedAdminAndMemberThenRevoked() {
        // The large plan is the one these steps run under.
        val (token, _) = signedIn(tier = 6)
        // Mother and father become SMS-verified accounts; father has no risk, so no assessment;
        // sister is local with one.
        member(token, "妈妈", "mother", "normal", phone = "+8613900139011")
        member(token, "爸爸", "father", null, phone = "+8613900139012")
        member(token, "妹妹", "sister", "normal")
        // The plan id the gift intro screen needs.
        val planId = family(token).first().get("planId").asString
        tap(launch<FamilyAffiliateIntroActivity>(FamilyAffiliateIntroActivity.createIntent(app, planId)).mBinding.btnSelectGift)
        val select = launch<FamilyAffiliateSelectActivity>(awaitStarted("the admin choice"))
        // Mother is chosen as the card's admin before members are picked.
        tap(row(select.mBinding.rvMembers, "妈妈"))
        tap(select.mBinding.btnConfirm)
        val pick = launch<FamilyAffiliateSelectMembersActivity>(awaitStarted("the member choice"))

        // Without a metabolic assessment a member can't be chosen: the dialog asks for one.
        tap(row(pick.mBinding.rvMembers, "爸爸"))
        // The dialog appearing is the check; its confirm is not tapped, and the member stays
        // unselected.
        popupConfirm<FamilyMetabolismRequiredDialog>(pick)
        assertFalse(pick.mBinding.btnConfirm.isEnabled)
        tap(row(pick.mBinding.rvMembers, "妹妹"))
        tap(pick.mBinding.btnConfirm)
        // The gift asks for confirmation, and confirming it leads to the success screen.
        tap(popupConfirm<FamilyAffiliateGiftConfirmDialog>(pick))
        assertEquals(FamilyAffiliateSuccessActivity::class.java.name, awaitStarted("the gift's success").component!!.className)
        val card = family(token).first().getAsJsonObject("kinshipCard")
        // The server's kinship card is active after the gift.
        assertEquals("active", card.get("status").asString)

        // Opens the card's own table as an affiliate, the mode that offers revoke.
        val edit = launch<FamilyTableEditActivity>(
            FamilyTableEditActivity.createIntent(app, card.get("groupId").asString, "亲情卡", "", 2, isAffiliate = true)
        )
        idleFor(500)
        tap(edit.mBinding.btnRevoke)
        tap(popupConfirm<FamilyAffiliateRevokeDialog>(edit))
        // Revoking returns to the table list, and the server marks the card revoked.
        assertEquals(FamilyManageTableActivity::class.java.name, awaitStarted("the table list").component!!.className)
        assertEquals("revoked", family(token).first().getAsJsonObject("kinshipCard").get("status").asString)
    }

    @Test
    fun aMemberOfAnExpiredFamilyLeavesItFromTheRecipeTab() {
        // Another owner pays, creates a table and seats this class's phone as an SMS-verified
        // member.
        val owner = signInDirectly("+8613900139020")
        val order = call("POST", "api/me/orders/alipay", mapOf("planId" to "com.tangan.vip.family3.halfyear"), owner)
        assertTrue(server.markOrderPaid(order.getAsJsonObject("data").get("outTradeNo").asString))
        val groupId = call("POST", "api/family/tables", mapOf("name" to "我的餐桌"), owner).getAsJsonObject("data").get("groupId").asString
        val memberId = member(owner, "女儿", "daughter", "normal", phone = phone)
        call("POST", "api/family/groups/$groupId/members", mapOf("userId" to memberId), owner)
        // Moves the server clock 200 days ahead, past the half-year plan.
        server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(200)))
        // Signs in as that member, who has no plan of their own.
        val (token, _) = signedIn(tier = null)
        AppSessionManager.markBasicQuestionnaireCompleted()

        val main = launch<MainActivity>()
        idleFor(500)
        tap(main.findViewById<View>(R.id.tv_tab_family))
        // The leave button shows on the family tab only once the family data has loaded.
        idleUntil("the leave button") { main.findViewById<View>(R.id.btn_family_leave).isShown }
        tap(main.findViewById<View>(R.id.btn_family_leave))
        tap(popupConfirm<FamilyLeaveConfirmDialog>(main))

        idleUntil("the leave to answer") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.family_leave_success) }
        // The member's id must be gone from every plan the member can still see.
        assertTrue(family(token).none { plan -> plan.getAsJsonArray("members").any { it.asJsonObject.get("userId").asString == memberId } })
    }

    @Test
    fun smallFamilyPlanCreatesTheFirstTableFromTheRecipeTabAndOpensItsSetup() {
        // Paid, but no table yet, so the family tab offers to create one.
        val (token, _) = signedIn(tier = 3, table = false)
        AppSessionManager.markBasicQuestionnaireCompleted()
        val main = launch<MainActivity>()
        idleFor(500)
        tap(main.findViewById(R.id.tv_tab_family))
        var create: TextView? = null
        idleUntil("the create-table button") {
            create = main.findViewById(R.id.btn_family_open)
            // The button must show the create-table text, not another label that btn_family_open
            // can carry.
            create?.isShown == true && create?.text == app.getString(R.string.recipe_family_table_cta)
        }
        tap(create!!)

        awaitScreen(FamilyCreateTableActivity::class.java)
        // The tap created exactly one table, under the default name with suffix 1.
        assertEquals(listOf("我的餐桌1"), tableNames(token))
    }

    /** Picks the first role and answers the birth year, height and weight pickers (1962, 160 cm, 58 kg). */
    private fun fillProfile(screen: FamilyMemberProfileActivity) {
        // Roles load asynchronously, so the list is awaited before tapping the first one.
        idleUntil("the roles") { screen.mBinding.rvRoles.childCount > 0 }
        tap(screen.mBinding.rvRoles.getChildAt(0))
        for ((item, result) in listOf(
            screen.mBinding.itemBirthYear to Intent().putExtra("extra_year", 1962),
            screen.mBinding.itemHeight to Intent().putExtra("extra_height", 160),
            screen.mBinding.itemWeight to Intent().putExtra("extra_weight", 58f),
        )) {
            tap(item)
            // Each picker opens for a result, which Robolectric only records; the test answers the
            // recorded intent with the value extra: 1962, 160 or 58f.
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        }
    }
}
