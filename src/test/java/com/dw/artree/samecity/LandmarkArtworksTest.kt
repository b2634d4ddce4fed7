/*
 * Drives a landmark's artwork flows under Robolectric against a TestBackend seeded so user 1 is
 * the landmark's creator, with one category, one style, one collection and seven artworks at
 * landmark 20. Each test starts with uploadMenu, which opens the landmark page, taps the tile
 * after the first six artworks to reach ArtworksActivity, and opens the upload dialog. newArtwork
 * and categoryAndSize then fill the edit form, in that order, because categoryAndSize works on the
 * fragment that newArtwork waits for. The assertions read the stored "posts", "uploads" and
 * "qrCodeLogins" rows as well as the screen.
 */
package com.dw.artree.samecity

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.publish.scanFails
import com.dw.artree.publish.scanReads
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.landmarkdetail.NewLandmarkDetailFragment
import com.dw.artree.ui.personal.artworks.ArtworksActivity
import com.dw.artree.ui.personal.artworks.ArtworksFragment
import com.dw.artree.ui.personal.artworks.EditArtworkFragment
import com.dw.artree.ui.personal.artworks.SelectDetailPicFragment
import com.dw.artree.ui.personal.artworks.SelectSizeFragment
import net.gotev.uploadservice.UploadService
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A landmark's artworks: the list from the landmark page, uploading one, publishing from the web with a QR code. */
@RunWith(RobolectricTestRunner::class)
class LandmarkArtworksTest {
    // user 1 runs the landmark and keeps its artworks in a collection
    private val backend: TestBackend = SameCity.backend(SameCity.SEED.replace("\"creatorId\":2", "\"creatorId\":1")).also {
        SameCity.locate()
        // Category 3 is the only category, so the first entry of the category wheel is this one,
        // and the upload test later expects categoryId "3".
        it.store.insert("categories", obj("id" to 3L, "name" to "油画"))
        it.store.insert("artstyles", obj("id" to 4L, "categoryId" to 3L, "name" to "写实"))
        // Collection 60 belongs to user 1; the uploaded artwork and the web publisher's QR code
        // must both point at it.
        it.store.insert("artCollections", obj("id" to 60L, "userId" to 1L, "name" to "馆藏", "visible" to nameLabel("ALL")))
        // Seven artworks, one more than the six the landmark page shows as tiles, so the page ends
        // in a "more" tile at index 6; the list holds 7 before an upload and 8 after it.
        repeat(7) { i -> it.store.insert("posts", obj("dtype" to "artwork", "authorId" to 1L, "name" to "馆藏作品$i", "authorName" to "佚名",
                "categoryId" to 3L, "landmarkId" to 20L, "collectionId" to 60L, "sell" to nameLabel("UNSELL", "不出售"))) }
    }

    @After
    fun stop() {
        // The default EventBus is process-wide, so sticky events posted during one test would
        // otherwise still be delivered in the next.
        EventBus.getDefault().removeAllStickyEvents()
        SameCity.reset(backend)
    }

    /** The artworks screen [uploadMenu] brought up. */
    private lateinit var artworks: ActivityController<ArtworksActivity>

