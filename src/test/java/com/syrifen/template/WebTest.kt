package com.syrifen.template

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.*
import androidx.core.content.ContextCompat
import com.zm.skip.H5Activity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class WebTest : AppTest() {

    private val h5 by lazy { start<H5Activity>(Intent().putExtra("url", "http://127.0.0.1/page")) }
    private val web get() = shadowOf(h5.findViewById<WebView>(R.id.mWebView))

    @Test
    fun loadsUrlExtraAndBackGoesBackInPageFirst() {
        assertEquals("http://127.0.0.1/page", web.lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, h5.findViewById<WebView>(R.id.mWebView).settings.mixedContentMode)
        // With history available, back down and up must call goBack once and leave the activity
        // running.
        web.setCanGoBack(true)
        h5.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        h5.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertFalse(h5.isFinishing)
    }

    @Test
    fun linkWithoutAppToasts() {
        // With this set, Robolectric throws ActivityNotFoundException for an intent no activity
        // resolves, standing for a phone without an app for weixin links.
        shadowOf(app).checkActivities(true)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(null, "weixin://pay"))
        assertEquals("您没有安装相应的程序", toast())
    }

    @Test
    fun downloadSavesApkHidesProgressAndInstalls() {
        val apk = File(ContextCompat.getExternalFilesDirs(app, "apk")[0], "示例商城.apk")
        // The URL ends in .png, so the saved file takes the app label as its name.
        web.downloadListener.onDownloadStart("http://${server.host}/img/red.png", "", "", "", 0)
        await { apk.exists() && h5.findViewById<View>(R.id.tvProgress).visibility == View.GONE }
        assertEquals("正在下载中，请耐心等待！", toast())
        assertEquals(File("stubs/img/red.png").length(), apk.length())
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
    }

    @Test
    fun failedDownloadToasts() {
        web.downloadListener.onDownloadStart("http://${server.host}/img/none.apk", "", "", "", 0)
        await { toast() == "下载失败，请重新下载！" }
        assertEquals(View.GONE, h5.findViewById<View>(R.id.mProgress).visibility)
    }
}
