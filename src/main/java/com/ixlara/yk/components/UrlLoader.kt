package com.ixlara.yk.components

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object UrlLoader {
    /** Fetches the text at [url] off the main thread; [callback] gets it (null on failure) on the main thread. */
    fun load(url: String, callback: (String?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        thread(isDaemon = true) {
            val text = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Connect and read each time out after 5000 ms; a timeout ends as null.
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                // disconnect runs even when reading fails; an error status also throws and ends as
                // null.
                try { connection.inputStream.bufferedReader().use { it.readText() } } finally { connection.disconnect() }
            } catch (e: Exception) {
                null
            }
            // The callback always runs on the main thread, on failure too.
            main.post { callback(text) }
        }
    }
}
