package com.dw.artree

import android.os.Looper
import com.dw.artree.server.ArtreeServer
import com.google.gson.JsonObject
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The backend replacement for a screen test: started on a free port with the test's seed (a JSON
 * object as in stubs/server/seed.json), the app's base URL pointed at it, and optionally a seed user
 * signed in (access token and user id in Prefs, as after a login).
 */
class TestBackend(seedJson: String) {
    val server = ArtreeServer()
    val store get() = server.store

    init {
        // screens of earlier tests are never destroyed: a fresh default bus drops their subscriptions
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val seed = File.createTempFile("seed", ".json").apply { writeText(seedJson); deleteOnExit() }
        HttpConstant.BASE_URL = server.start(0, seed)
    }

    /** Signs the seed user with this id in (token, id and the user's JSON in Prefs, as the login screen keeps them). */
    fun login(userId: Long) {
        Prefs.accessToken = store.issueTokens(userId).get("accessToken").asString
        Prefs.userId = userId
        Prefs.user = store.get("users", userId)?.toString()
    }

    fun stop() = server.stop()

    /** Rows of a table of the store. */
    fun rows(table: String): List<JsonObject> = store.table(table).toList()

    companion object {
        /** Idles the main looper until the condition holds (OkHttp answers on its own threads), for at most 10 s. */
        fun idleUntil(condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return true
                Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idle()
            return condition()
        }
    }
}
