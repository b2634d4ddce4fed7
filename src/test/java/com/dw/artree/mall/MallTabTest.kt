/*
 * Checks under Robolectric that choosing tab index 3 on the main activity brings up the mall
 * fragment, and that once it has loaded from the test backend it shows two goods-type tiles with
 * the third tile hidden, and a three-row home list. Each test instance gets its own backend from
 * Mall.backend(), and Mall.stop runs after every test.
 */
package com.dw.artree.mall

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.mall.MallFragment
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.main.NewMainFragment
import com.qmuiteam.qmui.widget.QMUITabSegment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The mall tab of the main screen shows the goods types as tiles and the home modules with their goods. */
@RunWith(RobolectricTestRunner::class)
class MallTabTest {
    /**
     * Built once per test instance, before the activity exists, so the activity's first requests
     * already reach this backend.
     */
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun showsTheTypeTilesAndTheHomeModules() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<QMUITabSegment>(R.id.tab).selectTab(3)
        // A lambda, so the fragment is looked up again on each call, because it appears only after
        // the tab switch. single() insists on exactly one NewMainFragment, while firstOrNull lets
        // the wait loop keep polling until the MallFragment exists.
        val mall = { main.supportFragmentManager.fragments.filterIsInstance<NewMainFragment>().single().childFragmentManager.fragments.filterIsInstance<MallFragment>().firstOrNull() }
        // Waits for both the list adapter and the presenter's mallTitleType. The tiles and the
        // rows come from separate loads, and the assertions below read both.
        assertTrue(idleUntil { mall()?.root?.findViewById<RecyclerView>(R.id.rv_mall)?.adapter != null && mall()!!.presenter.mallTitleType != null })

        val root = mall()!!.root
        assertEquals("版画", root.findViewById<TextView>(R.id.tv_title_name_one).text.toString())
        assertEquals("雕塑", root.findViewById<TextView>(R.id.tv_title_name_two).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.title_layout_three).visibility)
        val home = root.findViewById<RecyclerView>(R.id.rv_mall)
        // Three items in all: position 0 holds the "新品" title and position 2 holds the goods
        // title, as the next two checks read them.
        assertEquals(3, home.adapter!!.itemCount)
        assertEquals("新品", Mall.item(home, 0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("木刻版画《山》", Mall.item(home, 2).findViewById<TextView>(R.id.tvGoodsTitle).text.toString())
    }
}
