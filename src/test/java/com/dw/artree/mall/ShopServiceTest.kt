/*
 * Checks that the customer-service button on a goods page opens a one-to-one chat with the shop's
 * service account. The account (id 2) is loaded into CommonUtils.shopService by setting up
 * MainActivity, and the goods page must be opened after that load.
 */
package com.dw.artree.mall

import android.widget.TextView
import com.dw.artree.CommonUtils
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After the main screen has loaded the shop's service account, "客服" on a goods page opens the chat with it. */
@RunWith(RobolectricTestRunner::class)
class ShopServiceTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun customerServiceOpensTheChatWithTheServiceAccount() {
        // Setting up the main activity is what loads the shop service account, and the test waits
        // for it on the next line.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(idleUntil { CommonUtils.shopService?.id == 2L })
        // GoodsDetailsTest.open opens the goods page for goods 100.
        val details = GoodsDetailsTest.open(100)
        // Clears activity starts that happened earlier, so nextStartedActivity below is the chat.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        details.findViewById<TextView>(R.id.tv_customer_service).performClick()

        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OneToOneChatActivity::class.java.name, chat.component!!.className)
        // The -1 default makes a missing id extra fail the check instead of passing silently.
        assertEquals(2L, chat.getLongExtra(OneToOneChatActivity.ARG_ID, -1))
        assertEquals("小艺客服", chat.getStringExtra(OneToOneChatActivity.ARG_NICKNAME))
    }
}
