/*
 * Checks the message centre against the backend inbox. A signed-up user has a welcome notice, and
 * a paid year order adds a member message; the test then walks the category chips, a detail page,
 * mark-all-read and delete, comparing each screen state with what the backend returns. row gives
 * the list a frame before it reads a view holder, and unreadOnServer reads the backend's unread
 * total.
 */
package com.zalvavel.tangandiet.ui.main.message

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemMessageChipBinding
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The message centre against the backend's inbox. */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest : AppTestBase() {

    @Test
    fun inboxByCategoryDetailReadAllAndDelete() {
        // Sign-up writes a welcome notice; a paid order writes a "member opened" message.
        val token = signedIn("+8613800138000")
        val order = call("POST", "api/me/orders/wechat", mapOf("planId" to "com.tangan.vip.year"), token)
            .getAsJsonObject("data").get("outTradeNo").asString
        // Marking the order paid on the backend writes the second message without any payment
        // step.
        server.markOrderPaid(order)

        val center = launch<MessageCenterActivity>()
        val rv = center.mBinding.rvMessages
        idleUntil("the inbox") { rv.adapter!!.itemCount == 2 }
        // Chips are children of layoutChips by index (0 is all and 2 is member, as used below),
        // and each badge is bound from its chip.
        fun badge(index: Int) = ItemMessageChipBinding.bind(center.mBinding.layoutChips.getChildAt(index)).tvBadge
        assertEquals("2", badge(0).text.toString()) // all
        assertEquals("1", badge(2).text.toString()) // member

        // The member category holds the one member message; its detail routes home.
        tap(center.mBinding.layoutChips.getChildAt(2))
        idleUntil("the member category") { rv.adapter!!.itemCount == 1 }
        tap(row(rv, 0).binding.layoutContent)
        val detail = launch<MessageDetailActivity>(awaitStarted("the message detail"))
        idleUntil("the detail") { detail.mBinding.tvTitle.text.contains("开通成功") }
        assertEquals(View.VISIBLE, detail.mBinding.btnAction.visibility)
        tap(detail.mBinding.btnAction)
        assertEquals(MainActivity::class.java.name, awaitStarted("home").component!!.className)
        // Opening the detail read one of the two messages, so one is still unread on the backend.
        assertEquals(1, unreadOnServer(token))

        // Mark all read, then delete the welcome notice.
        tap(center.mBinding.layoutChips.getChildAt(0))
        idleUntil("all messages") { rv.adapter!!.itemCount == 2 }
        // The title bar's right action marks everything read; the local unread store and the
        // backend must both reach zero, and the all badge is hidden.
        tap(center.mBinding.clTitle.tvRight)
        idleUntil("all read") { !MessageUnreadStore.hasUnread() }
        assertEquals(0, unreadOnServer(token))
        assertEquals(View.GONE, badge(0).visibility)

        // Row 1 of the all list is deleted after confirmation; the check below shows the welcome
        // notice is gone.
        tap(row(rv, 1).binding.btnDelete)
        var confirm: View? = null
        idleUntil("the delete confirmation") { confirm = viewInAnyWindow(R.id.btn_confirm); confirm != null }
        tap(confirm!!)
        idleUntil("the row removed") { rv.adapter!!.itemCount == 1 }
        val left = call("GET", "api/me/messages?category=all&page=1", token = token)
            .getAsJsonObject("data").getAsJsonArray("items")
        assertEquals(1, left.size())
        assertFalse(left[0].asJsonObject.get("title").asString == "欢迎加入")
    }

    /** The laid-out row at [position]. */
    private fun row(rv: RecyclerView, position: Int): MessageListAdapter.ViewHolder {
        // Without this frame the holder lookup can return null even though the adapter has the
        // item; the error text then records the list's size and state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame: the list lays out
        return rv.findViewHolderForAdapterPosition(position) as? MessageListAdapter.ViewHolder
            ?: error("no row $position: shown=${rv.isShown} size=${rv.width}x${rv.height} children=${rv.childCount} lm=${rv.layoutManager}")
    }

    /**
     * Reads the total unread count from the backend's summary.
     */
    private fun unreadOnServer(token: String) = call("GET", "api/me/messages/summary", token = token)
        .getAsJsonObject("data").getAsJsonObject("unread").get("total").asInt
}
