/*
 * Robolectric tests drive the mine tab of MainActivity and the screens it opens: login, user info,
 * settings, about, feedback and the starred product list. Within one test, every mine() call
 * reuses one lazily built MainActivity. mine() selects page 3, cycles pause and resume, idles and
 * returns the attached MineFragment's view. Tests set state directly in UserManager or on disk,
 * then click views and check texts, toasts, stored preferences and the activities started.
 */
package com.syrifen.template

import android.content.Intent
import android.text.format.Formatter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.syrifen.template.ui.MainActivity
import com.syrifen.template.ui.product.ProductActivity
import com.template.common.data.net.Product
import com.template.common.utils.SPUtils
import com.template.common.widget.TitleBar
import com.template.user.activity.*
import com.template.user.fragment.MineFragment
import com.template.user.manager.*
import com.template.user.utils.ARouterUtil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import zendesk.chat.ChatActivity
import java.io.File

class MineTest : AppTest() {

    /**
     * Built on the first mine() call; setup() takes the activity through create, start and resume,
     * and the same instance serves the rest of the test.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    private fun mine(): View {
        // Page 3 is where the test expects MineFragment; if no MineFragment is attached, first
        // throws NoSuchElementException.
        controller.get().findViewById<ViewPager2>(R.id.mViewPager2).currentItem = 3
        // The pause and resume repeat on every mine() call, so a user set between two calls, as in
        // showsLoggedOutThenLoggedInUser, is expected on screen without rebuilding the activity.
        controller.pause().resume()
        idle()
        return controller.get().supportFragmentManager.fragments.first { it is MineFragment }.requireView()
    }

    @Test
    fun showsLoggedOutThenLoggedInUser() {
        var view = mine()
        assertEquals("V1.0.0", view.text(R.id.tvVersionName))
        assertEquals("登录/注册", view.text(R.id.tvName))
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvInfo).visibility)
        // The user goes straight into UserManager, skipping the login screen, and the next mine()
        // call must show name, signature and tvInfo.
        UserManager.mUser = User("tom", "hi")
        view = mine()
        assertEquals("tom", view.text(R.id.tvName))
        assertEquals("hi", view.text(R.id.tvSignature))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvInfo).visibility)
    }

    @Test
    fun versionCheckReportsAfterLoading() {
        mine().click(R.id.tvVersionUpdate)
        // Together with idle(100) this pins the timing: no toast after 1400 of idling, the
        // up-to-date message by 1500.
        idle(1400)
        assertNull(toast())
        idle(100)
        assertEquals("已是最新版本", toast())
    }

    @Test
    fun cacheIsClearedAndReRead() {
        // A 4096-byte file in Glide's photo cache gives a known size; comparing with
        // Formatter.formatFileSize of the same number keeps the check independent of locale.
        val cache = File(Glide.getPhotoCacheDir(app), "image").apply { writeBytes(ByteArray(4096)) }
        val view = mine()
        assertEquals(Formatter.formatFileSize(app, 4096), view.text(R.id.tvCache))
        view.click(R.id.flCache)
        idle(1500)
        assertEquals("清理成功", toast())
        assertFalse(cache.exists())
        assertEquals(Formatter.formatFileSize(app, 0), view.text(R.id.tvCache))
    }

    @Test
    fun listenersRouteByLoginState() {
        var view = mine()
        // While logged out, the five user-related views must lead to LoginActivity; about,
        // feedback and online service open their own screens whatever the login state.
        val routes = listOf(R.id.tvName, R.id.tvSignature, R.id.tvInfo, R.id.tvStarShop, R.id.tvFootprint).map { it to LoginActivity::class.java } +
                listOf(R.id.tvAboutUs to AboutUsActivity::class.java, R.id.tvFeedback to FeedbackActivity::class.java, R.id.tvOnlineService to ChatActivity::class.java)
        for ((id, screen) in routes) view.click(id).also { assertStarted(screen) }
        view.findViewById<TitleBar>(R.id.titleBar).rightImageButton.performClick()
        assertStarted<SettingActivity>()
        UserManager.mUser = User("tom")
        view = mine()
        view.click(R.id.tvName)
        view.click(R.id.tvInfo)
        assertStarted<UserInfoActivity>()
        view.click(R.id.tvStarShop)
        // The star list screen must get UserManager.stars under the "list" extra, the footprint
        // screen UserManager.footprints.
        assertStarted<ProductActivity>("list", UserManager.stars)
        view.click(R.id.tvFootprint)
        assertStarted<ProductActivity>("list", UserManager.footprints)
    }

    @Test
    fun loginNeedsBothFieldsAndKeepsTheUser() {
        // Only the account is filled, so the first click must toast the missing-field message and
        // leave no user.
        val login = start<LoginActivity>().type(R.id.etAccount, "tom")
        login.click(R.id.btnLogin)
        assertEquals("请输入账号和密码", toast())
        assertNull(UserManager.mUser)
        login.type(R.id.etPassword, "secret").click(R.id.btnLogin)
        assertEquals("tom", UserManager.mUser!!.userName)
        assertTrue(SPUtils.getString(app, "user")!!.contains("tom"))
        assertTrue(login.isFinishing)
    }

    @Test
    fun userInfoEditsAndSettingsLogsOut() {
        UserManager.mUser = User("tom", "hi")
        val info = start<UserInfoActivity>()
        assertEquals("hi", info.text(R.id.etSignature))
        info.type(R.id.etName, "jerry").click(R.id.btnSave)
        assertEquals("jerry", UserManager.mUser!!.userName)
        start<SettingActivity>().click(R.id.btnLogout)
        assertNull(UserManager.mUser)
        // Logging out clears both the in-memory user and its stored copy.
        assertNull(SPUtils.getString(app, "user"))
        assertEquals("V1.0.0", start<AboutUsActivity>().text(R.id.tvVersion))
    }

    @Test
    fun feedbackNeedsTextAndSendsMail() {
        val feedback = start<FeedbackActivity>()
        feedback.click(R.id.btnSubmit)
        assertEquals("请输入反馈内容", toast())
        feedback.type(R.id.etContent, "好用").click(R.id.btnSubmit)
        val mail = nextStarted()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals("好用", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun starShopListsStarredProductsAndOpensThem() {
        // One starred product with id "104" is the only entry the list should show; the intent
        // ARouterUtil starts is reused to launch ProductActivity.
        UserManager.stars.add(Product("104"))
        ARouterUtil.toStarShopActivity()
        val products = start<ProductActivity>(nextStarted()).findViewById<RecyclerView>(R.id.rvProduct)
        idle()
        assertEquals(listOf("104"), ids(products))
        tap(products)
        assertOpensProduct("104")
    }
}
