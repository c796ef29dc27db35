/*
 * Turns a JSON config string into exactly one SkipCallback call, chosen by the "type" field.
 */
package com.zm.skip

import org.json.JSONException
import org.json.JSONObject

object SkipRequest {

    /**
     * 解析配置 {"type": "main|web|browser|update", "url": "..."}，只回调一个方法
     */
    @JvmStatic
    fun init(config: String, callback: SkipCallback) {
        val json = try {
            JSONObject(config)
        } catch (e: JSONException) {
            // Returning the onError result leaves init, so a malformed string never reaches the
            // type switch.
            return callback.onError(e)
        }
        // optString gives an empty string for a missing key. A missing or unknown type therefore
        // falls to the main screen, and a missing url is passed on as empty.
        val url = json.optString("url")
        // For "update", the url value is passed as the description argument.
        when (json.optString("type")) {
            "web" -> callback.onSkipWebView(url)
            "browser" -> callback.onSkipBrowser(url)
            "update" -> callback.onSkipForceUpdateActivity(url)
            else -> callback.onSkipMainActivity()
        }
    }
}
