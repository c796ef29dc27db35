/*
 * Returns an asset URL for the privacy policy page, chosen by the CHANNEL_NAME entry in the app's
 * manifest meta-data.
 */
package com.template.user.utils

import android.content.Context
import android.content.pm.PackageManager

object PrivacyUtils {

    fun getUrl(context: Context): String {
        val url = "file:///android_asset/privacy_policy.html"
        val pm = context.packageManager
        val ai = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val channelName = ai.metaData.getString("CHANNEL_NAME")
        // Only vivo gets a separate page; huawei, xiaomi, a missing channel and any other value
        // all return the default page.
        return when (channelName) {
            "huawei" -> {
                url
            }
            "xiaomi" -> {
                url
            }
            "vivo" -> {
                "file:///android_asset/privacy_policy_vivo.html"
            }
            else -> {
                url
            }
        }
    }
}
