package com.syrifen.template

import com.template.common.data.net.Product
import com.template.common.net.*
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test

class ApiTest : AppTest() {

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
        val products = result<List<Product>> { RetrofitManager.loadProductList(2, 2, "手套", "sale_num_desc", null, null, it) }
        assertEquals(listOf("103", "104"), products.map { it.id })
    }

    @Test
    fun everyEndpointParsesIntoItsType() {
        val mock = MockWebServer()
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
        assertEquals("/toutiao/content?url=u", mock.takeRequest().path)
        mock.shutdown()
    }
}
