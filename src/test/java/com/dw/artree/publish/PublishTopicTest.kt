/*
 * Exercises the topic mode of PublishActivity and its exhibition-review variant against a
 * TestBackend holding user 1 and two home plates. Most tests open the screen as the 图文 entry does,
 * through openWindowTopic, which starts on plate 1. The review tests instead pass plate 6 and type
 * EXHIBITIONEVA, which brings in the tag picker and the exhibition link. Pictures come from
 * mediaFile and pickInPicker, and uploads run through runUploads. Each test ends on the posts
 * table: either empty after a refused publish, or holding one post with its dtype, content, plate,
 * tag, exhibition and picture ids.
 */
package com.dw.artree.publish

import android.Manifest
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.message.row
import com.dw.artree.message.startedBy
import com.dw.artree.server.obj
import com.dw.artree.ui.publish.NewPublishTagFragment
import com.dw.artree.ui.publish.PublishActivity
import com.dw.artree.ui.publish.PublishTopicFragment
import com.dw.artree.ui.publish.SelectPlatesActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A topic with text, a picture from the gallery and a chosen plate is published and stored; a review links an exhibition. */
@RunWith(RobolectricTestRunner::class)
class PublishTopicTest {
    /**
     * Plate 1 is the one the 图文 entry starts with. Plate 5, second by ordinal, is the one
     * publishesTextPictureAndPlate switches to.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "我"}],
        "homePlates": [{"id": 1, "name": "随便发发", "tipText": "不晓得发到哪时，就发这里吧", "types": "ARTICLE", "ordinal": 1},
                       {"id": 5, "name": "写生", "tipText": "晒晒你的写生", "types": "TOPIC", "ordinal": 2}]}""").apply { login(1) }

    @After
    fun stop() {
        // This keeps a publish event posted in one test from being delivered to the next test's
        // screen.
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    /** The (+) tab's 图文 entry. */
    private fun openWindowTopic(): PublishActivity {
        // The tip text and ARTICLE type match plate 1, so the plate label should settle on plate
        // 1's name.
        val intent = startedBy { PublishActivity.start(it, "topic", "图文", 1, "不晓得发到哪时，就发这里吧", "ARTICLE", null, "window") }
        return Robolectric.buildActivity(PublishActivity::class.java, intent).setup().get()
    }

    /** Publishing is refused as empty, and nothing is stored. */
    private fun assertPublishRefused(act: PublishActivity) {
        act.findViewById<View>(R.id.push_btn).performClick()
        // The refusal toast appears only after the main looper runs. An empty posts table shows
        // nothing was sent.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("内容或图片不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(0, backend.rows("posts").size)
    }

    @Test
    fun anEmptyTopicIsRefused() {
        val act = openWindowTopic()
        assertPublishRefused(act)
    }

    @Test
    fun aPictureAddedThenDeletedLeavesTheTopicEmpty() {
        // Storage permissions are granted before the album flow that needs them.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        mediaFile("sketch.png", byteArrayOf(1, 2, 3))
        val act = openWindowTopic()
        act.findViewById<View>(R.id.select_pic_iv).performClick()
        // The picture button's dialog is shown through the main looper, so the looper is idled
        // before getLatestDialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(act)
        val grid = act.findViewById<android.widget.GridView>(R.id.pics_ehgv)
        // getView builds a fresh item view for position 0 instead of using a laid-out child. Its
        // delete button still removes that picture.
        grid.adapter.getView(0, null, grid).findViewById<View>(R.id.delete_iv).performClick()

        // With the only picture deleted and no text, publishing must be refused exactly as on an
        // untouched screen.
        assertPublishRefused(act)
    }

    @Test
    fun backInTheTagPickerReturnsToTheTopic() {
        // A review plate (6, EXHIBITIONEVA) is opened with start's trailing default arguments left
        // out.
        val intent = startedBy { PublishActivity.start(it, "topic", "看展", 6L, "说说这个展", "EXHIBITIONEVA") }
        val act = Robolectric.buildActivity(PublishActivity::class.java, intent).setup().get()
        act.findViewById<View>(R.id.select_tag_iv).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // currentFragment tells which page is showing. The tag picker replaces the topic page
        // inside the same activity.
        assertTrue(act.currentFragment is NewPublishTagFragment)

        act.onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(act.currentFragment is PublishTopicFragment)
        // Back must return to the topic page and leave the activity open.
        assertFalse(act.isFinishing)
    }

