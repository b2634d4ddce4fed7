/*
 * Robolectric tests for the profile screens: my own and another user's homepage, the profile
 * editor, phone change and binding, third-party binding, real-name certification and default
 * avatars. Before each test, login() issues tokens for user 1 in the backend store and writes
 * them, the id and the user JSON into Prefs. After each test, stop() shuts the backend down and
 * resets the EventBus. Tests drive each activity through clicks and typed text and wait with
 * idleUntil. They check user 1's live row through me() and, where the screen saves it, Prefs.user.
 */
package com.dw.artree.personal

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.User
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import com.dw.artree.server.s
import com.dw.artree.ui.personal.BindPhoneActivity
import com.dw.artree.ui.personal.CertRealNameActivity
import com.dw.artree.ui.personal.account.AccountSecurityActivity
import com.dw.artree.ui.personal.account.ChangePhoneNumberActivity
import com.dw.artree.ui.personal.account.ThirdBindActivity
import com.dw.artree.ui.personal.account.UpdatePhoneActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.dw.artree.ui.personal.PersonalHomePageActivity
import com.dw.artree.ui.personal.PersonalMainActivity
import com.dw.artree.ui.personal.editinfo.EditInfoActivity
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** My homepage, another user's homepage, profile editing, real-name certification, default avatar. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Seed: 2 and 3 follow user 1 and 3 follows 2, while user 1 follows nobody, so my homepage
     * expects 0 follows and 2 fans. Bob has one post in plate 5. The two head pictures are listed
     * in the order the avatar list should show them.
     */
    private val backend = TestBackend("""{
        "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001", "description": "画画的人", "city": "杭州",
                   "gender": {"name": "MALE", "label": "男"}, "cert": {"name": "NONE", "label": ""}},
                  {"id": 2, "nickname": "Bob"}, {"id": 3, "nickname": "Cid"}],
        "follows": [{"followerId": 2, "followeeId": 1}, {"followerId": 3, "followeeId": 1}, {"followerId": 3, "followeeId": 2}],
        "homePlates": [{"id": 5, "name": "绘画"}],
        "posts": [{"authorId": 2, "plateId": 5, "dtype": "topic", "content": "今天的速写"}],
        "headPics": [{"name": "星空", "picId": "p1"}, {"name": "山水", "picId": "p2"}]
    }""")
    /**
     * A getter, so each use reads the current application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun login() {
        // issueTokens returns a JSON object; its two tokens are read by name and stored in Prefs
        // along with the user id and user JSON.
        val tokens = backend.store.issueTokens(1)
        Prefs.accessToken = tokens.get("accessToken").asString
        Prefs.refreshToken = tokens.get("refreshToken").asString
        Prefs.userId = 1
        Prefs.user = """{"id":1,"nickname":"Ann","mobile":"13800000001"}"""
    }

    @After
    fun stop() {
        backend.stop()
        resetEventBus()
    }

    /**
     * Looks user 1 up again on each call, so assertions see the updates the app made; !! fails the
     * test if the row is gone.
     */
    private fun me() = backend.store.get("users", 1)!!
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun myHomepageShowsMyProfileAndLeadsToCertification() {
        val intent = Intent(app, PersonalHomePageActivity::class.java).putExtra(PersonalHomePageActivity.ARG_UID, 1L)
        val act = Robolectric.buildActivity(PersonalHomePageActivity::class.java, intent).setup().get()
        val root = act.window.decorView
        assertTrue(idleUntil { text(root, R.id.tv_my_name) == "Ann" })
        assertEquals("0", text(root, R.id.my_follow_count_tv))
        assertEquals("2", text(root, R.id.my_fans_count_tv))
        assertEquals("画画的人", text(root, R.id.tv_desc))
        // With cert NONE the real-name entry is expected to be visible, and tapping it must start
        // CertRealNameActivity.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.real_name_layout).visibility)

        root.findViewById<View>(R.id.real_name_layout).performClick()
        assertEquals(CertRealNameActivity::class.java.name, startedActivity())

        // a new avatar from the gallery
        val picture = mediaFile("me.png", byteArrayOf(1, 9, 7))
        // The avatar tap opens a dialog; its album entry is clicked, then pickInPicker is used on
        // this activity.
        root.findViewById<View>(R.id.my_avatar_civ).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(act)
        // runUploads is given the wait condition: user 1's avatarId being set.
        assertTrue(runUploads { me().s("avatarId") != null })
        // The avatarId string is the upload key as a number; the stored bytes must equal the
        // picked file's bytes.
        assertArrayEquals(picture.readBytes(), backend.store.uploadBytes[me().s("avatarId")!!.toLong()])
    }

    @Test
    fun followingAnotherUserFromTheirHomepageIsStored() {
        // as PersonalActivity.start builds it
        val intent = Intent(app, PersonalMainActivity::class.java).putExtra(PersonalActivity.ARG_UID, 2L)
        val act = Robolectric.buildActivity(PersonalMainActivity::class.java, intent).setup().get()
        val root = act.window.decorView
        assertTrue(idleUntil { text(root, R.id.tv_nickname) == "Bob" })
        // The only follows row involving user 2 is Cid following Bob, which the expected 1
        // reflects.
        assertEquals("1", text(root, R.id.follow_count_tv))
        assertEquals("关注", text(root, R.id.tv_follow))
        assertShows(act, "绘画")

        root.findViewById<View>(R.id.follow_btn).performClick()
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })
        assertTrue(idleUntil { text(root, R.id.tv_follow) == "取消" })
    }

    @Test
    fun choosingAGenderInTheProfileEditorIsStored() {
        val act = Robolectric.buildActivity(EditInfoActivity::class.java).setup().get()
        val root = act.window.decorView
        // Waits for the profile from the backend to fill the editor before the gender text is
        // read.
        assertTrue(idleUntil { root.findViewById<EditText>(R.id.nickname_tv).text.toString() == "Ann" })
        assertEquals("男", text(root, R.id.sex_tv))

        root.findViewById<View>(R.id.sex_tv).performClick()
        clickInDialog("女")
        // The choice must reach the store as the enum name FEMALE, while the screen shows its
        // label.
        assertTrue(idleUntil { me().nameOf("gender") == "FEMALE" })
        assertEquals("女", text(root, R.id.sex_tv))
    }

    @Test
    fun theArtStylesToLikeListTheFrequentAndTheOtherOnes() {
        // Only the first category has position UP, so frequent_fl and other_fl each get exactly
        // one child.
        backend.store.insert("categories", obj("name" to "油画", "position" to "UP"))
        backend.store.insert("categories", obj("name" to "水墨"))
        val act = Robolectric.buildActivity(EditInfoActivity::class.java).setup().get()
        val root = act.window.decorView
        assertTrue(idleUntil { root.findViewById<EditText>(R.id.nickname_tv).text.toString() == "Ann" })

        root.findViewById<View>(R.id.rl_like_art_category).performClick()
        assertShows(act, "油画", "水墨")
        assertEquals(1, act.findViewById<ViewGroup>(R.id.frequent_fl).childCount)
        assertEquals(1, act.findViewById<ViewGroup>(R.id.other_fl).childCount)
    }

    @Test
    fun changingMyPhoneChecksTheOldNumberThenTheNewOne() {
        // Replaces the user JSON from login() with one that also carries cert.
        Prefs.user = """{"id":1,"nickname":"Ann","mobile":"13800000001","cert":{"name":"NONE","label":""}}"""
        val security = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        security.findViewById<View>(R.id.rl_phone_number).performClick()
        val update = Robolectric.buildActivity(UpdatePhoneActivity::class.java, startedIntent()!!).setup().get()
        update.findViewById<View>(R.id.acquireCaptchaBTN).performClick()
        // The code is read back from the store, then typed into the field as a user would.
        assertTrue(idleUntil { backend.store.smsCode("13800000001") != null })
        update.findViewById<EditText>(R.id.captchaET).setText(backend.store.smsCode("13800000001"))
        update.findViewById<View>(R.id.next_btn).performClick()
        // peek leaves the intent in place so startedIntent below can take it.
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })

        val change = Robolectric.buildActivity(ChangePhoneNumberActivity::class.java, startedIntent()!!).setup().get()
        change.findViewById<EditText>(R.id.phoneET).setText("13900000002")
        change.findViewById<View>(R.id.acquireCaptchaBTN).performClick()
        assertTrue(idleUntil { backend.store.smsCode("13900000002") != null })
        change.findViewById<EditText>(R.id.captchaET).setText(backend.store.smsCode("13900000002"))
        change.findViewById<View>(R.id.next_btn).performClick()
        // Both the store and the cached Prefs.user must show the new number.
        assertTrue(idleUntil { me().s("mobile") == "13900000002" })
        assertTrue(idleUntil { Gson().fromJson(Prefs.user, User::class.java).mobile == "13900000002" })
    }

    /** A mistyped new number is corrected after its code was asked; once the countdown is over the code goes to the corrected one, which is saved. */
    @Test
    fun aNewNumberCorrectedAfterAskingACodeIsTheOneCheckedAndSaved() {
        me().addProperty("mobileVerified", true)     // the old number was checked on the step before
        val change = Robolectric.buildActivity(ChangePhoneNumberActivity::class.java).setup().get()
        change.findViewById<EditText>(R.id.phoneET).setText("13900000002")
        change.findViewById<View>(R.id.acquireCaptchaBTN).performClick()
        assertTrue(idleUntil { backend.store.smsCode("13900000002") != null })

        // The field is retyped after the first number received a code; the code used next is the
        // one sent to the corrected number, and that number must be saved.
        change.findViewById<EditText>(R.id.phoneET).setText("13900000003")
        change.acquireCaptchaListener.lastTimeMillis -= 61_000     // a minute on: the button takes a tap again
        change.findViewById<View>(R.id.acquireCaptchaBTN).performClick()
        assertTrue(idleUntil { backend.store.smsCode("13900000003") != null })
        change.findViewById<EditText>(R.id.captchaET).setText(backend.store.smsCode("13900000003"))
        change.findViewById<View>(R.id.next_btn).performClick()
        assertTrue(idleUntil { me().s("mobile") == "13900000003" })
        assertTrue(idleUntil { Gson().fromJson(Prefs.user, User::class.java).mobile == "13900000003" })
    }

    /** A closed new-number screen takes no more countdown events. */
    @Test
    fun aClosedNewNumberScreenLeavesTheEventBus() {
        val controller = Robolectric.buildActivity(ChangePhoneNumberActivity::class.java).setup()
        // destroy() runs the end of the lifecycle; after it the screen must no longer be
        // registered on the default EventBus.
        controller.destroy()
        assertFalse(EventBus.getDefault().isRegistered(controller.get()))
    }

    @Test
    fun theCaptchaButtonWaitsOutItsCountdownWhenBindingAPhone() {
        val controller = Robolectric.buildActivity(BindPhoneActivity::class.java).setup()
        val bind = controller.get()
        bind.findViewById<EditText>(R.id.mobile_et).setText("13900000002")
        val button = bind.findViewById<View>(R.id.acquire_captcha_btn)
        button.performClick()
        assertTrue(idleUntil { backend.store.smsCode("13900000002") != null })
        // The button text's ending is the countdown label, expected once the code has been sent.
        assertTrue(idleUntil { text(bind.window.decorView, R.id.acquire_captcha_btn).endsWith("秒后重试") })
        assertFalse(button.isEnabled)   // a tap now would send a second code and run a second countdown
        controller.destroy()
    }

    @Test
    fun bindingWechatThroughTheSignInStandInIsStored() {
        Prefs.user = """{"id":1,"nickname":"Ann","mobile":"13800000001","cert":{"name":"NONE","label":""}}"""
        // Set before the screens start and cleared in finally, so a failing assertion cannot leave
        // it for later tests; its value is what the user's wechat field must become.
        System.setProperty("artree.signin.userid", "wx-9")
        try {
            val security = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
            security.findViewById<View>(R.id.rl_third_bind).performClick()
            val act = Robolectric.buildActivity(ThirdBindActivity::class.java, startedIntent()!!).setup().get()
            // On this screen, the view with id rl_phone_number is the one tapped to bind WeChat.
            act.findViewById<View>(R.id.rl_phone_number).performClick()
            assertTrue(idleUntil { me().s("wechat") == "wx-9" })
            assertTrue(idleUntil { text(act.window.decorView, R.id.bind_wechat_tv) == "解绑" })
        } finally {
            System.clearProperty("artree.signin.userid")
        }
    }

    @Test
    fun certifyingMyRealNameIsStored() {
        val act = Robolectric.buildActivity(CertRealNameActivity::class.java).setup().get()
        val root = act.window.decorView
        root.findViewById<EditText>(R.id.real_name_et).setText("安娜")
        root.findViewById<EditText>(R.id.idcard_et).setText("11010119900307123X")
        root.findViewById<View>(R.id.submit_tv).performClick()

        assertTrue(idleUntil { me().s("realname") == "安娜" })
        // The cert name turns to CERTED in the store, and then in Prefs.user as well.
        assertEquals("CERTED", me().nameOf("cert"))
        assertTrue(idleUntil { Gson().fromJson(Prefs.user, User::class.java).cert?.name == "CERTED" })
    }

    @Test
    fun anIdCardNumberOfTheWrongFormIsRefused() {
        val act = Robolectric.buildActivity(CertRealNameActivity::class.java).setup().get()
        val root = act.window.decorView
        root.findViewById<EditText>(R.id.real_name_et).setText("安娜")
        // Same length as the accepted number above, but with two letters at its end.
        root.findViewById<EditText>(R.id.idcard_et).setText("1101011990030712AB")
        root.findViewById<View>(R.id.submit_tv).performClick()

        assertTrue(idleUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "身份证号码格式不正确" })
        // Nothing is stored: realname stays unset in the row.
        assertEquals(null, me().s("realname"))
    }

    @Test
    fun choosingADefaultAvatarIsStored() {
        val act = Robolectric.buildActivity(PersonalAvatarActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        // On the list, shown returns the row names in order, which must match the seed's two head
        // pictures.
        assertTrue(idleUntil { shown(list) == listOf("星空", "山水") })

        list.getChildAt(1).findViewById<View>(R.id.container).performClick()
        // The toolbar's right view confirms the choice; the second picture's id p2 must be stored
        // and the screen must finish.
        act.findViewById<View>(R.id.right).performClick()
        assertTrue(idleUntil { me().s("avatarId") == "p2" })
        assertTrue(idleUntil { act.isFinishing })
    }
}
