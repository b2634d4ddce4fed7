/*
 * Drives the same-city search page against a test backend: once a city is chosen, typing a
 * fragment should bring up suggestions, and the keyboard's search action should list the matching
 * landmark. The backend comes from SameCity.backend() and goes back to SameCity.reset after the
 * test.
 */
package com.dw.artree.samecity

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.ui.found.search.SearchActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Searching the current city: suggestions while typing, then the matching landmarks. */
@RunWith(RobolectricTestRunner::class)
class CitySearchTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun typingSuggestsAndSearchingListsTheLandmark() {
        // The city is chosen before the page opens, so the search starts with a current city set.
        SameCity.chooseCity()    // chosen as on the city picker
        val page = SameCity.open(SearchActivity::class.java) { SearchActivity.start(it, SearchActivity.TYPE_SAME_CITY) }
        val field = page.findViewById<EditText>(R.id.et_search)

        field.setText("湖畔")
        SameCity.waitForText(page, "湖畔美术馆")
        SameCity.waitForText(page, "地标")

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SameCity.waitForText(page, "西湖边1号")      // the result row of the landmark
    }
}
