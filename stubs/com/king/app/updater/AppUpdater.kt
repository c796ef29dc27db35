package com.king.app.updater

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.king.app.updater.callback.UpdateCallback
import com.king.app.updater.util.AppUtils
import java.io.File
import java.net.URL

/**
 * Stand-in for the AppUpdater library (not served): downloads into the external "apk" folder, then installs.
 */
class AppUpdater(private val context: Context, private val url: String) {

    private var callback: UpdateCallback? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setUpdateCallback(callback: UpdateCallback) {
        this.callback = callback
    }

    fun start() {
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val file = File(ContextCompat.getExternalFilesDirs(context, "apk")[0], AppUtils.getAppFullName(context, url, appName))
        val part = File(file.path + ".part")
        post { onDownloading(true); onStart(url) }
        Thread {
            try {
                val connection = URL(url).openConnection()
                val total = connection.contentLengthLong
                part.parentFile!!.mkdirs()
                connection.getInputStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var n = input.read(buffer)
                        while (n >= 0) {
                            output.write(buffer, 0, n)
                            done += n
                            val progress = done
                            // isChange is always true in this stub, unlike AppUpdater, which sets
                            // it only when the percentage has changed.
                            post { onProgress(progress, maxOf(total, progress), true) }
                            n = input.read(buffer)
                        }
                    }
                }
                part.renameTo(file)
                post { onDownloading(false); onFinish(file) }
                handler.post { AppUtils.installApk(context, file, context.packageName + ".fileProvider") }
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
