/*
 * Tests the old landmark screens against a backend seeded with three landmarks in two cities, one
 * exhibition, a staff request, signs and a review, with user 1 logged in through oldLogin. The map
 * test sets the run's position through the artree.location system properties, which stop clears
 * again; page() instead passes a lat_lng extra. Most tests start from page(), which opens landmark
 * 1 and waits for its name, and editIntent goes on from that page through its menu to the edit
 * screen's intent. ButterKnife-bound views are clicked through tap, which re-enables the click
 * debouncer before each click.
 */
package com.dw.artree.old

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.internal.DebouncingOnClickListener
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.LandmarkActivity
import com.dw.artree.activities.LandmarkLightersActivity
import com.dw.artree.activities.LandmarkMapActivity
import com.dw.artree.activities.LandmarkModifyActivity
import com.dw.artree.activities.LandmarkPostCommentActivity
import com.dw.artree.server.l
import com.dw.artree.server.s
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The old landmark screens: the map around the run's position, a landmark page, an edit proposed from it, a review posted. */
@RunWith(RobolectricTestRunner::class)
class OldLandmarksTest {
    /**
     * Landmarks 1 and 2 lie in city 1 and landmark 3 in city 2. Landmark 1 has three signs, two by
     * user 2 and one by user 3, plus one review, post 9.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一"}, {"id": 2, "nickname": "周二"}, {"id": 3, "nickname": "张三"}],
        "cities": [{"id": 1, "name": "杭州"}, {"id": 2, "name": "上海"}],
        "landmarks": [{"id": 1, "name": "湖畔美术馆", "cityId": 1, "address": "湖畔路 1 号", "lat": 30.25, "lng": 120.15, "openTime": "09:00", "closeTime": "17:00"},
                      {"id": 2, "name": "西溪艺术馆", "cityId": 1, "address": "西溪路 8 号", "lat": 30.27, "lng": 120.08},
                      {"id": 3, "name": "江边艺术中心", "cityId": 2, "address": "江边路 8 号", "lat": 31.19, "lng": 121.46}],
        "exhibitions": [{"id": 1, "name": "山水新语", "landmarkId": 1, "startDay": "2024-04-01", "endDay": "2030-12-31"}],
        "staffRequests": [{"landmarkId": 1, "staffId": 3, "status": {"name": "PASS", "label": "已通过"}}],
        "landmarkSigns": [{"landmarkId": 1, "userId": 2, "createdDate": "2024-05-01 10:00:00"}, {"landmarkId": 1, "userId": 2, "createdDate": "2024-05-02 10:00:00"},
                          {"landmarkId": 1, "userId": 3, "createdDate": "2024-05-02 11:00:00"}],
        "posts": [{"id": 9, "dtype": "evaluation", "landmarkId": 1, "authorId": 2, "content": "安静的好去处", "createdDate": "2024-05-03 10:00:00"}]}""")
            .apply { oldLogin(1, "林一") }

    /** A tap on a view bound by ButterKnife, which lets one click through per frame (and these screens get no frames). */
    private fun tap(v: View) {
        // enabled is a static field, so it is set on null. The debouncer clears it on each click
        // and resets it only from a task posted to the view; without this, only the first tap in a
        // test would pass.
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        // performClick returns true only when a click listener ran, so the assert fails for a view
        // with no listener.
        assertTrue(v.performClick())
    }

    @After
    fun stop() {
        // The properties are cleared so the position set by the map test does not reach later
        // tests in the same JVM.
        System.clearProperty("artree.location.lat"); System.clearProperty("artree.location.lng")
        backend.stop()
    }

