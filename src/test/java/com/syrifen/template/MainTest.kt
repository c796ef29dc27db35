package com.syrifen.template

import android.content.Intent
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.ui.MainActivity
import com.syrifen.template.ui.news.NewsFragment
import com.syrifen.template.ui.product.ProductActivity
import com.syrifen.template.ui.product.ProductDetailActivity
import com.syrifen.template.ui.search.SearchActivity
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.data.net.Product
import com.template.common.net.News
import com.template.common.widget.HomeHeaderLayout
import com.template.common.widget.TitleBar
import com.template.user.activity.LoginActivity
import com.template.user.manager.User
import com.template.user.manager.UserManager
import com.zm.skip.H5Activity
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MainTest : AppTest() {

    private fun ids(rv: RecyclerView) = (rv.adapter as BaseRecyclerAdapter<*>).datas.map { (it as Product).id }

    private fun tap(rv: RecyclerView) = rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

    private fun assertOpensProduct(id: String) = assertEquals(id, (nextStarted().getSerializableExtra("product") as Product).id)

    private fun assertOpensList(keyword: String) = assertStarted(ProductActivity::class.java, "keyword", keyword)

    @Test
    fun tabsSwitchPagesSwapIconsAndFollowNewIntent() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val tabs = main.findViewById<MagicIndicator>(R.id.mMagicIndicator).navigator!!
        val pager = main.findViewById<ViewPager2>(R.id.mViewPager2)
        fun tab(i: Int) = (tabs.getChildAt(i) as ViewGroup).getChildAt(0) as TextView
        fun assertIcon(i: Int, res: Int) = assertEquals(app.getDrawable(res)!!.constantState, tab(i).compoundDrawables[1].constantState)
        assertEquals(listOf("首页", "分类", "资讯", "我的"), (0..3).map { tab(it).text })
        assertIcon(0, R.drawable.ic_home_selected)
        assertIcon(2, R.drawable.ic_discover_default)
        tabs.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        assertIcon(0, R.drawable.ic_home_default)
        assertIcon(2, R.drawable.ic_discover_selected)
        controller.newIntent(Intent().putExtra("index", 3))
        assertEquals(3, pager.currentItem)
        assertIcon(3, R.drawable.ic_me_selected)
    }

    @Test
    fun homeFillsBannerAndRowsAndRoutesTaps() {
        val main = start<MainActivity>().also { idle() }
        val yueXiao = main.findViewById<RecyclerView>(R.id.rvYueXiao)
        val haoPing = main.findViewById<RecyclerView>(R.id.rvHaoPing)
        assertEquals(listOf("102", "101", "103", "104"), ids(yueXiao))
        assertEquals(listOf("103", "101", "104"), ids(haoPing))
        tap(yueXiao)
        assertOpensProduct("102")
        tap(haoPing)
        assertOpensProduct("103")
        main.findViewById<HomeHeaderLayout>(R.id.hhlHeader).getChildAt(0).performClick()
        assertTrue(nextStarted().getStringExtra("url")!!.matches(Regex(".*/news/[123].html")))
        main.findViewById<TitleBar>(R.id.titleBar).rightImageButton.performClick()
        assertStarted(SearchActivity::class.java)
        main.click(R.id.tvNiLong)
        assertOpensList("尼龙手套")
    }

    @Test
    fun classifyAndNewsTabsOpenTheirTaps() {
        val main = start<MainActivity>()
        main.findViewById<ViewPager2>(R.id.mViewPager2).currentItem = 1
        idle()
        val categories = main.findViewById<ListView>(R.id.lvClassify)
        assertEquals(5, categories.count)
        categories.performItemClick(null, 1, 0)
        assertOpensList("尼龙手套")
        val news = NewsFragment.getInstance(arrayListOf(News("置顶", "http://x/top")))
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, news).commitNow()
        idle()
        val list = news.requireView().findViewById<ListView>(R.id.lvNews)
        assertEquals(listOf("置顶", "橡胶手套出口订单回暖"), (0..1).map { list.getItemAtPosition(it) })
        assertEquals(6, list.count)
        list.performItemClick(null, 1, 0)
        assertStarted(H5Activity::class.java, "url", "http://${server.host}/news/1.html")
    }

    @Test
    fun searchNeedsAKeyword() {
        val search = start<SearchActivity>()
        search.click(R.id.btnSearch)
        assertEquals("请输入搜索内容", toast())
        search.findViewById<TextView>(R.id.etKeyword).text = "家务手套"
        search.click(R.id.btnSearch)
        assertOpensList("家务手套")
    }

    @Test
    fun productListLoadsKeywordAndOpensDetail() {
        val list = start<ProductActivity>(Intent().putExtra("keyword", "尼龙").putExtra("list", arrayListOf<Product>()))
        idle()
        val products = list.findViewById<RecyclerView>(R.id.rvProduct)
        assertEquals(listOf("102"), ids(products))
        tap(products)
        assertOpensProduct("102")
    }

    @Test
    fun detailRecordsFootprintStarsAndBuys() {
        val detail = start<ProductDetailActivity>(Intent().putExtra("product", Product("101", "指套", price = "9.9")))
        assertEquals("101", UserManager.footprints[0].id)
        assertEquals("¥9.9", detail.findViewById<TextView>(R.id.tvPrice).text)
        detail.click(R.id.btnStar)
        assertStarted(LoginActivity::class.java)
        UserManager.mUser = User("tom")
        detail.click(R.id.btnStar)
        assertEquals("已收藏", detail.findViewById<TextView>(R.id.btnStar).text)
        assertEquals("101", UserManager.stars[0].id)
        detail.click(R.id.btnStar)
        assertTrue(UserManager.stars.isEmpty())
        detail.click(R.id.btnBuy)
        idle()
        assertStarted(H5Activity::class.java, "url", "http://${server.host}/item/101.html")
        start<ProductDetailActivity>(Intent().putExtra("product", Product("999"))).click(R.id.btnBuy)
        idle()
        assertEquals("获取购买链接失败", toast())
    }
}
