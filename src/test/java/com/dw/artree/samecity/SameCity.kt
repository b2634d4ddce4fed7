package com.dw.artree.samecity

import android.Manifest
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.PinyinCityModel
import com.dw.parse.manager.CitiesManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the same-city tests share: the seed, a signed-in user, the location setting, the texts a screen shows. */
object SameCity {
    val SEED = """
        {"config":{"servicePhone":"400-000-0000"},
         "users":[{"id":1,"nickname":"看展的人","mobile":"13800138000"},{"id":2,"nickname":"约伴的人","mobile":"13900139000"}],
         "cities":[{"id":5,"ceCityId":5,"name":"杭州","pinyinFirst":"H"}],
         "showCategories":[{"id":1,"name":"版画","ceCategoryId":1,"ordinal":1}],
         "landmarks":[{"id":20,"name":"湖畔美术馆","cityId":5,"creatorId":2,"openTime":"09:00:00","closeTime":"17:00:00","friendlyOpenDay":"周二至周日","lat":"30.25","lng":"120.15","address":"西湖边1号"}],
         "exhibitions":[{"id":30,"name":"春日版画展","landmarkId":20,"categoryId":1,"startDay":"2020-01-01 00:00:00","endDay":"2099-12-31 23:59:59",
           "price":"80","lowestPrice":"80","ticketSource":{"name":"ARTREE","label":"自营"},"cePerformanceId":300,
           "showsessions":[{"showId":301,"name":"平日场","showNote":"","ticketunits":[
             {"ticketUnitId":302,"showId":301,"name":"单人票","minBuyLimit":1,"maxBuyLimit":4,"ticketPrice":"80",
              "setNumber":1,"sellPriceList":["80","160","240","320"],"currentAmount":100,
              "fetchways":[{"fetchTicketWayId":303,"ticketUnitId":302,"fetchType":1,"postage":"0","fetchTypeName":"现场取票","fetchAddress":"西湖边1号"}]}]}]}],
         "posts":[{"id":40,"dtype":"evaluation","authorId":2,"exhibitionId":30,"content":"版画很细腻","score":5}],
         "companions":[{"id":50,"userId":2,"exhibitionId":30,"date":"2099-05-01","description":"周末一起看版画","personLimit":4,"genderLimit":{"name":"ALL","label":"不限"},"workingState":{"name":"C_PROCESS","label":"进行中"}}]}
        """.trimIndent()

    /** The backend with the seed, user 1 signed in as after a login (token, id and the stored user). */
    fun backend(seed: String = SEED): TestBackend = TestBackend(seed).apply {
        freshEventBus()
        login(1)
        Prefs.user = store.get("users", 1L).toString()
    }

    /** The location service's setting: the device stands near the landmark, in 杭州市. */
    fun locate() {
        System.setProperty("artree.location.lat", "30.2501")
        System.setProperty("artree.location.lng", "120.1501")
        System.setProperty("artree.location.city", "杭州市")
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Screens of earlier tests stay registered on the default EventBus (it lives as long as the JVM): start from a new one. */
    fun freshEventBus() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The current city as choosing it leaves it: 杭州, id 5 (the ticket service's city id 5 too). */
    fun chooseCity() {
        CitiesManager.instance().currentCityModel = PinyinCityModel("杭州", 1, 1, false, 5, 5, 0, "H")
    }

    fun reset(backend: TestBackend) {
        backend.stop()
        CitiesManager.instance().currentCityModel = null
        listOf("lat", "lng", "city").forEach { System.clearProperty("artree.location.$it") }
    }

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets the next frame come (layout passes wait for it), as time passes on a device. */
    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Starts a screen as its caller does ([start] runs on the screen before it) and brings it up. */
    fun <T : Activity> open(screen: Class<T>, start: (Activity) -> Unit): T {
        val before = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(before)
        return Robolectric.buildActivity(screen, shadowOf(before).nextStartedActivity).setup().get()
    }

    private fun lists(v: View): List<String> = when (v) {
        is RecyclerView -> listOf("list ${v.resources.getResourceEntryName(v.id)}: ${v.adapter?.itemCount} items, ${v.width}x${v.height}")
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun viewWithText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { viewWithText(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Lays the list out and taps the child view [id] in row [pos], as a finger would. */
    fun clickInRow(list: RecyclerView, pos: Int, id: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(id).performClick()
    }

    /** Waits until the screen shows the text; fails with what it shows. */
    fun waitForText(a: Activity, text: String) {
        idleUntil { frame(); texts(a.window.decorView).any { it.contains(text) } }
        assertTrue("$text not in ${texts(a.window.decorView)} ${lists(a.window.decorView)}", texts(a.window.decorView).any { it.contains(text) })
    }
}
