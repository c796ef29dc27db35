package com.syrifen.template

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrifen.template.ui.MainActivity
import com.template.common.utils.SPUtils
import com.template.user.activity.SplashJavaActivity
import com.template.user.utils.SPKeys
import com.zm.skip.ForceUpdateActivity
import com.zm.skip.H5Activity
import com.zm.skip.SkipCallback
import com.zm.skip.SkipRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    private val permissions = arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA)
    private val key get() = SPKeys.getPrivacyKey(app)

    private fun consented(): SplashJavaActivity {
        SPUtils.put(app, key, true)
        shadowOf(app).grantPermissions(*permissions)
        return start<SplashJavaActivity>().also { idle(1500) }
    }

    @Test
    fun firstStartShowsPrivacyDialogWithLinksAndAgreeGoesOn() {
        shadowOf(app).grantPermissions(*permissions)
        val splash = start<SplashJavaActivity>()
        val text = splash.findViewById<TextView>(R.id.tvPrivacyContent).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        links[0].onClick(splash.window.decorView)
        assertStarted(H5Activity::class.java, "url", "file:///android_asset/user_agreement.html")
        links[1].onClick(splash.window.decorView)
        assertStarted(H5Activity::class.java, "url", "file:///android_asset/privacy_policy.html")
        splash.click(R.id.btnAgreed)
        assertTrue(SPUtils.getBoolean(app, key))
        assertNull(splash.findViewById<View>(R.id.btnAgreed))
        idle(1400)
        assertNull(shadowOf(app).nextStartedActivity)
        idle(100)
        assertStarted(MainActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelFinishesWithoutConsent() {
        val splash = start<SplashJavaActivity>()
        splash.click(R.id.btnCancel)
        assertTrue(splash.isFinishing)
        assertFalse(SPUtils.getBoolean(app, key))
    }

    @Test
    fun storedConsentSkipsDialog() {
        val splash = consented()
        assertNull(splash.findViewById<View>(R.id.btnAgreed))
        assertStarted(MainActivity::class.java)
    }

    @Test
    fun configLoadsOnlyWhenAllPermissionsAreGranted() {
        SPUtils.put(app, key, true)
        val splash = start<SplashJavaActivity>().also { idle(1500) }
        assertEquals(permissions.toList(), shadowOf(splash).lastRequestedPermission.requestedPermissions.toList())
        nextStarted()
        splash.onRequestPermissionsResult(0, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        splash.onRequestPermissionsResult(0, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        idle()
        assertStarted(MainActivity::class.java)
    }

    @Test
    fun appConfigLeadsToItsScreen() {
        val configs = server.data.getAsJsonObject("config")
        val original = configs["dnoAqZzX"]
        val screens = mapOf("web" to H5Activity::class.java, "browser" to H5Activity::class.java,
                "update" to ForceUpdateActivity::class.java, "main" to MainActivity::class.java)
        for ((type, screen) in screens) {
            configs.add("dnoAqZzX", JsonParser.parseString("""{"type":"$type","url":"http://x/$type"}"""))
            consented()
            if (type == "main") assertStarted(screen) else assertStarted(screen, "url", "http://x/$type")
        }
        configs.remove("dnoAqZzX")
        consented()
        assertStarted(MainActivity::class.java)
        configs.add("dnoAqZzX", original)
    }

    @Test
    fun unreadableConfigIsAnError() {
        var error: Exception? = null
        SkipRequest.init("{type", object : SkipCallback {
            override fun onSkipMainActivity() = throw AssertionError()
            override fun onSkipWebView(url: String) = throw AssertionError()
            override fun onSkipBrowser(url: String) = throw AssertionError()
            override fun onSkipForceUpdateActivity(description: String) = throw AssertionError()
            override fun onError(exception: Exception) {
                error = exception
            }
        })
        assertTrue(error is org.json.JSONException)
    }
}
