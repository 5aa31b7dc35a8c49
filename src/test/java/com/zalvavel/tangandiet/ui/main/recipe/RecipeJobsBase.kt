package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.main.MainActivity
import org.junit.Assert.assertTrue

/** A signed-in user with a server-made 3-day plan, and the recipe tab as the app opens it. */
abstract class RecipeJobsBase : AppTestBase() {

    lateinit var token: String

    /** Signs in; with [vip] the user's own personal order is created and paid. */
    fun signedInWithPlan(vip: Boolean = false): JsonObject {
        token = signedIn("+8613700137000")
        call("PUT", "api/me/profile", mapOf("gender" to "female", "birthday" to "1990-05-01", "heightCm" to 165), token)
        AppSessionManager.markBasicQuestionnaireCompleted()
        if (vip) {
            val order = call("POST", "api/me/orders/wechat", mapOf("planId" to "com.tangan.vip.year"), token)
            assertTrue(server.markOrderPaid(order.getAsJsonObject("data").get("outTradeNo").asString))
        }
        return call("POST", "api/recipes/generate", emptyMap<String, Any>(), token).getAsJsonObject("data")
    }

    /** The signed-in user buys the family plan and makes a table whose recipes the server generates: its id and the recipes. */
    fun familyTableWithRecipes(): Pair<String, JsonObject> {
        val order = call("POST", "api/me/orders/alipay", mapOf("planId" to "com.tangan.vip.family3.halfyear"), token)
        assertTrue(server.markOrderPaid(order.getAsJsonObject("data").get("outTradeNo").asString))
        val group = call("POST", "api/family/tables", mapOf("name" to "我的餐桌"), token).getAsJsonObject("data").get("groupId").asString
        return group to call("POST", "api/family/groups/$group/recipes/generate", emptyMap<String, Any>(), token)
    }

    /** MainActivity on its default recipe tab, switched to the personal edition by the user's tap. */
    fun openPersonalRecipeTab(): MainActivity {
        val main = launch<MainActivity>()
        idleFor(500)
        tap(main.findViewById<View>(R.id.tv_tab_personal))
        idleUntil("the plan's dishes") { foodRows(main).isNotEmpty() }
        return main
    }

    fun currentPlan(): JsonObject = call("GET", "api/me/recipes/current", token = token).getAsJsonObject("data")

    fun firstDay(plan: JsonObject): JsonObject =
        plan.getAsJsonObject("protocolPlan").getAsJsonArray("days")[0].asJsonObject

    /** Every view with [id] under [root], in layout order. */
    fun views(root: View, id: Int, out: MutableList<View> = mutableListOf()): List<View> {
        if (root.id == id) out += root
        if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), id, out)
        return out
    }

    /** The last-added view with [id] in any window: popups shown in view mode sit in the activity's own window. */
    fun <V : View> topmost(id: Int): V? {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        @Suppress("UNCHECKED_CAST")
        return roots.flatMap { views(it as View, id) }.lastOrNull { it.isAttachedToWindow } as V?
    }

    fun foodRows(main: MainActivity): List<TextView> =
        views(main.window.decorView, R.id.tv_food_name).map { it as TextView }.filter { it.text.isNotBlank() }
}
