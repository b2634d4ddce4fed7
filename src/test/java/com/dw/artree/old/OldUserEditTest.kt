/*
 * Exercises the old profile edit screens against a seeded backend. The seed holds user 1 with a
 * gender, a city and avatar p1, two head pictures, and one art collection holding one artwork;
 * oldLogin signs in user 1. The info edit tests open MeHomeInfoEditActivity and wait for the
 * gender label as the sign that the profile has loaded, then drive the intro, work or education
 * editor. Some of them use answered to learn when a named request has finished even after back was
 * pressed. The remaining tests rename a collection from its works list, pick a head picture and
 * read the result handed back, and store a background after a head picture picked from the old
 * home.
 */
package com.dw.artree.old

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.MainActivity
import com.dw.artree.activities.MeHomeArtCollectionsEditActivity
import com.dw.artree.activities.MeHomeArtWorksActivity
import com.dw.artree.activities.MeHomeHeadPicActivity
import com.dw.artree.activities.MeHomeInfoEditActivity
import com.dw.artree.models.User
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.runUploads
import com.dw.artree.server.s
import com.dw.artree.server.obj
import com.dw.artree.server.nameOf
import com.dw.artree.utils.Commons
import flexjson.JSONSerializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The old profile edits: the intro saved from the info edit screen, the work experience screen, an art collection renamed, a head picture chosen. */
@RunWith(RobolectricTestRunner::class)
class OldUserEditTest {
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一", "gender": {"name": "FEMALE", "label": "女"}, "city": "杭州", "avatarId": "p1"}],
        "headPics": [{"id": 1, "name": "星空", "picId": "p1"}, {"id": 2, "name": "山水", "picId": "p2"}],
        "artCollections": [{"id": 5, "userId": 1, "name": "速写", "visible": {"name": "ALL", "label": "ALL"}}],
        "posts": [{"id": 9, "dtype": "artwork", "authorId": 1, "collectionId": 5, "title": "湖畔", "createdDate": "2024-05-01 10:00:00"}]}""")
            .apply { oldLogin(1, "林一") }

    @After
    fun stop() = backend.stop()

    /**
     * A RecyclerView binds view holders only after a measure and layout. For that reason laidOut
     * runs before each findViewHolderForAdapterPosition, and it returns the list so the call can
     * be chained.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test
    fun infoEditSavesTheIntro() {
        val act = Robolectric.buildActivity(MeHomeInfoEditActivity::class.java, Intent()).setup().get()
        // The gender label shows the seed's label 女 only after the profile has loaded. Every info
        // edit test waits for this before touching the screen.
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.sex_text_view).text.toString() == "女" })
        act.findViewById<android.view.View>(R.id.intro_layout).performClick()
        // Waits until the intro field is in the view tree before text is typed into it.
        TestBackend.idleUntil { act.findViewById<EditText>(R.id.intro_edit_text) != null }
        act.findViewById<EditText>(R.id.intro_edit_text).setText("画油画十年")
        act.findViewById<TextView>(R.id.finishTextView).performClick()
        // The stored intro is checked first, then the intro shown back on the info screen once it
        // has been updated.
        assertTrue(TestBackend.idleUntil { backend.store.get("users", 1)!!.s("intro") == "画油画十年" })
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.intro_text_view)?.text?.toString() == "画油画十年" })
        // The city was not edited, so it must come through the intro save unchanged.
        assertEquals("杭州", backend.store.get("users", 1)!!.s("city"))
    }

    @Test
    fun infoEditSavesAnIntroWithAmpersand() {
        val act = Robolectric.buildActivity(MeHomeInfoEditActivity::class.java, Intent()).setup().get()
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.sex_text_view).text.toString() == "女" })
        act.findViewById<android.view.View>(R.id.intro_layout).performClick()
        TestBackend.idleUntil { act.findViewById<EditText>(R.id.intro_edit_text) != null }
        // The '&' in the text checks that the intro is stored whole rather than cut at the
        // ampersand.
        act.findViewById<EditText>(R.id.intro_edit_text).setText("油画&水彩")
        act.findViewById<TextView>(R.id.finishTextView).performClick()
        assertTrue(TestBackend.idleUntil { backend.store.get("users", 1)!!.s("intro") == "油画&水彩" })
    }

    /** Finish on the work experience screen before its entry has arrived (here the request fails) leaves the screen as it is. */
    @Test
    fun workFinishBeforeTheEntryArrivesIsIgnored() {
        val act = Robolectric.buildActivity(MeHomeInfoEditActivity::class.java, Intent()).setup().get()
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.sex_text_view).text.toString() == "女" })
        // With the backend stopped, the request for the work entry fails. Finish is therefore
        // pressed while no entry has been loaded.
        backend.stop()
        act.findViewById<android.view.View>(R.id.work_layout).performClick()
        assertTrue(TestBackend.idleUntil { act.findViewById<EditText>(R.id.unit_edit_text) != null })
        act.findViewById<EditText>(R.id.unit_edit_text).setText("美术馆")
        act.findViewById<TextView>(R.id.finishTextView).performClick()
        // Runs the looper so that anything the Finish click queued has run before the field is
        // read. The result of this wait is not needed.
        TestBackend.idleUntil { true }
        // The typed unit still being in the field shows the screen was neither cleared nor
        // reloaded by the click.
        assertEquals("美术馆", act.findViewById<EditText>(R.id.unit_edit_text).text.toString())
    }

    /** Back is pressed on the work experience screen before its save is answered: the entry is stored and no error shows. */
    @Test
    fun workSavedAfterLeavingTheScreenShowsNoError() {
        val act = Robolectric.buildActivity(MeHomeInfoEditActivity::class.java, Intent()).setup().get()
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.sex_text_view).text.toString() == "女" })
        act.findViewById<android.view.View>(R.id.work_layout).performClick()
        // The title 添加工作经历 is the sign that the work editor is showing. No works row is seeded for
        // this test.
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.titleTextView)?.text?.toString() == "添加工作经历" })
        act.findViewById<EditText>(R.id.unit_edit_text).setText("美术馆")
        // answered only notices requests that finish after it is called, so it is set up before
        // the click that sends add_work.
        val isAnswered = answered(act, "add_work")
        act.findViewById<TextView>(R.id.finishTextView).performClick()
        // Back is pressed before the looper runs, so the add_work answer arrives after the editor
        // has been left.
        act.onBackPressed()
        assertTrue(TestBackend.idleUntil(isAnswered))
        // The entry is stored even though the screen was gone when the answer came.
        assertEquals("美术馆", backend.rows("works").single().s("unit"))
        // The latest toast may be null if none was shown. Either way it must not be 数据错误.
        assertNotEquals("数据错误", ShadowToast.getTextOfLatestToast())
    }

    /** Back is pressed as the work experience screen opens, before its entry has arrived: the answer shows no error. */
    @Test
    fun workLoadedAfterLeavingTheScreenShowsNoError() {
        // A works row is stored first, so the work editor's load has an entry to answer with.
        backend.store.insert("works", obj("userId" to 1, "unit" to "美术馆", "inService" to 1))
        assertNotEquals("数据错误", leaveBeforeTheAnswer(R.id.work_layout, "my_work_experience"))
    }

    /** The same on the education screen. */
    @Test
    fun educationLoadedAfterLeavingTheScreenShowsNoError() {
        // No education rows are seeded, so here the load answers with none.
        assertNotEquals("数据错误", leaveBeforeTheAnswer(R.id.edu_layout, "my_education_experience"))
    }

    /** Opens the screen behind [layout] on the info edit screen, presses back at once, waits for [path]'s answer and gives the last toast. */
    private fun leaveBeforeTheAnswer(layout: Int, path: String): String? {
        val act = Robolectric.buildActivity(MeHomeInfoEditActivity::class.java, Intent()).setup().get()
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.sex_text_view).text.toString() == "女" })
        // As in the save test, the listener is added before the click that sends the request, so
        // the request cannot finish unseen.
        val isAnswered = answered(act, path)
        act.findViewById<android.view.View>(layout).performClick()
        // Back is pressed in the same turn as the click, before the opened screen's request is
        // answered.
        act.onBackPressed()
        assertTrue(TestBackend.idleUntil(isAnswered))
        // ShadowToast gives the text of the last toast made in this test. The callers compare it
        // with assertNotEquals, so a missing toast also passes.
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun artCollectionRenamedFromItsWorks() {
        // Opens the works list with the seeded collection's id, put as a Long, and its current
        // name.
        val works = Robolectric.buildActivity(MeHomeArtWorksActivity::class.java,
                Intent().putExtra("id", 5L).putExtra("name", "速写")).setup().get()
        val list = works.findViewById<RecyclerView>(R.id.recycler_view)
        // Exactly one row is expected: the one seeded artwork in collection 5.
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) == 1 })
        assertEquals("湖畔", list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name_text_view).text.toString())

        // On the works list, finishTextView starts the collection editor. The intent it started is
        // replayed to build that editor.
        works.findViewById<TextView>(R.id.finishTextView).performClick()
        val edit = Robolectric.buildActivity(MeHomeArtCollectionsEditActivity::class.java, shadowOf(works).nextStartedActivity).setup().get()
        val name = edit.findViewById<EditText>(R.id.name_edit_text)
        // The editor opens showing the collection's current name.
        assertEquals("速写", name.text.toString())
        name.setText("水彩速写")
        // The me_text_view tap is what makes the stored visibility ME, as the last check shows.
        edit.findViewById<TextView>(R.id.me_text_view).performClick()
        TestBackend.idleUntil { true }      // ButterKnife takes the next click after the main looper ran
        edit.findViewById<TextView>(R.id.finishTextView).performClick()
        // The editor finishing is the sign that the save was answered.
        assertTrue(TestBackend.idleUntil { edit.isFinishing })
        val stored = backend.rows("artCollections").single()
        assertEquals("水彩速写", stored.s("name"))
        // The visibility moves from the seeded ALL to ME, and the name change is stored in the
        // same row.
        assertEquals("ME", stored.nameOf("visible"))
    }

    @Test
    fun headPicChosenFromTheList() {
        // Replaces the me stored by oldLogin with one whose pic is p1's upload URL on this test
        // server, matching the seeded avatarId.
        val me = User().apply { id = 1; nickname = "林一"; pic = backend.server.baseUrl + "uploads/p1" }
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putString("me", JSONSerializer().deepSerialize(me)).commit()
        val act = Robolectric.buildActivity(MeHomeHeadPicActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.portaitRecyclerView)
        // Both seeded head pictures must be listed.
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) == 2 })
        // Picks the second row, which the checks below show to be p2.
        list.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.portraitImageView).performClick()
        list.laidOut()
        act.findViewById<TextView>(R.id.finishTextView).performClick()
        assertTrue(TestBackend.idleUntil { act.isFinishing })
        // The pick reaches the caller in two ways: as the stored avatarId, and as the headpic
        // extra holding p2's full upload URL.
        assertEquals("p2", backend.store.get("users", 1)!!.s("avatarId"))
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals(backend.server.baseUrl + "uploads/p2", shadowOf(act).resultIntent.getStringExtra("headpic"))
    }

    /** On my old home a head picture is chosen, then a background: storing the background keeps the new head picture. */
    @Test
    fun backgroundChosenAfterAHeadPicKeepsTheHeadPic() {
        // The old home's me tab shows the nickname once the profile has loaded, and the head and
        // background views can be used only after that.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(R.id.tab_me).performClick()
        assertTrue(TestBackend.idleUntil { main.findViewById<TextView>(R.id.name_text_view)?.text?.toString() == "林一" })
        main.findViewById<android.view.View>(R.id.headpic_circle_view).performClick()
        // Tapping the head picture starts the picker. The same intent both builds the picker and,
        // below, routes its result back to the home.
        val request = shadowOf(main).nextStartedActivity
        val pics = Robolectric.buildActivity(MeHomeHeadPicActivity::class.java, request).setup().get()
        val list = pics.findViewById<RecyclerView>(R.id.portaitRecyclerView)
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) == 2 })
        list.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.portraitImageView).performClick()
        list.laidOut()
        pics.findViewById<TextView>(R.id.finishTextView).performClick()
        assertTrue(TestBackend.idleUntil { pics.isFinishing })
        // receiveResult hands the picker's result code and intent to the main activity, so the
        // home knows the new head picture before the background is picked.
        shadowOf(main).receiveResult(request, shadowOf(pics).resultCode, shadowOf(pics).resultIntent)

        main.findViewById<android.view.View>(R.id.background_image_view).performClick()
        // The background pick is answered by hand with a file Uri that mediaFile creates holding
        // three bytes.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(mediaFile("background.png", byteArrayOf(1, 2, 3)))))
        // runUploads runs until the stored current user has a background id.
        assertTrue(runUploads { Commons.getCurrentUser(RuntimeEnvironment.getApplication()).background_id != null })
        // pic_id must still be 2, the id of the head picture row picked above, after the
        // background has been stored.
        assertEquals(2, Commons.getCurrentUser(RuntimeEnvironment.getApplication()).pic_id)
    }

    @Test
    fun headPicScreenWithoutAStoredPictureKeepsTheOneOnFinish() {
        // Unlike the head pic test above, the stored me has no pic.
        val me = User().apply { id = 1; nickname = "林一" }
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putString("me", JSONSerializer().deepSerialize(me)).commit()
        val act = Robolectric.buildActivity(MeHomeHeadPicActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.portaitRecyclerView)
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) == 2 })
        // Nothing is picked. The list is only laid out before Finish is pressed.
        list.laidOut()
        act.findViewById<TextView>(R.id.finishTextView).performClick()
        assertTrue(TestBackend.idleUntil { act.isFinishing })
        // With no pick, the stored avatar stays the seeded p1.
        assertEquals("p1", backend.store.get("users", 1)!!.s("avatarId"))
    }
}