    @Test
    fun publishesTextPictureAndPlate() {
        val app = RuntimeEnvironment.application
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = mediaFile("sketch.png", byteArrayOf(1, 2, 3, 4, 5))
        val act = openWindowTopic()
        val plateName = act.findViewById<TextView>(R.id.tv_plates)
        // The default plate's name loads asynchronously, so the test polls until plate 1's name
        // shows.
        assertTrue(TestBackend.idleUntil { plateName.text.toString() == "随便发发" })

        // another plate
        act.findViewById<View>(R.id.rl_plates).performClick()
        // The plate row starts SelectPlatesActivity, and the test builds it from that recorded
        // intent.
        val plates = Robolectric.buildActivity(SelectPlatesActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        assertTrue(TestBackend.idleUntil { plates.platesAdapter.data.size == 2 })
        val list = plates.findViewById<RecyclerView>(R.id.recyclerview)
        // RecyclerView creates view holders only during layout. Measuring and laying out makes
        // position 1 available.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_plate).performClick()
        // Idling delivers the choice back to the publish screen's label.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("写生", plateName.text.toString())

        act.findViewById<EditText>(R.id.content_et).setText("周末的写生")
        act.findViewById<View>(R.id.select_pic_iv).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(act)

        act.findViewById<View>(R.id.push_btn).performClick()
        assertTrue(runUploads { backend.rows("posts").isNotEmpty() })
        val topic = backend.rows("posts").single()
        // plateId 5 proves the switched plate was sent, not the default 1.
        assertEquals(listOf("topic", "周末的写生", 5L), listOf(topic.get("dtype").asString, topic.get("content").asString, topic.get("plateId").asLong))
        val pics = topic.getAsJsonArray("pics")
        assertEquals(1, pics.size())
        // Each pics entry holds an upload id as a string. Its bytes must equal the five bytes
        // written to sketch.png.
        assertArrayEquals(picture.readBytes(), backend.store.uploadBytes[pics[0].asJsonObject.get("id").asString.toLong()])
    }

    @Test
    fun aReviewLinksAnExhibitionWithItsPlateAndTag() {
        // The tag belongs to plate 6, the plate the review is opened with. insert returns the
        // stored row with its assigned id.
        val tag = backend.store.insert("tags", obj("name" to "版画", "plateId" to 6L))
        val exhibition = backend.store.insert("exhibitions", obj("name" to "春日版画展", "endDay" to "2030-12-31"))
        // a review plate's "publish here"
        val intent = startedBy { PublishActivity.start(it, "topic", "看展", 6L, "说说这个展", "EXHIBITIONEVA") }
        val act = Robolectric.buildActivity(PublishActivity::class.java, intent).setup().get()
        act.findViewById<View>(R.id.select_tag_iv).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // single() also asserts that exactly one tag picker is attached.
        val tags = act.supportFragmentManager.fragments.filterIsInstance<NewPublishTagFragment>().single()
        assertTrue(TestBackend.idleUntil { tags.topicTagAdapter.data.isNotEmpty() })
        tags.topicsTagRV.row(0).findViewById<View>(R.id.container).performClick()

        act.findViewById<View>(R.id.select_activity_iv).performClick()
        linkExhibition(act)
        val row = act.findViewById<LinearLayout>(R.id.ll_activity_list).getChildAt(0)
        assertEquals("春日版画展", row.findViewById<TextView>(R.id.tv_title).text.toString())

        // append keeps what choosing the tag put into the field. The stored content then starts
        // with the tag wrapped in # marks.
        act.findViewById<EditText>(R.id.content_et).append("刻痕很有味道")
        act.findViewById<View>(R.id.push_btn).performClick()
        assertTrue(TestBackend.idleUntil { backend.rows("posts").isNotEmpty() })
        val review = backend.rows("posts").single()
        // A topic opened from a review plate is stored with dtype evaluation.
        assertEquals(listOf("evaluation", "#版画# 刻痕很有味道"), listOf(review.get("dtype").asString, review.get("content").asString))
        assertEquals(listOf(exhibition.get("id").asLong, 6L, tag.get("id").asLong),
                listOf("exhibitionId", "plateId", "tagId").map { review.get(it).toString().toLongOrNull() })
    }
}
