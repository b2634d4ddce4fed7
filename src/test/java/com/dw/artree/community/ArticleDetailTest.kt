/*
 * Exercises the article detail screen against a TestBackend seeded with post 10 as an article,
 * with user 1 signed in. Each test opens the activity through the Intent that its start(...)
 * builds and takes NewArticleDetailFragment from the default container. It waits with idleUntil
 * for the loaded detail or comments before acting, then checks both the screen and the store's
 * tables. Reports go through sendStartedReport, which builds the ReportActivity the screen asked
 * for, sends it, and returns the single abuses row.
 */
package com.dw.artree.community

import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.Comment
import com.dw.artree.old.row
import com.dw.artree.server.obj
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.articledetail.NewArticleDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** Reading an article and commenting on it. */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and store, and
     * tearDown stops them.
     */
    private val backend: TestBackend = detailBackend(""""posts": [{"id": 10, "dtype": "article", "authorId": 2, "plateId": 2,
        "title": "A walk through the gallery", "content": "<p>Rooms</p>", "createdDate": "2026-12-01 10:00:00"}]""")

    @After
    fun tearDown() = backend.stop()

    @Test
    fun commentPostedAppearsInTheListAndIsStored() {
        val activity = open(ArticleDetailActivity::class.java) { ArticleDetailActivity.start(it, 10) }
        val article = activity.shownFragment() as NewArticleDetailFragment
        assertTrue(idleUntil { article.articleTitleTV.text.toString() == "A walk through the gallery" })
        assertTrue(idleUntil { article.newCommenstAdapter.footerLayoutCount > 0 }) // the comment list has loaded

        // The header's comment button opens the input. The text goes into commentEmojiET, and
        // postTV sends it.
        article.header.findViewById<View>(R.id.comment_btn).performClick()
        article.commentEmojiET.setText("Lovely light")
        article.postTV.performClick()

        assertTrue(idleUntil { article.newCommenstAdapter.data.any { (it as? Comment)?.content == "Lovely light" } })
        // single() also asserts that exactly one comment row was stored.
        val stored = backend.rows("comments").single()
        assertEquals("Lovely light", stored.get("content").asString)
        assertEquals("article", stored.get("targetType").asString)
        assertEquals(10L, stored.get("targetId").asLong)
    }

    @Test
    fun bodyPageIsServedAndACommentIsLiked() {
        backend.store.insert("comments", obj("userId" to 2, "targetType" to "article", "targetId" to 10, "content" to "Went twice"))
        val activity = open(ArticleDetailActivity::class.java) { ArticleDetailActivity.start(it, 10) }
        val article = activity.shownFragment() as NewArticleDetailFragment
        // The backend serves the body as a page that the WebView loads, so the test waits until a
        // URL has been loaded.
        assertTrue(idleUntil { shadowOf(article.webView).lastLoadedUrl != null })
        val page = shadowOf(article.webView).lastLoadedUrl
        assertTrue(page.startsWith(backend.server.baseUrl))
        assertTrue(URL(page).readText().contains("<p>Rooms</p>"))   // the body the WebView shows

        assertTrue(idleUntil { article.newCommenstAdapter.data.any { (it as? Comment)?.content == "Went twice" } })
        // Row 1 is the first comment, below the adapter's header row.
        article.commentRV.row(1).findViewById<View>(R.id.img_grzt).performClick()

        assertTrue(idleUntil { article.commentRV.row(1).findViewById<TextView>(R.id.tv_awesome).text.toString() == "1次赞" })
        // The like belongs to the signed-in user 1 and is stored with the comment target type, not
        // the article's.
        assertEquals(1, backend.rows("likes").count { it.get("targetType").asString == "article_comment" && it.get("userId").asLong == 1L })
    }

    @Test
    fun reportFromACommentsMenuIsFiledAgainstTheArticle() {
        backend.store.insert("comments", obj("userId" to 2, "targetType" to "article", "targetId" to 10, "content" to "Went twice"))
        val activity = open(ArticleDetailActivity::class.java) { ArticleDetailActivity.start(it, 10) }
        val article = activity.shownFragment() as NewArticleDetailFragment
        assertTrue(idleUntil { article.presenter.detail != null && article.newCommenstAdapter.data.any { it is Comment } })

        // Opens the menu directly for the first Comment. The report it starts names the article
        // (id 10), not the comment.
        article.showMenuDialog(article.newCommenstAdapter.data.first { it is Comment } as Comment)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.report_tv).performClick()

        val stored = sendStartedReport(backend)
        assertEquals("article", stored.get("targetType").asString)
        assertEquals(10L, stored.get("targetId").asLong)
    }

    @Test
    fun reportFromTheShareMenuIsFiledAgainstTheArticle() {
        val activity = open(ArticleDetailActivity::class.java) { ArticleDetailActivity.start(it, 10) }
        val article = activity.shownFragment() as NewArticleDetailFragment
        assertTrue(idleUntil { article.presenter.detail != null })

        // The share icon opens a dialog whose collect view starts the report here.
        article.root.findViewById<View>(R.id.iv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.collect).performClick()

        val stored = sendStartedReport(backend)
        assertEquals("article", stored.get("targetType").asString)
        assertEquals(10L, stored.get("targetId").asLong)
    }
}
