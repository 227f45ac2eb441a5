package com.symevo.symevo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The backend stand-in, shared by every test of the run, reached through the JVM proxy settings. */
object StandIn {
    private var started: StubServer? = null
    /**
     * The port outlives stop(), so a restart listens on the same port the JVM proxy settings
     * already point to. Zero asks for any free port, which is only wanted on the first start.
     */
    private var port = 0

    /**
     * Every read clears FileProvider's cache, not only the one that starts the server.
     */
    val server: StubServer
        get() = (started ?: (if (port == 0) StubServer.start(0) else StubServer.start(port)).useAsProxy()
            .also { started = it; port = it.port }).also { freshFileProvider() }

    /** Each test runs as a new process, but FileProvider keeps the roots of an earlier test's data dir in a static cache. */
    private fun freshFileProvider() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    fun stop() { started?.stop(); started = null }

    /** The texts a user sees in [view]'s tree, in order. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so nothing below it is collected.
        !view.isShown -> emptyList()
        // Blank texts are dropped, so empty labels never appear in the list.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper until [done] holds: requests run on real threads and post back to it. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        // The deadline is wall-clock time, because the requests run on real threads and not on the
        // looper's clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The pause gives the request threads time to post back before the looper is idled
            // again.
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}