    /** The landmark page's "more" tile after its first six artworks opens them all; then "upload" offers the web, camera and gallery. */
    private fun uploadMenu(): Pair<ArtworksActivity, ArtworksFragment> {
        // Granted up front so no permission request interrupts the camera and gallery paths that
        // follow.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        // The count in the heading matches the seven seeded artworks, so the tiles are loaded
        // before index 6 is tapped.
        SameCity.waitForText(page, "地标作品（7）")
        val detail = page.supportFragmentManager.fragments.first { it is NewLandmarkDetailFragment } as NewLandmarkDetailFragment
        detail.artworkLL.getChildAt(6).performClick()
        // Robolectric only records the intent the page sends, so the test builds the activity from
        // it; the controller is kept in the artworks field so a test can later pause, stop and
        // resume it.
        artworks = Robolectric.buildActivity(ArtworksActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        val act = artworks.get()
        val list = act.supportFragmentManager.fragments.first { it is ArtworksFragment } as ArtworksFragment
        assertTrue(idleUntil { list.adapter.data.size == 7 })
        assertEquals(View.VISIBLE, list.uploadTV.visibility)
        list.uploadTV.performClick()
        // Gives the upload dialog a frame to appear, because callers read it through
        // ShadowDialog.getLatestDialog().
        SameCity.frame()
        return act to list
    }

    /** The gallery's picture opens the new artwork's page, where its name and author are typed. */
    private fun newArtwork(act: ArtworksActivity): EditArtworkFragment {
        // The gallery entry; pickInPicker then picks the file a test has created with mediaFile,
        // so that call must come before this one.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_photo).performClick()
        pickInPicker(act)
        // Waits until the fragment is resumed, not only added, so that its text fields exist
        // before setText.
        assertTrue(idleUntil { act.supportFragmentManager.fragments.any { it is EditArtworkFragment && it.isResumed } })
        val edit = act.supportFragmentManager.fragments.first { it is EditArtworkFragment } as EditArtworkFragment
        edit.nameET.setText("湖光")
        edit.authorET.setText("看展的人")
        return edit
    }

    /** The first category of the wheel and a 40 x 50 size, back on the artwork's page. */
    private fun categoryAndSize(act: ArtworksActivity, edit: EditArtworkFragment) {
        // The categories load from the backend, so the wheel has nothing to confirm until this
        // field is set.
        assertTrue(idleUntil { edit.category != null })
        edit.selectCategoriesLL.performClick()
        SameCity.frame()
        // Confirms the wheel without moving it, which selects its first category.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        edit.selectSizeLL.performClick()
        assertTrue(idleUntil { act.supportFragmentManager.fragments.any { it is SelectSizeFragment && it.isResumed } })
        val size = act.supportFragmentManager.fragments.first { it is SelectSizeFragment } as SelectSizeFragment
        size.widthET.setText("40")
        size.heightET.setText("50")
        size.root.findViewById<View>(R.id.completed_tv).performClick()
        // Checks that the size typed in SelectSizeFragment is passed back to the edit page: 40 and
        // 50 in, width 40 and height 50 out.
        assertTrue(idleUntil { edit.isResumed && edit.width == 40 && edit.height == 50 })
    }

    @Test
    fun uploadsAnArtworkToTheLandmark() {
        // Three bytes are enough for the picker to have a picture file to return.
        mediaFile("lake.jpg", byteArrayOf(3, 1, 4))
        val (act, list) = uploadMenu()
        val edit = newArtwork(act)
        // a category is required
        edit.root.findViewById<View>(R.id.submit).performClick()
        assertEquals("请选择艺术类别", ShadowToast.getTextOfLatestToast())

        categoryAndSize(act, edit)
        Thread.sleep(1100)      // the submit button ignores a tap within a second of the last one (OnSafeClickListener)
        edit.root.findViewById<View>(R.id.submit).performClick()

        // Only the new artwork has a "w" field, so counting posts that have one separates it from
        // the seven seeded artworks; on failure the message shows the latest toast and the upload
        // rows.
        assertTrue("${ShadowToast.getTextOfLatestToast()} ${backend.rows("uploads")}", runUploads { backend.rows("posts").count { it.has("w") } == 1 })
        val art = backend.rows("posts").single { it.has("w") }
        // Every field is read with asString, so numeric values such as landmark 20 and width 40
        // are compared as "20" and "40".
        assertEquals(listOf("湖光", "看展的人", "20", "60", "40", "50", "3"),
                listOf("name", "authorName", "landmarkId", "collectionId", "w", "h", "categoryId").map { art.get(it).asString })
        // The artwork's main picture is the one upload this test made.
        assertEquals(backend.rows("uploads").single().get("id").asString, art.get("mainPicId").asString)
        // After the upload the list has 8 entries, with the new artwork first.
        assertTrue(idleUntil { list.adapter.data.size == 8 && list.adapter.data[0].name == "湖光" })
    }

    /** A detail picture's upload does not publish the artwork; the artwork's own upload ending while the user is in another app publishes it on return. */
    @Test
    fun anArtworkWhoseUploadEndsWhileTheAppIsAwayIsPublishedOnReturn() {
        mediaFile("lake.jpg", byteArrayOf(3, 1, 4))
        val (act, list) = uploadMenu()
        val edit = newArtwork(act)
        categoryAndSize(act, edit)

        // Opens the detail-picture page before submitting, so the first upload is a detail
        // picture.
        edit.detailPicLL.performClick()
        assertTrue(idleUntil { act.supportFragmentManager.fragments.any { it is SelectDetailPicFragment && it.isResumed } })
        val details = act.supportFragmentManager.fragments.first { it is SelectDetailPicFragment } as SelectDetailPicFragment
        SameCity.frame()
        // The first cell of the picture grid holds the add button.
        details.recyclerView.getChildAt(0).findViewById<View>(R.id.add_rl).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(act)
        // The adapter holds two entries once the one picked picture is in; the edit page later
        // holds it as a single selected picture.
        assertTrue(runUploads { details.adapter.data.size == 2 })
        // The detail picture has finished uploading but has not published an artwork.
        assertEquals(0, backend.rows("posts").count { it.has("w") })
        details.topbar.findViewById<View>(R.id.topbar_save).performClick()
        assertTrue(idleUntil { edit.isResumed && edit.selectedPics.size == 1 })

        edit.root.findViewById<View>(R.id.submit).performClick()
        // Pausing and stopping the activity stands for the user being in another app while the
        // uploads run.
        artworks.pause().stop()
        // Waits until both pictures are stored and the upload service has no tasks left, with the
        // activity still stopped.
        assertTrue(runUploads { backend.rows("uploads").size == 2 && UploadService.getTaskList().isEmpty() })
        // Runs anything queued on the main thread while away, so whatever the finished uploads
        // posted is handled before the activity returns.
        shadowOf(Looper.getMainLooper()).idle()
        artworks.start().resume()

        assertTrue(idleUntil { list.adapter.data.size == 8 && list.adapter.data[0].name == "湖光" })
        val art = backend.rows("posts").single { it.has("w") }
        // The detail picture was uploaded first, so it is row 0; the main picture's upload starts
        // only at submit and is row 1.
        val (mainPic, detailPic) = backend.rows("uploads").map { it.get("id").asString }.let { it[1] to it[0] }
        assertEquals(listOf(mainPic, detailPic), listOf("mainPicId", "pics").map { art.get(it).asString })
    }

    @Test
    fun theWebPublishersCodeOpensTheCollectionToIt() {
        val (act, _) = uploadMenu()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_webwork).performClick()
        SameCity.waitForText(act, "网页版上传作品")
        // A failed scan comes first, then a read, so the page must still accept a code after a
        // failed attempt.
        scanFails(act)
        scanReads(act, "https://web.publisher/#a7c0de")
        // The page closes once the code is accepted.
        assertTrue(idleUntil { act.isFinishing })
        val allowed = backend.rows("qrCodeLogins").single()
        // The text after "#" in the scanned link is stored as the code, and the target names the
        // seeded collection 60.
        assertEquals(listOf("a7c0de", "ARTWORK", "{\"collectionId\" : 60}"), listOf("code", "targetType", "targetData").map { allowed.get(it).asString })
    }
}
