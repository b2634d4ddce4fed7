/*
 * Checks BaseFragmentActivity's back stack. HostActivity adds a first PageFragment to
 * contextViewId on the back stack, the test pushes a second one with startFragment, and two back
 * presses first pop to the first fragment and then finish the activity. PageFragment counts its
 * onCreateView calls, so the test can show the first fragment kept its view instead of building a
 * new one.
 */
package com.dw.artree.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BaseFragmentActivityTest {

    class PageFragment : BaseFragment() {
        var created = 0
        override fun onCreateView(): View {
            created++
            return TextView(context).apply { text = "page" }
        }
    }

    class HostActivity : BaseFragmentActivity() {
        val first = PageFragment()
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction().add(contextViewId, first).addToBackStack(null).commit()
        }
    }

    @Test
    fun backReturnsToThePreviousFragmentWithItsViewThenFinishes() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val firstView = activity.first.view
        val second = PageFragment()
        activity.first.startFragment(second)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(second, activity.getCurrentFragment())

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(activity.first, activity.getCurrentFragment())
        // The same view instance, together with created == 1 below, shows that popping back did
        // not rebuild the first fragment.
        assertSame(firstView, activity.first.view)
        assertTrue(activity.first.created == 1)
        assertFalse(activity.isFinishing)

        // With only the first fragment left, a second back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
