package com.king.app.updater

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.king.app.updater.callback.UpdateCallback
import com.king.app.updater.util.AppUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Stand-in for the AppUpdater library (not served): downloads the url into the app's external
 * "apk" folder on a background thread, reports on the main thread, then asks to install it.
 */
class AppUpdater(private val context: Context, private val url: String) {

    private var callback: UpdateCallback? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setUpdateCallback(callback: UpdateCallback) = apply { this.callback = callback }

    fun start() {
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val file = File(ContextCompat.getExternalFilesDirs(context, "apk")[0], AppUtils.getAppFullName(context, url, appName))
        post { onDownloading(true); onStart(url) }
        Thread {
            val part = File(file.path + ".part")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP ${connection.responseCode}")
                val total = connection.contentLengthLong
                var done = 0L
                file.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            val progress = done
                            post { onProgress(progress, if (total > 0) total else progress, true) }
                        }
                    }
                }
                part.renameTo(file)
                post {
                    onDownloading(false)
                    onFinish(file)
                    AppUtils.installApk(context, file, context.packageName + ".fileProvider")
                }
            } catch (e: Exception) {
                part.delete()
                post { onDownloading(false); onError(e) }
            }
        }.start()
    }

    private fun post(event: UpdateCallback.() -> Unit) {
        handler.post { callback?.event() }
    }
}
