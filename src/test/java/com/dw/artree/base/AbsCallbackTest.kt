/*
 * Runs AbsCallback through a real Retrofit call that DomainHolder builds against a local JDK
 * HttpServer on a free port. Each test first queues (status, body) pairs in answers. The server's
 * one handler takes one pair per request and records the Authorization header it saw, so a test
 * must queue an answer for every request it causes, including a retried one. call enqueues the
 * probe and idles the main looper until the Recorder has logged the expected number of completes.
 * The tests then compare the ordered event log, the recorded headers and the latest toast.
 */
package com.dw.artree.base

import android.os.Looper
import com.dw.artree.HttpConstant
import com.dw.artree.Prefs
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.http.GET
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

/** AbsCallback's handling of the envelope codes and of a failing server, through DomainHolder's Retrofit. */
@RunWith(RobolectricTestRunner::class)
class AbsCallbackTest {
    /**
     * A single GET endpoint whose body is parsed as a Model envelope with a String payload.
     */
    interface Api {
        @GET("v1/probe")
        fun probe(): Call<Model<String>>
    }

    /**
     * Logs every callback as a string in arrival order. onBusinessException also calls super, so
     * the base class still shows the server's message as a toast, which
     * anotherCodeShowsTheServersMessage checks.
     */
    private class Recorder : AbsCallback<String>() {
        val events = CopyOnWriteArrayList<String>()
        override fun onBusinessSuccess(model: Model<String>) {
            events += "success:${model.data}"
        }

        override fun onBusinessException(code: String, message: String?) {
            events += "error:$code"
            super.onBusinessException(code, message)
        }

        override fun onComplete() {
            events += "complete"
        }
    }

    /**
     * Replies are handed out first in, first out, one per request.
     */
    private val answers = ConcurrentLinkedQueue<Pair<Int, String>>()
    /**
     * Holds one entry per request, an empty string when the header is absent, so its size counts
     * requests.
     */
    private val authorizations = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the OS pick a free port, and backlog 0 keeps the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            authorizations += ex.requestHeaders.getFirst("Authorization") ?: ""
            val (status, body) = answers.poll()
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // BASE_URL is set only after start, once the port is known, and before call builds its
        // domain from it.
        HttpConstant.BASE_URL = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopServer() = server.stop(0)

    private fun call(expectedCompletes: Int): Recorder {
        val recorder = Recorder()
        DomainHolder().createDomain(Api::class.java).probe().enqueue(recorder)
        // Callbacks posted from OkHttp's threads run only when the main looper is idled, so this
        // loops up to 500 × 10 ms, about 5 s.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (recorder.events.count { it == "complete" } >= expectedCompletes) break
            Thread.sleep(10)
        }
        // One more idle runs anything posted after the last complete, such as a toast.
        shadowOf(Looper.getMainLooper()).idle()
        return recorder
    }

    @Test
    fun code0IsSuccessAndTheRequestCarriesTheToken() {
        Prefs.accessToken = "token-1"
        answers += 200 to """{"code":"0","msg":"ok","data":"hello"}"""

        assertEquals(listOf("success:hello", "complete"), call(1).events)
        assertEquals(listOf("Bearer token-1"), authorizations)
    }

    @Test
    fun code2001SendsTheCallAgainOnceSignedIn() {
        Prefs.isFirstLogin = false
        answers += 200 to """{"code":"2001","msg":"token expired"}"""
        answers += 200 to """{"code":"0","data":"again"}"""

        // The first attempt completes, the call is sent again and that succeeds, so call(2) waits
        // for both completes and two headers are recorded.
        assertEquals(listOf("complete", "success:again", "complete"), call(2).events)
        assertEquals(2, authorizations.size)
    }

    @Test
    fun anotherCodeShowsTheServersMessage() {
        answers += 200 to """{"code":"1001","msg":"请先登录"}"""

        assertEquals(listOf("error:1001", "complete"), call(1).events)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anHttpFailureShowsTheServerErrorToast() {
        answers += 500 to "oops"

        // An HTTP 500 reaches neither business callback, only complete and the toast.
        assertEquals(listOf("complete"), call(1).events)
        assertEquals("服务器出错，请联系管理员", ShadowToast.getTextOfLatestToast())
    }
}
