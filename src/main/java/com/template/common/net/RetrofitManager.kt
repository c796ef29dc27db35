/*
 * Single entry point for network calls. api is a lazily built Retrofit ApiService that uses Gson
 * and RxJava adapters. The wrappers subscribe each call on the io scheduler, deliver on the main
 * thread and unwrap the payload. A missing list payload becomes an empty list, so list callbacks
 * never receive null.
 */
package com.template.common.net

import com.template.common.data.net.Product
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    private const val APP_KEY = "YOUR_APP_KEY"

    /** 设置系统属性 api.host（如 127.0.0.1:8080）后，请求都发往该地址 */
    val api: ApiService by lazy {
        // The interceptor reads api.host on every request, so setting the property after api is
        // built still redirects later calls.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val host = System.getProperty("api.host")
            val request = chain.request()
            // Without the property, the request goes out unchanged to the URL Retrofit built.
            if (host == null) chain.proceed(request) else {
                val url = request.url().newBuilder().scheme("http")
                        .host(host.substringBefore(':')).port(host.substringAfter(':').toInt()).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }.build()
        Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService::class.java)
    }

    /**
     * Results arrive on the main thread, so callbacks can touch views. The default onError does
     * nothing, so a failed call made without one produces no callback at all.
     */
    private fun <T> Flowable<T>.request(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {}) =
            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ onSuccess(it) }, { onError(it) })

    /**
     * A failure reaches the same callback as null, so the caller handles success and error in one
     * place.
     */
    fun loadAppConfig(path: String, callback: (AppConfig?) -> Unit) =
            api.loadAppConfig(path).request(callback, { callback(null) })

    /**
     * A null data field gives an empty list; a failure calls nothing.
     */
    fun searchSinaNews(q: String, page: Int, count: Int, callback: (List<News>) -> Unit) =
            api.searchSinaNews(q, page, count).request({ callback(it.data ?: emptyList()) })

    /**
     * The items sit one level deeper here, under data.feed.
     */
    fun loadSinaNews(up: Int, callback: (List<News>) -> Unit) =
            api.loadSinaNews(up).request({ callback(it.data?.feed ?: emptyList()) })

    /**
     * APP_KEY goes first, and youquan and haoping are passed as given. The null between them and
     * sort leaves one more parameter unset, and Retrofit omits null query values.
     */
    fun loadProductList(page: Int, pageSize: Int, query: String, sort: String, youquan: String?, haoping: String?,
                        callback: (List<Product>) -> Unit) =
            api.loadProductList(APP_KEY, page, pageSize, youquan, haoping, null, sort, query)
                    .request({ callback(it.content ?: emptyList()) })

    /**
     * A successful reply with an empty url counts as failure, so callback only ever receives a
     * non-empty link.
     */
    fun convertGaoYongUrl(productId: String, callback: (String) -> Unit, onError: () -> Unit) =
            api.convertGaoYongUrl(productId).request({ if (it.url.isEmpty()) onError() else callback(it.url) }, { onError() })
}
