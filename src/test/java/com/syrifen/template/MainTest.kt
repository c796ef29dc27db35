/*
 * Robolectric tests of the main flows against the data the test server returns. They cover tab
 * switching and icons, home rows and taps, the category and news lists, search, the product list,
 * and stars, footprints and buying on the detail screen. Paging is checked through
 * RetrofitManager. A MockWebServer feeds other ApiService endpoints directly to check that each
 * reply parses into its type. Started intents are read one by one in the order they were fired.
 */
package com.syrifen.template

import android.content.Intent
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.ui.MainActivity
import com.syrifen.template.ui.news.NewsFragment
import com.syrifen.template.ui.product.*
import com.syrifen.template.ui.search.SearchActivity
import com.template.common.data.net.Product
import com.template.common.net.*
import com.template.common.widget.TitleBar
import com.template.user.activity.LoginActivity
import com.template.user.manager.*
import com.zm.skip.H5Activity
import net.lucode.hackware.magicindicator.MagicIndicator
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class MainTest : AppTest() {

    /**
     * Checks only the keyword extra of the next started intent.
     */
    private fun assertOpensList(keyword: String) = assertStarted<ProductActivity>("keyword", keyword)

    @Test
    fun tabsSwitchPagesSwapIconsAndFollowNewIntent() {
        // Uses the controller rather than start so that a new intent can be delivered later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val tabs = main.findViewById<MagicIndicator>(R.id.mMagicIndicator).navigator!!
        val pager = main.findViewById<ViewPager2>(R.id.mViewPager2)
        // Each tab is a ViewGroup whose first child is the label. The label's top compound
        // drawable, index 1, is the icon.
        fun tab(i: Int) = (tabs.getChildAt(i) as ViewGroup).getChildAt(0) as TextView
        // Compares constantState, because two loads of the same resource give distinct Drawable
        // objects.
        fun assertIcon(i: Int, res: Int) = assertEquals(app.getDrawable(res)!!.constantState, tab(i).compoundDrawables[1].constantState)
        assertEquals(listOf("首页", "分类", "资讯", "我的"), (0..3).map { tab(it).text })
        assertIcon(0, R.drawable.ic_home_selected)
        assertIcon(2, R.drawable.ic_discover_default)
        tabs.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        assertIcon(0, R.drawable.ic_home_default)
        assertIcon(2, R.drawable.ic_discover_selected)
        // Delivering an intent with index 3 must move the pager to page 3 and select that tab's
        // icon.
        controller.newIntent(Intent().putExtra("index", 3))
        assertEquals(3, pager.currentItem)
        assertIcon(3, R.drawable.ic_me_selected)
    }

    @Test
    fun homeFillsBannerAndRowsAndRoutesTaps() {
        // idle lets the main-thread deliveries of the home requests run before the rows are read.
        val main = start<MainActivity>().also { idle() }
        val yueXiao = main.findViewById<RecyclerView>(R.id.rvYueXiao)
        val haoPing = main.findViewById<RecyclerView>(R.id.rvHaoPing)
        assertEquals(listOf("102", "101", "103", "104"), ids(yueXiao))
        assertEquals(listOf("103", "101", "104"), ids(haoPing))
        tap(yueXiao)
        assertOpensProduct("102")
        main.click(R.id.hhlHeader)
        // Accepts any of news 1 to 3, because the current banner image is not fixed here.
        assertTrue(nextStarted().getStringExtra("url")!!.matches(Regex(".*/news/[123].html")))
        main.findViewById<TitleBar>(R.id.titleBar).rightImageButton.performClick()
        assertStarted<SearchActivity>()
        main.click(R.id.tvNiLong)
        assertOpensList("尼龙手套")
        // The refresh listener is private, so it is read by reflection and called directly; the
        // spinner must be off once the reload is done.
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).apply { isRefreshing = true }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun classifyAndNewsTabsOpenTheirTaps() {
        val main = start<MainActivity>()
        // Selecting page 1 brings up the classify fragment; idle lets it finish its setup.
        main.findViewById<ViewPager2>(R.id.mViewPager2).currentItem = 1
        idle()
        val categories = main.findViewById<ListView>(R.id.lvClassify)
        assertEquals(5, categories.count)
        // Taps position 1; the null view and id 0 are not used by the listener.
        categories.performItemClick(null, 1, 0)
        assertOpensList("尼龙手套")
        // The fragment is added on its own with one given item, so the test knows exactly what
        // comes before the fetched feed.
        val news = NewsFragment.getInstance(arrayListOf(News("置顶", "http://x/top")))
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, news).commitNow()
        idle()
        val list = news.requireView().findViewById<ListView>(R.id.lvNews)
        // The given item comes first, then the feed fetched on resume. With 5 rows in all, the
        // feed contributed 4.
        assertEquals(listOf("置顶", "橡胶手套出口订单回暖"), (0..1).map { list.getItemAtPosition(it) })
        assertEquals(5, list.count)
        list.performItemClick(null, 1, 0)
        // Position 1 is the first feed item, whose url points at the test server's /news/1.html.
        assertStarted<H5Activity>("url", "http://${server.host}/news/1.html")
    }

    @Test
    fun searchNeedsAKeyword() {
        val search = start<SearchActivity>()
        search.click(R.id.btnSearch)
        assertEquals("请输入搜索内容", toast())
        // type returns the activity, so the click chains on after it.
        search.type(R.id.etKeyword, "家务手套").click(R.id.btnSearch)
        assertOpensList("家务手套")
    }

    @Test
    fun productListLoadsKeywordAndOpensDetail() {
        // An empty preset list leaves only the keyword search to fill the rows; only product 102
        // comes back.
        val list = start<ProductActivity>(Intent().putExtra("keyword", "尼龙").putExtra("list", arrayListOf<Product>()))
        idle()
        assertEquals(listOf("102"), ids(list.findViewById(R.id.rvProduct)))
    }

    @Test
    fun detailRecordsFootprintStarsAndBuys() {
        // Named arguments leave the other fields at their defaults; price "9.9" must show as ¥9.9.
        val detail = start<ProductDetailActivity>(Intent().putExtra("product", Product("101", price = "9.9")))
        assertEquals("101", UserManager.footprints[0].id)
        assertEquals("¥9.9", detail.text(R.id.tvPrice))
        // No user is signed in yet, so the first star click must open login without starring.
        detail.click(R.id.btnStar)
        assertStarted<LoginActivity>()
        // Setting the user directly skips the login screen.
        UserManager.mUser = User("tom")
        detail.click(R.id.btnStar)
        assertEquals("已收藏", detail.text(R.id.btnStar))
        assertEquals("101", UserManager.stars[0].id)
        // A third click toggles the star off again.
        detail.click(R.id.btnStar)
        assertTrue(UserManager.stars.isEmpty())
        detail.click(R.id.btnBuy)
        idle()
        // Product 101 has a buy link on the test server. 999 gets none, which must show the
        // failure toast.
        assertStarted<H5Activity>("url", "http://${server.host}/item/101.html")
        start<ProductDetailActivity>(Intent().putExtra("product", Product("999"))).click(R.id.btnBuy)
        idle()
        assertEquals("获取购买链接失败", toast())
    }

    /**
     * Wraps a callback-style call, idles so the main-thread delivery runs, and requires exactly
     * one result; single() fails on zero or several.
     */
    private fun <T> result(call: ((T) -> Unit) -> Unit): T {
        val results = ArrayList<T>()
        call { results.add(it) }
        idle()
        return results.single()
    }

    @Test
    fun newsAndProductsArePaged() {
        val news = result<List<News>> { RetrofitManager.searchSinaNews("橡胶手套", 2, 2, it) }
        assertEquals(listOf("家用橡胶手套选购指南", "橡胶手套产能扩张"), news.map { it.title })
        // Page 2 with page size 2 skips two items, so 103 and 104 are the third and fourth
        // results.
        val products = result<List<Product>> { RetrofitManager.loadProductList(2, 2, "手套", "sale_num_desc", null, null, it) }
        assertEquals(listOf("103", "104"), products.map { it.id })
    }

    @Test
    fun everyEndpointParsesIntoItsType() {
        // The mock answers in enqueue order, one reply per request, so each answer must come right
        // before its call.
        val mock = MockWebServer()
        // This works on the api that is already built, because the interceptor reads api.host on
        // every request.
        System.setProperty("api.host", "127.0.0.1:${mock.port}")
        fun answer(json: String) = mock.enqueue(MockResponse().setBody(json))
        val api = RetrofitManager.api
        answer("""{"title":"t","content":"c"}""")
        assertEquals("c", api.loadSinaNewsDetail("u").blockingFirst().content)
        answer("""{"data":[{"title":"球赛"}]}""")
        assertEquals("球赛", api.loadSportsNews(mapOf("classid" to 1)).blockingFirst().data!![0].title)
        answer("""{"status":200,"content":[{"id":"7"}]}""")
        assertEquals("7", api.loadQuanProductList("k", 1, 1, "new", "q").blockingFirst().content!![0].id)
        answer("""{"status":200,"content":{"id":"8"}}""")
        assertEquals("8", api.loadProduct("k", "8").blockingFirst().content!!.id)
        answer("""{"status":200,"content":[{"id":"9"}]}""")
        assertEquals("9", api.loadProductList("k", "9").blockingFirst().content!![0].id)
        answer("""{"data":{"pcDescContent":"d"}}""")
        assertEquals("d", api.loadDescContent("{}").blockingFirst().data!!["pcDescContent"])
        // api.host still points at the mock until the next test's reset sets it back to the shared
        // server.
        mock.shutdown()
    }
}
