/*
 * Holds the JSON seed for the community feed tests and the helpers they share. backend() builds a
 * TestBackend from that seed and logs in user 1, matching the stored Prefs user. main() and next()
 * build activities the way Robolectric runs them. fragment() and find() search nested fragment
 * managers depth-first. item() lays a RecyclerView out so that a row's view exists before it is
 * clicked, and texts() flattens a row's visible text for containment checks.
 */
package com.dw.artree.community.feeds

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.TestBackend
import com.dw.artree.ui.main.MainActivity
import android.app.Activity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The community feeds' test seed and the lookups the feed tests share. */
object Feeds {
    /** Ann (1) reads; Bo (2) is an artist; 艺术资讯 (3) is an official (fetcher) account. */
    const val SEED = """{
        "config": {"servicePhone": "4000000000"},
        "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001"},
                  {"id": 2, "nickname": "Bo", "mobile": "13800000002", "isArtist": true},
                  {"id": 3, "nickname": "艺术资讯", "mobile": "13800000003", "fetcher": true}],
        "homePlates": [{"id": 1, "name": "摄影", "types": "TOPIC", "ordinal": 1, "tipText": "拍下此刻"},
                       {"id": 2, "name": "短片", "types": "VIDEO", "ordinal": 2},
                       {"id": 3, "name": "评论", "types": "ARTICLE", "ordinal": 3}],
        "tags": [{"id": 7, "name": "水彩", "plateId": 1}],
        "posts": [{"id": 10, "dtype": "topic", "authorId": 2, "plateId": 1, "tagId": 7, "content": "A walk through the gallery",
                   "recommend": true, "recommendWeight": 5, "createdDate": "2026-12-01 10:00:00"},
                  {"id": 11, "dtype": "article", "authorId": 3, "plateId": 3, "title": "Spring salon opens",
                   "content": "<p>Spring</p>", "recommend": true, "recommendWeight": 9, "createdDate": "2026-12-02 10:00:00"},
                  {"id": 12, "dtype": "video", "authorId": 2, "plateId": 2, "title": "Studio tour", "content": "Studio tour",
                   "createdDate": "2026-12-03 10:00:00"},
                  {"id": 13, "dtype": "topic", "authorId": 3, "plateId": 3, "content": "本周展讯", "createdDate": "2026-12-04 10:00:00"}],
        "bulletins": [{"id": 30, "type": {"name": "COMMUNITY"}, "title": "社区公约更新"}],
        "carousels": [{"id": 40, "targetEnv": "INDEX", "title": "春季特展", "ordinal": 1, "type": {"name": "TOPIC"}, "target": "10", "picId": "5"}],
        "hotWords": [{"word": "gallery"}],
        "pictalks": [{"id": 50, "title": "第3期", "subject": "窗", "content": "看图写一段话", "prize": "画册一本", "winnerPrize": "版画一幅",
                      "beginTime": "2026-12-14", "endTime": "2026-12-21", "isClosed": false, "lastWinnerName": "Bo"},
                     {"id": 49, "title": "第2期", "content": "上期", "beginTime": "2026-12-07", "endTime": "2026-12-14", "isClosed": true,
                      "winnerId": 2, "winnerEssay": "光从窗外来"}],
        "essays": [{"id": 60, "pictalkId": 50, "userId": 2, "content": "窗里有一盏灯"}]
    }"""

    /**
     * Logs in user 1 and stores a Prefs user with a mobile number; commenting screens check that
     * field, and without it they ask to bind a phone.
     */
    fun backend(seed: String = SEED) = TestBackend(seed).apply {
        login(1)
        Prefs.user = """{"id": 1, "nickname": "Ann", "mobile": "13800000001"}"""
    }

    /** The main screen, on its first tab (community). */
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The activity the app asked for last, created and shown as Android would. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // is consumed once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Building from the captured intent passes its extras, such as ARG_ID, to the new
        // activity.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The first fragment of this class anywhere under the activity. */
    inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T? = find(activity.supportFragmentManager.fragments, T::class.java)

    /**
     * Searches depth-first and checks each fragment before its children, so a matching parent wins
     * over a matching child; returns null when nothing matches, including for an empty list.
     */
    fun <T> find(list: List<Fragment>, cls: Class<T>): T? {
        for (f in list) {
            if (cls.isInstance(f)) return cls.cast(f)
            find(f.childFragmentManager.fragments, cls)?.let { return it }
        }
        return null
    }

    /** The item view at this adapter position, after laying the list out. */
    fun item(list: RecyclerView, position: Int): View {
        // A fixed width of 1080 and a height of at most 20000 let rows far below a phone screen
        // get view holders; a position that is not laid out makes the !! below throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Collects TextView texts recursively in child order; an EditText counts as a TextView, and
     * any other leaf view adds nothing.
     */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
