/*
 * Tests app start routing, the sign-in methods, deep links, opened push notifications and the
 * update offer, against a TestBackend built from this class's own SEED. That seed has two users,
 * one launch ad and one app version. Prefs flags such as isFirstRun and isFirstLogin decide which
 * screen the launcher picks, and signedIn or loginScreen set them before a screen starts. Screens
 * the app starts are taken from the application's queue by next() and built by open(). runClock
 * and callsAnswered move the main looper's clock and wait for network callbacks, so timers and
 * answers land in order.
 */
package com.dw.artree.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.activities.SplashActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.common.OtherActivity
import com.dw.artree.server.Upload
import com.dw.artree.ui.launcher.AdActivity
import com.dw.artree.ui.launcher.GuideActivity
import com.dw.artree.ui.launcher.LauncherActivity
import com.dw.artree.ui.login.LoginActivity
import com.dw.artree.ui.login.ModifyInfoFragment
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.webview.WebPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** The start, the logins, links and pushes, the update, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class StartAccountTest {
    private lateinit var backend: TestBackend
    /**
     * A getter, so the current application is fetched on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = TestBackend(SEED)
    }

    @After
    fun stop() = backend.stop()

    /** Lets the clock run for ms, in steps, with time for the backend's answers to arrive. */
    private fun runClock(ms: Long) {
        // ms / 100 whole steps. For example, 2100 gives 21 steps, which is 2100 ms of looper time,
        // and any remainder below 100 ms is dropped. The 10 ms real sleep in each step lets
        // answers from the backend's threads arrive between steps.
        for (i in 0 until ms / 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * Takes the intent out of the queue, so each started screen can be read only once. An empty
     * queue is a failure.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started")

    /** Opens the activity the intent names, as the system does. */
    private fun <T : Activity> open(intent: Intent): T {
        // The class comes from the intent's component name, so only explicit intents can be opened
        // here.
        @Suppress("UNCHECKED_CAST")
        val page = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(page, intent).setup().get()
    }

    private fun signedIn(userId: Long) {
        // With both flags cleared, the app takes the account as neither new to the app nor new to
        // login.
        Prefs.isFirstRun = false
        Prefs.isFirstLogin = false
        backend.login(userId)
    }

    private fun loginScreen(): LoginActivity {
        Prefs.isFirstRun = false
        // The terms box is ticked by default, so logins are not refused for unread terms.
        // termsMustBeRead unticks it.
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get().apply {
            findViewById<CheckBox>(R.id.termCHK).isChecked = true
        }
    }

    /** Asks for a code for the phone and logs in with the code the backend made. */
    private fun smsLogin(login: LoginActivity, mobile: String) {
        login.findViewById<EditText>(R.id.mobileET).setText(mobile)
        login.findViewById<View>(R.id.acquireCaptchaBTN).performClick()
        // The backend records the code it generated for the phone, and the test types that code
        // back.
        assertTrue(idleUntil { backend.store.smsCode(mobile) != null })
        login.findViewById<EditText>(R.id.captchaET).setText(backend.store.smsCode(mobile))
        login.findViewById<View>(R.id.loginByCaptchaBTN).performClick()
        // A stored access token marks the end of a successful login.
        assertTrue(idleUntil { Prefs.accessToken != null })
    }

    /** Idles until every backend call the app made has been answered and its callback has run. */
    private fun callsAnswered() {
        @Suppress("UNCHECKED_CAST")
        val retrofit = (DomainHolder::class.java.getDeclaredField("retrofit\$delegate").apply { isAccessible = true }.get(Domains) as Lazy<Retrofit>).value
        val dispatcher = (retrofit.callFactory() as OkHttpClient).dispatcher()
        // No running and no queued calls means every request has been answered. Idling the main
        // looper afterwards runs the callbacks posted for them.
        assertTrue(idleUntil { dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single fails if the id is missing or appears twice.
     */
    private fun user(id: Long) = backend.rows("users").single { it.get("id").asLong == id }

    @Test
    fun firstLaunchShowsTheGuideThenLogin() {
        // No Prefs are set, so this is a first run. After the splash time the launcher starts the
        // guide.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        runClock(2100)
        val guide = open<GuideActivity>(next())
        guide.findViewById<View>(R.id.jump_tv).performClick()
        // Skipping the guide clears the first-run flag and moves on to login.
        assertFalse(Prefs.isFirstRun)
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun theLauncherLeavesOnceItHasRouted() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        runClock(2100)
        assertEquals(GuideActivity::class.java.name, next().component!!.className)
        assertTrue(launcher.isFinishing)
    }

    /** The old splash, closed (back) before its two seconds end, opens nothing afterwards. */
    @Test
    fun theOldSplashClosedEarlyOpensNothing() {
        // The whole lifecycle, through destroy, happens before the two-second delay ends.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        runClock(2100)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun launchAdThenMain() {
        Glide.tearDown()        // Glide keeps one instance between tests, made for an earlier test's application
        signedIn(1)
        // A 60x40 RGB image encoded as PNG in memory, stored as an upload. Its id becomes the
        // launch ad's picId.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picture = backend.server.saveUpload(Upload("Filedata", "ad.png", "image/png", png), null)
        backend.rows("bulletins")[0].addProperty("picId", picture.get("id").asString)
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        callsAnswered()     // the ad list is in before the splash's 2 s are up
        runClock(2100)
        val ad = open<AdActivity>(next())
        // The bulletin list fetched at launch is kept in Prefs.ceremony, including its title.
        assertTrue(Prefs.ceremony!!.contains("春季艺术节"))
        assertEquals("跳过广告", ad.findViewById<TextView>(R.id.tv_down_time).text.toString())
        // the ad's picture comes from the backend replacement: Glide's request for it completes once the view has a size
        val root = ad.window.decorView
        // A fixed 320x470 layout gives iv_ad a size, which Glide waits for before it loads.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 320, 470)
        val adView = ad.findViewById<ImageView>(R.id.iv_ad)
        // Dispatching pre-draw triggers Glide's size callback. The request is read from the view's
        // tag.
        assertTrue(idleUntil { adView.viewTreeObserver.dispatchOnPreDraw(); (adView.tag as? Request)?.isComplete == true })
        assertTrue(adView.drawable is BitmapDrawable)
        // After the ad's own countdown the app moves on to MainActivity.
        runClock(5100)
        assertEquals(MainActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun loginWithPhoneAndSmsCode() {
        val login = loginScreen()
        // 13800000001 is seeded user 1, so this logs in an existing account.
        smsLogin(login, "13800000001")
        assertEquals(1L, Prefs.userId)
        // An existing account is no longer a first login, and the backend stamps lastLoginTime.
        assertFalse(Prefs.isFirstLogin)
        assertNotNull(user(1).get("lastLoginTime"))
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun aWrongCodeIsRefused() {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.mobileET).setText("13800000001")
        login.findViewById<View>(R.id.acquireCaptchaBTN).performClick()
        assertTrue(idleUntil { backend.store.smsCode("13800000001") != null })
        // A code that differs from the one the backend made.
        login.findViewById<EditText>(R.id.captchaET).setText("000000x")
        login.findViewById<View>(R.id.loginByCaptchaBTN).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        // After the refusal there is no token, and the first-login flag is still set.
        assertNull(Prefs.accessToken)
        assertTrue(Prefs.isFirstLogin)
    }

    @Test
    fun termsMustBeRead() {
        val login = loginScreen()
        login.findViewById<CheckBox>(R.id.termCHK).isChecked = false
        login.findViewById<View>(R.id.loginByGuestTV).performClick()
        assertEquals("未阅读用户使用协议", ShadowToast.getTextOfLatestToast())
        // Still only the seeded users, so the refused guest login created no account.
        assertEquals(SEED_USERS, backend.rows("users").size)
    }

    @Test
    fun loginWithWechatCompletesTheProfileFirst() {
        // This property supplies the WeChat sign-in's user id. The finally block clears it so
        // other tests see no WeChat user.
        System.setProperty("artree.signin.userid", "wx-77")
        try {
            val login = loginScreen()
            login.findViewById<View>(R.id.loginByWechatTV).performClick()
            assertTrue(idleUntil { Prefs.accessToken != null })
            // The account is created with the WeChat id and becomes the signed-in user.
            val account = backend.rows("users").single { it.get("wechat")?.asString == "wx-77" }
            assertEquals(account.get("id").asLong, Prefs.userId)
            // A new WeChat account is sent to ModifyInfoFragment to complete its profile before
            // the main screen.
            assertTrue(idleUntil { login.supportFragmentManager.findFragmentById(R.id.login) is ModifyInfoFragment })
        } finally {
            System.clearProperty("artree.signin.userid")
        }
    }

    @Test
    fun browseAsAGuest() {
        val login = loginScreen()
        login.findViewById<View>(R.id.loginByGuestTV).performClick()
        assertTrue(idleUntil { Prefs.accessToken != null })
        // Guest login creates a user row marked guest, and that user becomes the signed-in user.
        assertTrue(user(Prefs.userId).get("guest").asBoolean)
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun aNewUserCompletesTheProfile() {
        val login = loginScreen()
        // This mobile is not in the seed, so the login creates a new user, who must complete the
        // profile.
        smsLogin(login, "13900000009")
        assertTrue(idleUntil { login.supportFragmentManager.findFragmentById(R.id.login) is ModifyInfoFragment })
        val profile = login.supportFragmentManager.findFragmentById(R.id.login)!!.view!!
        assertTrue(idleUntil { profile.findViewById<TextView>(R.id.num).text.toString() == "3" })
        profile.findViewById<EditText>(R.id.nickname_et).setText("新朋友")
        profile.findViewById<View>(R.id.finish_btn).performClick()
        // Finishing stores the typed nickname on the user, and isFirstModify reads true
        // afterwards.
        assertTrue(idleUntil { user(Prefs.userId).get("nickname").asString == "新朋友" })
        assertTrue(user(Prefs.userId).get("isFirstModify").asBoolean)
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun theLocatedCityIsKeptWhenTheProfileIsDone() {
        // The location and storage permissions are granted up front, so the located city can be
        // read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        System.setProperty("artree.location.lat", "30.26"); System.setProperty("artree.location.lng", "120.16")
        System.setProperty("artree.location.city", "杭州市")
        try {
            val login = loginScreen()
            smsLogin(login, "13900000009")
            assertTrue(idleUntil { login.supportFragmentManager.findFragmentById(R.id.login) is ModifyInfoFragment })
            // The located city is written into Prefs.user while the profile screen is still open.
            assertTrue(idleUntil { Prefs.user!!.contains("杭州市") })
            val profile = login.supportFragmentManager.findFragmentById(R.id.login)!!.view!!
            profile.findViewById<EditText>(R.id.nickname_et).setText("新朋友")
            profile.findViewById<View>(R.id.finish_btn).performClick()
            assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name })
            assertTrue(Prefs.user!!.contains("新朋友"))
            // Both the typed nickname and the located city are still in Prefs.user after the
            // profile is done.
            assertTrue(Prefs.user!!.contains("杭州市"))
        } finally {
            listOf("lat", "lng", "city").forEach { System.clearProperty("artree.location.$it") }
        }
    }

    @Test
    fun anAppLinkOpensItsPage() {
        signedIn(1)
        // The app's own scheme with a web address embedded in its path.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("artree://url/https://example.org/spring"))
        // The manifest routes this link to OtherActivity.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(OtherActivity::class.java.name, target.name)
        val other = Robolectric.buildActivity(OtherActivity::class.java, link).setup().get()
        // OtherActivity forwards and finishes. The next screen is WebPageActivity with the
        // embedded address as EXTRA_URL.
        assertTrue(other.isFinishing)
        val page = next()
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals("https://example.org/spring", page.getStringExtra(WebPageActivity.EXTRA_URL))
    }

    @Test
    fun aLinkBeforeTheGuideOpensTheGuide() {
        // No sign-in and the first-run flag untouched, so a link leads to the guide instead of its
        // target.
        Robolectric.buildActivity(OtherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("artree://homePage"))).setup()
        assertEquals(GuideActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun anOpenedNotificationOpensItsTarget() {
        signedIn(1)
        // The push library's opened-notification broadcast. Its extra is JSON whose targetType URL
        // leads to a web page.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", """{"targetType":"URL","targetId":"https://example.org/push"}"""))
        // The receiver runs on the main looper, so the looper is idled before the started screen
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val page = next()
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals("https://example.org/push", page.getStringExtra(WebPageActivity.EXTRA_URL))
    }

    @Test
    fun anUpdateIsOfferedAndDownloaded() {
        signedIn(1)
        // The upload's url becomes the version's download address.
        val apk = backend.server.saveUpload(Upload("Filedata", "update.apk", "application/vnd.android.package-archive", ByteArray(64) { 1 }), null)
        backend.rows("appVersions")[0].addProperty("download", apk.get("url").asString)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // a version older than the app's own (5.1.3) is not offered
        backend.rows("appVersions")[0].addProperty("version", "5.1.0")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Every call is answered before the check, so a missing dialog means the version was not
        // offered, not that the answer was late.
        callsAnswered()
        assertNull(ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_version))
        backend.rows("appVersions")[0].addProperty("version", "5.2.0")
        // A second main screen now sees the newer version, and the update dialog appears.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_version) != null })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("v5.2.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("修复若干问题", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.btn_update).performClick()
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        val next = next()
        // The update tap either opens the download for viewing or first sends the user to the
        // unknown-sources setting.
        assertTrue(next.action == Intent.ACTION_VIEW || next.action == android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
    }

    companion object {
        /**
         * The number of users in SEED. termsMustBeRead compares the users table against it.
         */
        const val SEED_USERS = 2
        /**
         * Unlike SameCity's seed, this one is not trimmed, since whitespace does not matter to the
         * JSON.
         */
        val SEED = """
            {"config": {"servicePhone": "400-000-0000"},
             "users": [
               {"id": 1, "nickname": "林一", "mobile": "13800000001", "isFirstModify": true, "enabled": true, "tags": []},
               {"id": 2, "nickname": "周二", "mobile": "13800000002", "isFirstModify": true, "enabled": true, "tags": []}],
             "bulletins": [{"id": 1, "type": {"name": "LAUNCHAD", "label": "启动广告"}, "title": "春季艺术节",
               "picId": "p1", "target": "https://example.org/spring", "publishTime": "2024-04-01 00:00:00", "showed": true}],
             "appVersions": [{"id": 1, "version": "5.2.0", "force": false, "download": "", "description": "修复若干问题"}]}
        """
    }
}
