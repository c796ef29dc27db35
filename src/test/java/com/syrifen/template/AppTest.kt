package com.syrifen.template

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.luck.picture.lib.tools.ToastUtils
import com.template.user.manager.UserManager
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/** Runs the app under Robolectric against the stand-in server from stubs/. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtServer() {
        System.setProperty("api.host", server.host)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        UserManager.mUser = null
        ToastUtils::class.java.getDeclaredField("lastToastTime").apply { isAccessible = true }.setLong(null, 0)
        UserManager.stars.clear()
        UserManager.footprints.clear()
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Waits for work on other threads, then runs what it posted. */
    fun await(done: () -> Boolean) {
        for (i in 0..100) if (done()) return else { Thread.sleep(50); idle() }
        throw AssertionError("timed out")
    }

    fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    fun assertStarted(cls: Class<*>, key: String? = null, value: Any? = null) {
        val intent = nextStarted()
        assertEquals(cls.name, intent.component?.className)
        if (key != null) assertEquals(value, intent.extras?.get(key))
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    inline fun <reified T : Activity> start(intent: Intent = Intent()): T =
            Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get()

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    companion object {
        /** One server for the whole run; surefire ends the JVM. */
        val server by lazy { StubServer() }
    }
}
