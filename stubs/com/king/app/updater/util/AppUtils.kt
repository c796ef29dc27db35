/*
 * Names the downloaded APK from its URL and opens it in the installer.
 */
package com.king.app.updater.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Stand-in for the AppUpdater library (not served).
 */
object AppUtils {

    @JvmStatic
    fun getAppFullName(context: Context, url: String, appName: String): String {
        val name = url.substringBefore('?').substringAfterLast('/')
        return if (name.endsWith(".apk")) name else "$appName.apk"
    }

    @JvmStatic
    fun installApk(context: Context, file: File, authority: String) {
        val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, authority, file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
