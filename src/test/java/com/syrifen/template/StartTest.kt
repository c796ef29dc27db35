/*
 * Robolectric tests follow SplashJavaActivity through privacy consent, the permission request and
 * the app config served by the stub server, and check SkipRequest on unreadable config. splash()
 * stores the consent flag under the privacy key, optionally grants both permissions, then starts
 * the activity. Tests edit server.data's "config" object to choose the screen the splash opens,
 * restoring it afterwards.
 */
package com.syrifen.template

import android.Manifest.permission.*
import android.content.pm.PackageManager.*
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrifen.template.ui.MainActivity
import com.template.common.utils.SPUtils
import com.template.user.activity.SplashJavaActivity
import com.template.user.utils.SPKeys
import com.zm.skip.*
import org.json.JSONException
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

class StartTest : AppTest() {

    /**
     * Both permissions in the order the splash must request them; the array check compares order
     * too.
     */
    private val permissions = arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA)
    private val key get() = SPKeys.getPrivacyKey(app)

    private fun splash(consent: Boolean, grant: Boolean = true): SplashJavaActivity {
        SPUtils.put(app, key, consent)
        // With grant false nothing is granted, so the splash has to ask.
        if (grant) shadowOf(app).grantPermissions(*permissions)
        return start()
    }

    @Test
    fun firstStartShowsPrivacyDialogWithLinksAndAgreeGoesOn() {
        val splash = splash(false)
        val text = splash.findViewById<TextView>(R.id.tvPrivacyContent).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // The first clickable span must open the user agreement, the second the privacy policy,
        // both in H5Activity.
        links[0].onClick(splash.window.decorView)
        assertStarted<H5Activity>("url", "file:///android_asset/user_agreement.html")
        links[1].onClick(splash.window.decorView)
        assertStarted<H5Activity>("url", "file:///android_asset/privacy_policy.html")
        splash.click(R.id.btnAgreed)
        assertTrue(SPUtils.getBoolean(app, key))
        assertNull(splash.findViewById<View>(R.id.btnAgreed))
        // No activity after 1400 of idling, MainActivity by 1500.
        idle(1400)
        assertNull(shadowOf(app).nextStartedActivity)
        idle(100)
        assertStarted<MainActivity>()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelFinishesWithoutConsent() {
        val splash = splash(false)
        splash.click(R.id.btnCancel)
        assertTrue(splash.isFinishing)
        assertFalse(SPUtils.getBoolean(app, key))
    }

    @Test
    fun configLoadsOnceAskedPermissionsAreAnsweredEvenIfDenied() {
        val splash = splash(true, false).also { idle(1500) }
        assertArrayEquals(permissions, shadowOf(splash).lastRequestedPermission.requestedPermissions)
        // Taking the next started intent here means each loop pass checks only what its own
        // permission answer starts.
        nextStarted()
        // Storage stays granted while the camera is denied, then granted; MainActivity must follow
        // either way.
        for (camera in intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED)) {
            splash.onRequestPermissionsResult(0, permissions, intArrayOf(PERMISSION_GRANTED, camera))
            idle()
            assertStarted<MainActivity>()
        }
    }

    @Test
    fun appConfigLeadsToItsScreen() {
        val configs = server.data.getAsJsonObject("config")
        // Kept so the key's entry can be put back at the end.
        val original = configs["dnoAqZzX"]
        for ((type, screen) in mapOf("web" to H5Activity::class.java, "browser" to H5Activity::class.java,
                "update" to ForceUpdateActivity::class.java, "main" to MainActivity::class.java)) {
            // Each pass sets the entry's type and url: web and browser must open H5Activity,
            // update ForceUpdateActivity, both with that url, and main MainActivity.
            configs.add("dnoAqZzX", JsonParser.parseString("""{"type":"$type","url":"http://x/$type"}"""))
            assertNull(splash(true).also { idle(1500) }.findViewById<View>(R.id.btnAgreed))
            if (type == "main") assertStarted(screen) else assertStarted(screen, "url", "http://x/$type")
        }
        // With no entry for the key the splash falls back to MainActivity.
        configs.remove("dnoAqZzX")
        splash(true).also { idle(1500) }
        assertStarted<MainActivity>()
        configs.add("dnoAqZzX", original)
    }

    @Test
    fun unreadableConfigIsAnError() {
        val calls = ArrayList<Any>()
        // "{type" is not valid JSON; the proxy records each callback's name and first argument's
        // class, expecting exactly one onError carrying a JSONException.
        SkipRequest.init("{type", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SkipCallback::class.java)) { _, method, args ->
            calls.add(method.name)
            calls.add(args[0].javaClass)
        } as SkipCallback)
        assertEquals(listOf("onError", JSONException::class.java), calls)
    }
}
