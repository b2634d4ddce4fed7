/*
 * Tests the plain artwork detail page against two seeded artworks: 10, owned by the signed-in user
 * 1, and 11, owned by user 2. For its owner the page shows an edit button. The test follows the
 * Intent that button starts, builds UpdateArtworkActivity from it, submits changes, and checks
 * that the stored post changed. For another owner's artwork, the menu's block entry writes a
 * blacklist row. The last test inserts an artwork with two pictures and checks the file sizes that
 * the photo viewer's Intent carries.
 */
package com.dw.artree.community

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.item
import com.dw.artree.ui.common.photoview.PhotoViewFragment
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.personal.UpdateArtworkActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** An artwork's plain detail page, edited and saved by its owner; blocking another owner from its menu. */
@RunWith(RobolectricTestRunner::class)
class ArtworkDetailTest {
    /**
     * Artwork 10 has a price and a creating year, and artwork 11 is not for sale and has neither,
     * so the two show different info lines.
     */
    private val backend: TestBackend = detailBackend(""""posts": [
        {"id": 10, "dtype": "artwork", "authorId": 1, "name": "Blue hour", "authorName": "Ann", "category": {"id": 3, "name": "油画"},
         "w": 60, "h": 80, "creatingYear": 2024, "sell": {"name": "SELL", "label": "出售"}, "price": 1999, "intro": "Harbour at dusk"},
        {"id": 11, "dtype": "artwork", "authorId": 2, "name": "Red field", "authorName": "Bo", "category": {"id": 3, "name": "油画"},
         "w": 40, "h": 40, "sell": {"name": "NOSELL", "label": "不出售"}}]""")

    @After
    fun tearDown() = backend.stop()

    @Test
    fun showsMyArtworkAndSavesItsEdit() {
        val artwork = open(ArtworkDetailActivity::class.java) { ArtworkDetailActivity.start(it, 10) }
        val name = artwork.findViewById<TextView>(R.id.name_tv)
        assertTrue(idleUntil { name.text.toString() == "Blue hour" })
        // The info line joins the category name, width × height in cm and the year: 60 and 80
        // become 60×80cm.
        assertEquals("油画  /60×80cm/  2024", artwork.findViewById<TextView>(R.id.info_tv).text.toString())
        assertEquals("价格：¥1999", artwork.findViewById<TextView>(R.id.price_tv).text.toString())
        assertEquals("Harbour at dusk", artwork.findViewById<TextView>(R.id.description_tv).text.toString())

        artwork.findViewById<View>(R.id.edit_img).performClick()

        val started = nextStarted()!!
        assertEquals(UpdateArtworkActivity::class.java.name, started.component!!.className)
        // Robolectric only records the started Intent, so the editor is built from it by hand.
        val editor = Robolectric.buildActivity(UpdateArtworkActivity::class.java, started).setup().get()
        editor.findViewById<EditText>(R.id.author_et).setText("Ann")
        editor.findViewById<EditText>(R.id.intro_et).setText("Harbour at dawn")
        editor.findViewById<EditText>(R.id.price_et).setText("2400")
        editor.findViewById<View>(R.id.submit).performClick()

        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "编辑成功" })
        // The edit updates post 10 in place, and the stored price becomes a number from the "2400"
        // typed in.
        val saved = backend.store.get("posts", 10)!!
        assertEquals("Harbour at dawn", saved.get("intro").asString)
        assertEquals(2400L, saved.get("price").asLong)
    }

    @Test
    fun blockingTheOwnerIsStored() {
        val artwork = open(ArtworkDetailActivity::class.java) { ArtworkDetailActivity.start(it, 11) }
        assertTrue(idleUntil { artwork.findViewById<TextView>(R.id.name_tv).text.toString() == "Red field" })
        // Artwork 11 belongs to user 2, so the signed-in user gets no edit button.
        assertEquals(View.GONE, artwork.findViewById<View>(R.id.edit_img).visibility)

        artwork.findViewById<View>(R.id.menu_iv).performClick()
        // In this menu dialog, the view with id edit is the block entry.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.edit).performClick()

        // The row pairs the blocker (userId 1) with the blocked owner (blackId 2).
        assertTrue(idleUntil { backend.rows("blacklists").any { it.get("userId").asLong == 1L && it.get("blackId").asLong == 2L } })
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "成功添加【Bo】到黑名单" })
    }

    /** A picture of the strip opens the viewer with every picture's file size, in the pictures' order. */
    @Test
    fun stripPictureOpensTheViewerWithEachSize() {
        // Inserted after the seed, so only this test has it. The pictures are listed p1 then p2,
        // with sizes 2048 and 4096.
        backend.store.insert("posts", JsonParser().parse("""{"id": 12, "dtype": "artwork", "authorId": 2, "name": "Two views",
            "category": {"id": 3, "name": "油画"}, "w": 40, "h": 40, "sell": {"name": "NOSELL", "label": "不出售"},
            "pics": [{"id": "p1", "filePath": "p1", "fileSize": 2048}, {"id": "p2", "filePath": "p2", "fileSize": 4096}]}""").asJsonObject)
        val artwork = open(ArtworkDetailActivity::class.java) { ArtworkDetailActivity.start(it, 12) }
        assertTrue(idleUntil { artwork.findViewById<TextView>(R.id.name_tv).text.toString() == "Two views" })

        item(artwork.findViewById<RecyclerView>(R.id.recycler_view), 0).findViewById<View>(R.id.container).performClick()

        val viewer = nextStarted()!!
        // The sizes arrive as a long array in the same order as the pictures.
        assertEquals(listOf(2048L, 4096L), viewer.getLongArrayExtra(PhotoViewFragment.ARG_FILE_SIZE)!!.toList())
    }
}
