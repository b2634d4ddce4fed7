package com.dw.artree.publish

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.view.View
import android.widget.EditText
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.greendao.helper.DaoUtils
import com.dw.artree.message.startedBy
import com.dw.artree.ui.publish.PublishActivity
import com.dw.artree.ui.publish.video.PublishService
import com.dw.artree.ui.publish.video.VideoStartActivity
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * A picked video is queued with its text and cover frame (metered-network prompt confirmed), then the
 * publish service uploads video and cover and creates the video post. No codec runs under Robolectric: the
 * platform's frame and length reader answers from what the test gives it (a 1280x720 frame, 5 s).
 */
@RunWith(RobolectricTestRunner::class)
class PublishVideoTest {
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "我"}]}""").apply { login(1) }

    @After
    fun stop() {
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    @Test
    fun queuesThePickedVideoAndTheServicePublishesIt() {
        val app = RuntimeEnvironment.application
        val clip = mediaFile("clip.mp4", ByteArray(2048) { it.toByte() })
        ShadowMediaMetadataRetriever.addFrame(clip.path, 0, Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888))
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")

        // the (+) tab's 视频 entry: pick a video
        val intent = startedBy { VideoStartActivity.start(it, "video", "视频", 1, "哇，视频来啦，说点什么呢……", "ARTICLE") }
        val start = Robolectric.buildActivity(VideoStartActivity::class.java, intent).setup().get()
        start.findViewById<View>(R.id.tv_pick).performClick()
        pickInPicker(start)
        val act = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.rl_width_video).visibility)

        act.findViewById<EditText>(R.id.content_et).setText("展厅一角")
        act.findViewById<View>(R.id.push_btn).performClick()
        // Robolectric's network is mobile data: the metered-network prompt, then "继续发布"
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        val queued = DaoUtils.daoSession().publishVideoBeanDao.loadAll().single()
        assertEquals(listOf("展厅一角", clip.path, 5L, "1280x720"), listOf(queued.content, queued.videoPath, queued.videoTime, queued.resolution))
        assertEquals("VIDEO", EventBus.getDefault().getStickyEvent(Events.PublishEvent::class.java).type)
        assertEquals("1", Prefs.isUpData)

        // the main screen answers the event by starting the service with the queued row
        val serviceIntent = Intent(app, PublishService::class.java).putExtra("id", queued.id).putExtra("content", queued.content)
                .putExtra("videoPath", queued.videoPath).putExtra("videoPicPath", queued.videoPicPath).putExtra("videoTime", queued.videoTime)
                .putExtra("resolution", queued.resolution).putExtra("plateId", queued.plateid).putExtra("tagId", queued.tagId)
                .putExtra("location", queued.location)
        Robolectric.buildService(PublishService::class.java, serviceIntent).create().startCommand(0, 1)
        assertTrue(runUploads { backend.rows("posts").isNotEmpty() })
        val video = backend.rows("posts").single()
        assertEquals(listOf("video", "展厅一角", 5L, "1280x720", 1L), listOf(video.get("dtype").asString, video.get("content").asString,
                video.get("duration").asLong, video.get("resolution").asString, video.get("plateId").asLong))
        val videoUpload = backend.rows("uploads").single { video.get("videosource").asString.endsWith("uploads/" + it.get("id").asLong) }
        assertArrayEquals(clip.readBytes(), backend.store.uploadBytes[videoUpload.get("id").asLong])
        assertTrue(backend.store.uploadBytes.containsKey(video.get("coverId").asString.toLong()))
        assertTrue(TestBackend.idleUntil { DaoUtils.daoSession().publishVideoBeanDao.loadAll().isEmpty() })
    }

    @Test
    fun aRetryAfterAFailedCompressionPublishesTheVideo() {
        val app = RuntimeEnvironment.application
        val clip = File(Environment.getExternalStorageDirectory(), "later.mp4").apply { delete() }
        val cover = mediaFile("cover.jpg", ByteArray(512) { 7 })
        Prefs.isUpData = "1"   // the user chose to publish on mobile data
        val serviceIntent = Intent(app, PublishService::class.java).putExtra("id", 5L).putExtra("content", "窗边")
                .putExtra("videoPath", clip.path).putExtra("videoPicPath", cover.path).putExtra("videoTime", 5L)
                .putExtra("resolution", "1280x720").putExtra("plateId", "1")
        Robolectric.buildService(PublishService::class.java, serviceIntent).create().startCommand(0, 1)
        // the clip can't be read yet: compression fails and the main screen is told
        assertTrue(TestBackend.idleUntil { EventBus.getDefault().getStickyEvent(Events.PublishEvent::class.java)?.status == "ERROR" })

        // the clip is there now; the user taps 重新上传 on the main screen, which posts this event
        clip.writeBytes(ByteArray(2048) { (it * 3).toByte() })
        EventBus.getDefault().postSticky(Events.PublishServiceEvent("VIDEO", null, null))
        assertTrue(runUploads { backend.rows("posts").isNotEmpty() })
        val video = backend.rows("posts").single()
        val videoUpload = backend.rows("uploads").single { video.get("videosource").asString.endsWith("uploads/" + it.get("id").asLong) }
        assertArrayEquals(clip.readBytes(), backend.store.uploadBytes[videoUpload.get("id").asLong])
    }
}
