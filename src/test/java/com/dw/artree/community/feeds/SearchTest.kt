/*
 * Tests the community search reached from the main screen's search button, where
 * MainSearchFragment fills hot_words_fl with hot words. Tapping a hot word runs the search.
 * SearchTopicFragment, SearchUserFragment and SearchWorksFragment, all hosted by SearchActivity,
 * then each list their part of the result. searchTheFirstHotWord does the open-and-tap steps for
 * the two later tests, which seed extra users or posts before calling it.
 */
package com.dw.artree.community.feeds

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.fragment
import com.dw.artree.community.feeds.Feeds.main
import com.dw.artree.community.feeds.Feeds.next
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.found.search.SearchActivity
import com.dw.artree.ui.main.mainsearch.MainSearchFragment
import com.dw.artree.ui.main.mainsearch.SearchTopicFragment
import com.dw.artree.ui.main.mainsearch.SearchUserFragment
import com.dw.artree.ui.main.mainsearch.SearchWorksFragment
import com.dw.artree.server.obj
import android.support.v7.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The community search offers the hot words; a hot word searches and the topics page lists the matching topic; a found user can be followed from its row. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    /** Opens the search from the community tab and taps its first hot word. */
    private fun searchTheFirstHotWord(): SearchActivity {
        val main = main()
        main.findViewById<View>(R.id.community_search).performClick()
        val search = next(main, SearchActivity::class.java)
        // Looked up afresh on each call, since the fragment and its view may not exist on the
        // first checks.
        val hot = { fragment<MainSearchFragment>(search)?.root?.findViewById<ViewGroup>(R.id.hot_words_fl) }
        // A missing view counts as zero children, so the wait goes on instead of failing on null.
        assertTrue(idleUntil { (hot()?.childCount ?: 0) > 0 })
        hot()!!.getChildAt(0).performClick()
        return search
    }

    @Test
    fun hotWordSearchesTheTopics() {
        val main = main()
        main.findViewById<View>(R.id.community_search).performClick()
        val search = next(main, SearchActivity::class.java)
        val hot = { fragment<MainSearchFragment>(search)?.root?.findViewById<ViewGroup>(R.id.hot_words_fl) }
        assertTrue(idleUntil { (hot()?.childCount ?: 0) > 0 })
        val word = hot()!!.getChildAt(0) as TextView
        // The first hot word must be gallery; the later tests give their seeded user and works
        // names containing it so this search finds them.
        assertEquals("gallery", word.text.toString())
        word.performClick()

        val topics = { fragment<SearchTopicFragment>(search) }
        assertTrue(idleUntil { topics()?.adapter?.data?.isNotEmpty() == true })
        assertEquals(listOf(10L), topics()!!.adapter.data.map { (it as HomeRecommend).id })
        // The result pager is shown only once a search has run.
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.search_result_pager).visibility)
    }

    @Test
    fun aUserRowFollowsTheUser() {
        // insert returns the stored object; its id is read later to find the user's row and to
        // check the follow.
        val fan = backend.store.insert("users", obj("nickname" to "gallery fan", "mobile" to "13800000004"))
        val search = searchTheFirstHotWord()

        val users = { fragment<SearchUserFragment>(search) }
        assertTrue(idleUntil { users()?.adapter?.data?.isNotEmpty() == true })
        // The row is found by the fan's id rather than a fixed position, since other users may
        // match the word too.
        val row = Feeds.item(users()!!.root.findViewById<RecyclerView>(R.id.recycler_view), users()!!.adapter.data.indexOfFirst { it.id == fan.get("id").asLong })
        row.findViewById<View>(R.id.tv_follow).performClick()
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == fan.get("id").asLong } })
    }

    @Test
    fun theWorksListLoadsItsSecondPageAtTheEnd() {
        // Twelve artwork posts named gallery work 1 to 12, each created on its own day, so a first
        // page of ten leaves two for the second.
        for (i in 1..12) backend.store.insert("posts", obj("dtype" to "artwork", "authorId" to 2L, "name" to "gallery work $i",
                "category" to obj("id" to 1L, "name" to "油画"), "createdDate" to "2026-11-%02d 10:00:00".format(i)))
        val search = searchTheFirstHotWord()

        val works = { fragment<SearchWorksFragment>(search)!! }
        // Looks the fragment up without !! here, because it may not exist yet while the wait runs.
        assertTrue(idleUntil { (fragment<SearchWorksFragment>(search)?.adapter?.data?.size ?: 0) >= 10 })
        // laying the whole list out shows its end, which asks for the next page
        Feeds.item(works().root.findViewById<RecyclerView>(R.id.recycler_view), 9)
        // A size of 12 means both pages arrived with nothing lost or repeated, and hasNext false
        // means the presenter saw the last page.
        assertTrue(idleUntil { works().adapter.data.size == 12 })
        assertFalse(works().presenter.hasNext)
    }
}
