package com.dw.artree.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Lays the view out on a phone-sized screen (so lists bind their rows) and returns the texts shown in it. */
fun shown(root: View): List<String> {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    val texts = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) texts.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return texts
}

fun shown(activity: Activity) = shown(activity.window.decorView)

/** Clicks the first visible view under root showing this text. */
fun clickText(root: View, text: String) {
    fun find(v: View): View? = if (v.visibility != View.VISIBLE) null else if (v is TextView && v.text.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    (find(root) ?: throw AssertionError("no view shows \"$text\" in ${shown(root)}")).performClick()
}

/** Clicks the text in the dialog on top. */
fun clickInDialog(text: String) = clickText(ShadowDialog.getLatestDialog().window!!.decorView, text)

/** The next activity the app asked to start (taken off the list), or null. */
fun startedIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The class name of the next activity the app asked to start, or null. */
fun startedActivity(): String? = startedIntent()?.component?.className

/** Waits (bounded) until the view shows all these texts; fails with the texts it does show. */
fun assertShows(root: View, vararg texts: String) {
    if (!com.dw.artree.TestBackend.idleUntil { shown(root).containsAll(texts.toList()) })
        throw AssertionError("expected ${texts.toList()} among ${shown(root)}")
}

fun assertShows(activity: Activity, vararg texts: String) = assertShows(activity.window.decorView, *texts)

/** Drops the default EventBus with the subscribers the test's screens left registered (activities are never destroyed here). */
fun resetEventBus() {
    org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
}
