/*
 * Walks a first launch end to end under Robolectric against a TestBackend loaded from the seed
 * file: launcher to guide, guide to login, captcha login to the main screen. Each screen is built
 * directly with Robolectric, and nextClass checks and consumes the start the previous screen made.
 * The login types the SMS code the backend recorded for the phone number. The main screen is then
 * walked tab by tab until each page shows a seed text.
 */
package com.dw.artree.start

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.launcher.GuideActivity
import com.dw.artree.ui.launcher.LauncherActivity
import com.dw.artree.ui.login.LoginActivity
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.main.NewMainFragment
import com.qmuiteam.qmui.widget.QMUITabSegment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** A new user's way in: launcher, guide, login with a seed user's phone, the main screen and its four tabs with the seed's data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone screen: the lists lay out the seed's rows below their headers
class WalkTest {
    /**
     * Each test instance gets its own backend from the seed file, read relative to the working
     * directory; its store holds the SMS codes that the login step reads back.
     */
    private val backend = TestBackend(File("stubs/server/seed.json").readText())
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    /**
     * Removes the next started activity from the shadow application's queue, so each call checks a
     * new start; gives null when none was started.
     */
    private fun nextClass() = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Collects, depth first, the text of every shown TextView under the view, EditTexts included;
     * a view that is not shown drops its whole subtree.
     */
    private fun texts(view: View): List<String> = if (!view.isShown) emptyList() else
        listOfNotNull((view as? TextView)?.text?.toString()) +
                ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun fromTheLauncherToEveryTab() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // Advances the main looper 2.1 s of fake time in 100 ms steps so delayed work the launcher
        // posted can run.
        for (i in 0 until 21) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(GuideActivity::class.java.name, nextClass())
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.viewPager).let { (it as ViewPager).currentItem = 3 }
        shadowOf(Looper.getMainLooper()).idle()
        guide.findViewById<View>(R.id.startBTN).performClick()
        assertEquals(LoginActivity::class.java.name, nextClass())

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<android.widget.CheckBox>(R.id.termCHK).isChecked = true
        login.findViewById<EditText>(R.id.mobileET).setText("13800000001")
        login.findViewById<View>(R.id.acquireCaptchaBTN).performClick()
        // Passes once the backend has recorded a code for this number; that same code is typed on
        // the next line.
        assertTrue(idleUntil { backend.store.smsCode("13800000001") != null })
        login.findViewById<EditText>(R.id.captchaET).setText(backend.store.smsCode("13800000001"))
        login.findViewById<View>(R.id.loginByCaptchaBTN).performClick()
        // Peeks rather than pops, so nextClass below still finds the started activity.
        assertTrue(idleUntil { Prefs.accessToken != null && shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, nextClass())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<QMUITabSegment>(R.id.tab)
        val pager = main.findViewById<ViewPager>(R.id.pager)
        // tab index (2 is publish, without a page) to a text of the seed that page shows
        for ((tab, seen) in listOf(0 to "西湖边的写生，一个下午。", 1 to "山水新语：当代水墨展", 3 to "山水帆布包", 4 to "林一")) {
            tabs.selectTab(tab)
            // Tab 2 has no page, so later tabs sit one page lower: tab 3 is page 2 and tab 4 is
            // page 3.
            val page = if (tab < 2) tab else tab - 1
            assertEquals(page, pager.currentItem)
            assertTrue("tab $tab shows $seen", idleUntil {
                // single() requires exactly one NewMainFragment; the page fragment is found by the
                // tag a FragmentPagerAdapter gives its pages, and "== true" makes a missing
                // fragment or view count as false.
                main.supportFragmentManager.fragments.filterIsInstance<NewMainFragment>().single().childFragmentManager
                        .findFragmentByTag("android:switcher:${R.id.pager}:$page")?.view
                        ?.let { v -> texts(v).any { it.contains(seen) } } == true
            })
        }
    }
}
