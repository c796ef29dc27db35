/*
 * Robolectric base class for the app tests. Before each test it points api.host at the shared
 * StubServer, makes RxJava's io scheduler run inline, signs out, empties stars and footprints, and
 * zeroes a static toast timestamp. Helpers start activities, run the main looper, take started
 * intents and toasts in order, and click, type and read views by id.
 */
package com.syrifen.template

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.data.net.Product
import com.template.user.manager.UserManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        System.setProperty("api.host", server.host)
        // Trampoline runs subscribed work on the calling thread, so requests finish inside the
        // call. Only the main-thread delivery is left, and it waits for idle().
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Goes through the setter, so the saved user is removed from preferences as well.
        UserManager.mUser = null
        UserManager.stars.clear()
        UserManager.footprints.clear()
        // lastToastTime is a static field, hence setLong on a null target. Zeroing it keeps one
        // test's toast from affecting the next.
        ToastUtils::class.java.getDeclaredField("lastToastTime").apply { isAccessible = true }.setLong(null, 0)
    }

    /**
     * Runs main-looper tasks that fall due within ms of Robolectric's clock; 0 runs only what is
     * due now.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Waits for work on other threads, then runs what it posted. */
    fun await(done: () -> Boolean) {
        // Polls 101 times, 50 ms apart (about 5 seconds), running due main-looper tasks after each
        // sleep, then fails.
        for (i in 0..100) if (done()) return else Thread.sleep(50).also { idle() }
        throw AssertionError("timed out")
    }

    /**
     * Removes and returns the next started intent, so successive assertions consume starts in the
     * order they were fired.
     */
    fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    inline fun <reified T> assertStarted(key: String? = null, value: Any? = null) = assertStarted(T::class.java, key, value)

    fun assertStarted(cls: Class<*>, key: String? = null, value: Any? = null) = nextStarted().let {
        assertEquals(cls.name, it.component?.className)
        // Checks an extra only when a key is given. A null value passes only if that extra is
        // absent or null.
        if (key != null) assertEquals(value, it.extras?.get(key))
    }

    fun assertOpensProduct(id: String) = assertEquals(id, (nextStarted().getSerializableExtra("product") as Product).id)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * setup() takes the activity through create, start, resume and becoming visible before it is
     * returned.
     */
    inline fun <reified T : Activity> start(intent: Intent = Intent()): T =
            Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get()

    fun View.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.click(id: Int) = window.decorView.click(id)

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.text(id: Int) = window.decorView.text(id)

    /**
     * Returns the activity, so a click can be chained after typing.
     */
    fun <T : Activity> T.type(id: Int, text: String) = apply { findViewById<TextView>(id).text = text }

    /**
     * Assumes the rows hold Products; the cast fails for any other item type.
     */
    fun ids(list: RecyclerView) = (list.adapter as BaseRecyclerAdapter<*>).datas.map { (it as Product).id }

    /**
     * Needs row 0 laid out; the !! fails the test when the list is empty or not yet drawn.
     */
    fun tap(list: RecyclerView) = list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

    companion object {
        // Lazy and held in the companion, so one server instance serves every test in the run.
        val server by lazy { StubServer() }
    }
}
