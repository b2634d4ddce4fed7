/*
 * Checks the city picker against a backend holding exactly three cities, each with an id and a
 * pinyin initial. The picker is built from an intent naming 杭州 and waits for its list. The test
 * then taps the 上海 row and checks three effects: CitiesManager's current city, the sticky
 * PinyinCityModel event, and the picker finishing.
 */
package com.dw.artree.samecity

import android.content.Intent
import android.widget.ListView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.PinyinCityModel
import com.dw.artree.ui.found.CitySelectorActivity
import com.dw.parse.manager.CitiesManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Choosing the city: the picker lists the server's cities by letter; a tap makes one the current city. */
@RunWith(RobolectricTestRunner::class)
class CitySelectorTest {
    private lateinit var backend: TestBackend

    @Before
    fun start() {
        // This inline JSON backend holds a known set of cities, so the list has a fixed count: the
        // three cities after two leading rows.
        backend = TestBackend("""{"cities":[{"id":5,"name":"杭州","pinyinFirst":"H"},{"id":6,"name":"上海","pinyinFirst":"S"},{"id":7,"name":"北京","pinyinFirst":"B"}]}""")
        SameCity.freshEventBus()
    }

    @After
    fun stop() {
        SameCity.reset(backend)
    }

    @Test
    fun pickingACityMakesItTheCurrentCity() {
        val intent = Intent(RuntimeEnvironment.application, CitySelectorActivity::class.java).putExtra("city", "杭州")
        val controller = Robolectric.buildActivity(CitySelectorActivity::class.java, intent).setup()
        val list = controller.get().findViewById<ListView>(R.id.choicecity_recyclerview)
        assertTrue(idleUntil { list.adapter.count == 5 })      // located city, recent cities, 北京 杭州 上海

        // Row r shows adapter item r - 2, and rows 0 and 1 are skipped. With 北京 杭州 上海 in letter
        // order, 上海 is item 2, so the tapped row is 4.
        val row = (0 until list.adapter.count).first { it >= 2 && (list.adapter.getItem(it - 2) as PinyinCityModel).name == "上海" }
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())

        assertEquals("上海", CitiesManager.instance().currentCityModel.name)
        // The sticky event carries the id from the inline JSON, 6 for 上海.
        assertEquals(6L, EventBus.getDefault().getStickyEvent(PinyinCityModel::class.java).id)
        assertTrue(controller.get().isFinishing)
    }
}