    private fun page(): LandmarkActivity {
        // The lat_lng extra gives the page a position close to landmark 1's (30.25, 120.15).
        val intent = Intent().putExtra("landmark_id", 1L).putExtra("lat_lng", LatLng(30.26, 120.16))
        val act = Robolectric.buildActivity(LandmarkActivity::class.java, intent).setup().get()
        // Callers read the other fields right after this, so they rely on those fields having
        // loaded together with the name.
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.name_text_view).text.toString() == "湖畔美术馆" })
        return act
    }

    /** Picks 编辑 from the landmark page's menu and gives the intent it starts. */
    private fun editIntent(act: LandmarkActivity): Intent {
        // share_image_view opens the menu dialog that holds the 编辑 entry.
        tap(act.findViewById(R.id.share_image_view))
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The entry is found by its text, not by a fixed position; first() throws if the menu has
        // no such item.
        val edit = (0 until items.adapter.count).first { items.adapter.getItem(it) == "编辑" }
        // Even with a null view, performItemClick calls the list's item-click listener with that
        // position.
        items.performItemClick(null, edit, edit.toLong())
        return shadowOf(act).nextStartedActivity
    }

    @Test
    fun mapListsTheLandmarksAroundThePositionNearestFirst() {
        // The position (30.26, 120.16) is passed through system properties, and stop clears them.
        System.setProperty("artree.location.lat", "30.26"); System.setProperty("artree.location.lng", "120.16")
        val act = Robolectric.buildActivity(LandmarkMapActivity::class.java).setup().get()
        val cards = act.findViewById<LinearLayout>(R.id.landmark_layout)
        // Only two cards show: landmark 3, in city 2, is not among them.
        assertTrue(TestBackend.idleUntil { cards.childCount == 2 })
        // Nearest first: landmark 1 lies 0.01 from the position in both latitude and longitude,
        // while landmark 2 lies 0.08 away in longitude.
        assertEquals(listOf("湖畔美术馆", "西溪艺术馆"), (0 until 2).map { cards.getChildAt(it).findViewById<TextView>(R.id.name_text_view).text.toString() })
        // The same two landmarks must appear as map markers; they are compared as a set, so marker
        // order is not checked.
        assertEquals(setOf("湖畔美术馆", "西溪艺术馆"), act.findViewById<MapView>(R.id.map_view).map.mapScreenMarkers.map { it.title }.toSet())

        // A card tap starts the landmark page with landmark_id 1.
        cards.getChildAt(0).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(LandmarkActivity::class.java.name, next.component!!.className)
        assertEquals(1L, next.getLongExtra("landmark_id", 0))
    }

    @Test
    fun landmarkPageShowsItsDataReviewsAndLightersAndSignsIn() {
        val act = page()
        assertEquals("湖畔路 1 号", act.findViewById<TextView>(R.id.address_text_view).text.toString())
        // The count shows the one seeded review, post 9.
        assertEquals("用户点评(1)", act.findViewById<TextView>(R.id.comment_count_text_view).text.toString())
        assertTrue(texts(act.findViewById(R.id.comment_layout)).contains("安静的好去处"))
        // "+3" matches the three seeded signs on landmark 1.
        assertEquals("+3", act.findViewById<TextView>(R.id.points_text_view).text.toString())
        assertEquals("山水新语", act.findViewById<TextView>(R.id.exh_name_text_view).text.toString())

        // This tap opens the lighters list, which is built from the intent the page started.
        act.findViewById<View>(R.id.light_layout).performClick()
        val lighters = Robolectric.buildActivity(LandmarkLightersActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        val list = lighters.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) >= 2 })
        // The list is laid out by hand at 1080×1920 so that its rows are bound, because idling
        // draws no frames.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Lighters are listed with their sign counts: user 2 signed twice (+2) and user 3 once
        // (+1). The list's texts serve as the failure message.
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("周二", "+2", "张三", "+1")))

        val sign = act.findViewById<TextView>(R.id.sign_text_view)
        // User 1's sign-in adds a fourth sign, so the points go from "+3" to "+4" and the button
        // becomes disabled with the text 已签到.
        sign.performClick()
        assertTrue(TestBackend.idleUntil { backend.rows("landmarkSigns").any { it.l("userId") == 1L } })
        // The button changes after the sign is stored, so it is waited on separately.
        assertTrue(TestBackend.idleUntil { !sign.isEnabled })
        assertEquals("已签到", sign.text.toString())
        assertEquals("+4", act.findViewById<TextView>(R.id.points_text_view).text.toString())
    }

    @Test
    fun reviewsAreShownOnceAfterThePageReloads() {
        val act = page()
        // After the sign-in the page updates and the points turn "+4"; the review layout must
        // still hold a single view for the one review.
        act.findViewById<TextView>(R.id.sign_text_view).performClick()
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.points_text_view).text.toString() == "+4" })
        assertEquals(1, act.findViewById<LinearLayout>(R.id.comment_layout).childCount)
    }

    @Test
    fun editFromTheLandmarkPageIsStoredForReview() {
        val act = page()
        val intent = editIntent(act)
        // The menu's 编辑 item must lead to the edit screen.
        assertEquals(LandmarkModifyActivity::class.java.name, intent.component!!.className)

        val modify = Robolectric.buildActivity(LandmarkModifyActivity::class.java, intent).setup().get()
        val name = modify.findViewById<EditText>(R.id.name_edit_text)
        // The edit screen must open filled with the landmark's current name.
        assertEquals("湖畔美术馆", name.text.toString())
        name.setText("湖畔美术馆新馆")
        modify.findViewById<EditText>(R.id.tel_edit_text).setText("0571-80000001")
        // Tapping sunday_text_view turns the day off: the stored edit has sunday 0, while the
        // untouched monday stays 1.
        tap(modify.findViewById(R.id.sunday_text_view))
        tap(modify.findViewById(R.id.finish_text_view))
        // finish_text_view sends the edit, and the screen finishing marks that the answer came
        // back.
        assertTrue(TestBackend.idleUntil { modify.isFinishing })

        // Exactly one edit row is expected, from user 1 for landmark 1.
        val stored: JsonObject = backend.rows("landmarkEdits").single()
        assertEquals(1L, stored.l("landmarkId"))
        assertEquals(1L, stored.l("userId"))
        assertEquals("湖畔美术馆新馆", stored.s("name"))
        assertEquals("0571-80000001", stored.s("tel"))
        assertEquals(0L, stored.l("sunday"))
        assertEquals(1L, stored.l("monday"))
        // The edit is stored with state WAITING, and the landmark row itself keeps its old name.
        assertEquals("WAITING", stored.s("state"))
        assertEquals("湖畔美术馆", backend.store.get("landmarks", 1)!!.s("name"))
    }

    /** The edit is sent and the screen is left before the answer: the edit is stored and no error shows. */
    @Test
    fun editAnsweredAfterLeavingTheScreenShowsNoError() {
        val act = page()
        // The controller is kept, not just the activity, so the screen can be destroyed before the
        // answer arrives.
        val modify = Robolectric.buildActivity(LandmarkModifyActivity::class.java, editIntent(act)).setup()
        // isAnswered is taken before the tap and is the condition idled on below.
        val isAnswered = answered(act, "add_landmark_edit")
        tap(modify.get().findViewById(R.id.finish_text_view))
        // The edit screen goes through pause, stop and destroy right after the send.
        modify.pause().stop().destroy()
        assertTrue(TestBackend.idleUntil(isAnswered))
        assertEquals(1, backend.rows("landmarkEdits").size)
        // The latest toast must not be the error text "数据错误".
        assertNotEquals("数据错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reviewIsPostedForTheLandmark() {
        val act = page()
        // add_comment_image_view starts the review screen.
        act.findViewById<View>(R.id.add_comment_image_view).performClick()
        val intent = shadowOf(act).nextStartedActivity
        val post = Robolectric.buildActivity(LandmarkPostCommentActivity::class.java, intent).setup().get()
        post.findViewById<EditText>(R.id.content_edit_text).setText("展厅明亮，讲解细致")
        // Tapping the fourth child of the surroundings rating bar must store surroundings as 4.
        post.findViewById<ViewGroup>(R.id.surroundings_rating_bar).getChildAt(3).performClick()
        tap(post.findViewById(R.id.pub_text_view))
        assertTrue(TestBackend.idleUntil { post.isFinishing })

        // The review is stored as the newest post, for landmark 1 and authored by user 1.
        val review = backend.rows("posts").last()
        assertEquals("展厅明亮，讲解细致", review.s("content"))
        assertEquals(1L, review.l("landmarkId"))
        assertEquals(1L, review.l("authorId"))
        assertEquals(4L, review.l("surroundings"))
    }

    @Test
    fun reviewTextWithAnAmpersandIsStoredWhole() {
        val act = page()
        act.findViewById<View>(R.id.add_comment_image_view).performClick()
        val post = Robolectric.buildActivity(LandmarkPostCommentActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        // The stored content must equal the whole text, with the "&" and the words after it.
        post.findViewById<EditText>(R.id.content_edit_text).setText("光影&色彩")
        tap(post.findViewById(R.id.pub_text_view))
        assertTrue(TestBackend.idleUntil { post.isFinishing })
        assertEquals("光影&色彩", backend.rows("posts").last().s("content"))
    }

    @Test
    fun editedNameWithAmpersandIsStoredWhole() {
        val act = page()
        val modify = Robolectric.buildActivity(LandmarkModifyActivity::class.java, editIntent(act)).setup().get()
        // As with the review, the name with "&" must be stored in full, not cut at the ampersand.
        modify.findViewById<EditText>(R.id.name_edit_text).setText("湖畔美术馆&书店")
        tap(modify.findViewById(R.id.finish_text_view))
        assertTrue(TestBackend.idleUntil { modify.isFinishing })
        assertEquals("湖畔美术馆&书店", backend.rows("landmarkEdits").single().s("name"))
    }
}
