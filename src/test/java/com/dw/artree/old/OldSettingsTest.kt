/*
 * Opens the old notification settings screen for signed-in user 1 and waits for the fans switch to
 * show checked. It then taps the switch and checks that the store now holds notify_new_fan false,
 * while notify_at is still true and the switch shows unchecked.
 */
package com.dw.artree.old

import android.support.v7.widget.SwitchCompat
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.MeConfigNoticeActivity
import com.dw.artree.server.b
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The old notification settings: shown as stored, a switched one saved. */
@RunWith(RobolectricTestRunner::class)
class OldSettingsTest {
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一"}]}""").apply { oldLogin(1, "林一") }

    @After
    fun stop() = backend.stop()

    @Test
    fun noticeSettingsShowTheStoredOnesAndSaveAChange() {
        val act = Robolectric.buildActivity(MeConfigNoticeActivity::class.java).setup().get()
        val fans = act.findViewById<SwitchCompat>(R.id.fans_switch)
        // The switch turning on is taken as the sign that the stored settings have been applied to
        // the screen.
        assertTrue(TestBackend.idleUntil { fans.isChecked })

        fans.performClick()
        // Only the field behind the tapped switch should change. The next line checks that a field
        // that was not touched keeps its value after the save.
        assertTrue(TestBackend.idleUntil { backend.rows("userConfigs").single().get("notify_new_fan").asBoolean == false })
        assertTrue(backend.rows("userConfigs").single().b("notify_at"))
        assertFalse(fans.isChecked)
    }
}
