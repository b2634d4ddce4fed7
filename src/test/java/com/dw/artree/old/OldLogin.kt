package com.dw.artree.old

import android.content.Context
import com.android.volley.RequestQueue
import com.dw.artree.TestBackend
import com.dw.artree.models.User
import com.dw.artree.utils.Volleys
import flexjson.JSONSerializer
import org.robolectric.RuntimeEnvironment

/**
 * Signs a seed user in as the old screens read it: the access token as "key" and the user as "me"
 * in the "prefs" preferences (what the old login stored). The app's one Volley queue is dropped
 * first: it delivers on the main looper of the test that made it.
 */
fun TestBackend.oldLogin(userId: Long, nickname: String) {
    Volleys::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val token = store.issueTokens(userId).get("accessToken").asString
    val me = User().apply { id = userId.toInt(); name = nickname; this.nickname = nickname }
    RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
            .putString("key", token).putString("me", JSONSerializer().deepSerialize(me)).commit()
}

/** Whether the app's Volley queue has finished a request whose URL holds [path], sent after this call. */
fun answered(context: Context, path: String): () -> Boolean {
    var done = false
    (Volleys::class.java.getDeclaredField("requestQueue").apply { isAccessible = true }.get(Volleys.getInstance(context)) as RequestQueue)
            .addRequestFinishedListener(RequestQueue.RequestFinishedListener<Any> { if (it.url.contains(path)) done = true })
    return { done }
}
