package com.king.app.updater.callback

import java.io.File

/**
 * Stand-in for the AppUpdater library (not served): download events, on the main thread.
 */
interface UpdateCallback {
    fun onDownloading(isDownloading: Boolean)
    fun onStart(url: String)
    fun onProgress(progress: Long, total: Long, isChange: Boolean)
    fun onFinish(file: File)
    fun onError(e: Exception)
    fun onCancel()
}
