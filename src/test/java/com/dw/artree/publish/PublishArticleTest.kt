/*
 * Drives the article mode of PublishActivity against a TestBackend holding logged-in user 1, that
 * user's article draft, and exhibition 30. openArticle builds the screen from the intent
 * PublishActivity.start produces and waits until the draft's title fills the field, so every test
 * starts from a loaded draft. Tests then pick media or scan codes through the Media helpers and
 * run the uploads Robolectric leaves queued. Finally they inspect the posts, articleDrafts and
 * qrCodeLogins rows.
 */
package com.dw.artree.publish

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.message.startedBy
import com.dw.artree.server.obj
import com.dw.artree.ui.publish.PublishActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Publishing an article from the saved draft with a new cover, a draft kept with a linked exhibition; the web publisher's QR login from the article screen. */
@RunWith(RobolectricTestRunner::class)
class PublishArticleTest {
    /**
     * login(1) runs when the test instance is created, before any activity is built. The draft's
     * authorId matches that user.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "我"}],
        "articleDrafts": [{"authorId": 1, "title": "春日展览随笔", "content": "草稿正文"}],
        "exhibitions": [{"id": 30, "name": "春日版画展", "endDay": "2030-12-31"}]}""").apply { login(1) }

    @After
    fun stop() {
        // Sticky events outlive the screen that posted them. Removing them keeps a later test's
        // screen from receiving this one's.
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    /** The article screen as the (+) tab's 文章 entry opens it, with the draft loaded. */
    private fun openArticle(title: String = "春日展览随笔"): Activity {
        val intent = startedBy { PublishActivity.start(it, "article", null, 1, null, null, null, "window") }
        val act = Robolectric.buildActivity(PublishActivity::class.java, intent).setup().get()
        // Waiting for the title also proves the right draft loaded. Callers pass the edited title
        // when reopening a changed draft.
        assertTrue(TestBackend.idleUntil { act.findViewById<EditText>(R.id.title_et).text.toString() == title })
        return act
    }

    @Test
    fun publishesTheDraftWithANewCover() {
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val cover = mediaFile("cover.jpg", byteArrayOf(9, 8, 7))
        val act = openArticle()
        act.findViewById<View>(R.id.cover_iv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(act)

        // R.id.right publishes. runUploads performs the queued cover upload and keeps polling
        // until a posts row exists.
        act.findViewById<View>(R.id.right).performClick()
        assertTrue(runUploads { backend.rows("posts").isNotEmpty() })
        val article = backend.rows("posts").single()
        assertEquals(listOf("article", "春日展览随笔"), listOf(article.get("dtype").asString, article.get("title").asString))
        // the draft's text comes back from the editor as an HTML document
        assertEquals("<html><head></head><body>草稿正文</body></html>", article.get("content").asString)
        // coverId holds the upload id as a string. Its stored bytes must equal the picked file,
        // proving the new cover was uploaded and attached.
        assertArrayEquals(cover.readBytes(), backend.store.uploadBytes[article.get("coverId").asString.toLong()])
        // Publishing consumes the draft, so no articleDrafts row may remain.
        assertEquals(0, backend.rows("articleDrafts").size)
        assertTrue(TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "文章发布成功" })
    }

    @Test
    fun aPictureInsertedKeepsTheDraftsCover() {
        // The seeded draft is replaced with one whose coverId is 77, so any cover change would
        // show as a different id.
        backend.store.remove("articleDrafts") { true }
        backend.store.insert("articleDrafts", obj("authorId" to 1L, "title" to "春日展览随笔", "content" to "草稿正文", "coverId" to "77"))
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        mediaFile("inline.jpg", byteArrayOf(4, 5, 6))
        val act = openArticle()
        // publish_iv inserts a picture into the body rather than the cover. Its upload is awaited
        // before publishing.
        act.findViewById<View>(R.id.publish_iv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(act)
        assertTrue(runUploads { backend.store.uploadBytes.isNotEmpty() })

        act.findViewById<View>(R.id.right).performClick()
        assertTrue(TestBackend.idleUntil { backend.rows("posts").isNotEmpty() })
        // Inserting an inline picture must leave the draft's coverId untouched.
        assertEquals("77", backend.rows("posts").single().get("coverId").asString)
    }

    @Test
    fun scanningTheWebPublishersCodeAllowsItsLogin() {
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA)
        val act = openArticle()
        act.findViewById<View>(R.id.right_icon).performClick()
        // Idling the main looper runs the click's follow-up work before scanFails taps the scan
        // button.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        scanFails(act)
        // A failed scan must not create a login record.
        assertEquals(0, backend.rows("qrCodeLogins").size)
        // Only the part after # is stored as the code. The target type records that the scan came
        // from the article screen.
        scanReads(act, "https://web.publisher/#c0de42")
        // The screen finishes once the login request completes, so isFinishing serves as the
        // completion signal.
        assertTrue(TestBackend.idleUntil { act.isFinishing })
        // Joining codes and target types into one list checks both. It also implies exactly one
        // row, since two rows would yield four items.
        assertEquals(listOf("c0de42", "ARTICLE"), backend.rows("qrCodeLogins").map { it.get("code").asString } + backend.rows("qrCodeLogins").map { it.get("targetType").asString })
    }

    @Test
    fun leavingWithChangesKeepsThemAsTheDraft() {
        val act = openArticle()
        // This returns the first linked exhibition's title, or null when the list is empty. An
        // empty list therefore fails the comparison instead of throwing.
        fun linked(screen: Activity) = screen.findViewById<LinearLayout>(R.id.ll_activity_list).getChildAt(0)
                ?.findViewById<TextView>(R.id.tv_activities_title)?.text?.toString()
        act.findViewById<View>(R.id.add_activities).performClick()
        linkExhibition(act)
        assertEquals("春日版画展", linked(act))
        act.findViewById<EditText>(R.id.title_et).setText("春日展览随笔（二稿）")
        act.findViewById<View>(R.id.left).performClick()
        // Leaving with changes asks whether to keep them, and 是 saves them as the draft.
        ShadowDialog.getLatestDialog().button("是").performClick()
        // Saving replaces the draft, so exactly one row must exist and it carries the edited
        // title.
        assertTrue(TestBackend.idleUntil { backend.rows("articleDrafts").singleOrNull()?.get("title")?.asString == "春日展览随笔（二稿）" })
        assertEquals(0, backend.rows("posts").size)
        // The linked exhibition is stored inside the draft as a JSON array of objects. The first
        // entry's id must be the seeded 30.
        assertEquals(30L, backend.rows("articleDrafts").single().getAsJsonArray("exhibitions")[0].asJsonObject.get("id").asLong)

        // reopened, the draft brings its exhibition back
        assertEquals("春日版画展", linked(openArticle("春日展览随笔（二稿）")))
    }
}
