/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Flowable that emits the
 * parsed response. Every annotation carries an absolute URL, so requests go to those hosts
 * whatever base URL the Retrofit instance is built with. Query, path and form values are bound
 * from method arguments, and replies are parsed into per-service envelope types such as BaseResp,
 * SinaResp and SportsNewsResp. Two methods share the name loadProductList and are told apart only
 * by their parameter lists.
 */
package com.template.common.net;

import com.template.common.data.net.Product;
import com.template.common.data.net.SportsNews;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The path argument replaces the {path} placeholder, so this one method can fetch any config
     * that sits under the same URL pattern; the caller decides which config is loaded by the
     * string it passes.
     */
    @GET("http://mock-api.com/{path}.mock/appconfig")
    Flowable<AppConfig> loadAppConfig(@Path("path") String path);

    /*
     * 货源列表
     * */
    @GET("https://api.zhetaoke.com:10003/api/api_quanwang.ashx")
    Flowable<BaseResp<List<Product>>> loadProductList(@Query("appkey") String appkey, @Query("page") int page, @Query("page_size") int page_size,
                                                      @Query("youquan") String youquan,@Query("haoping") String haoping,
                                                      @Query("cat") String cat, @Query("sort") String sort,
                                                      @Query("q") String query);

    /**
     * Keyword search with paging: page and count go out unchanged as query values, and the reply
     * is unwrapped from the SinaResp envelope into a list of News items.
     */
    @GET("https://app.finance.sina.com.cn/news/search/search")
    Flowable<SinaResp<List<News>>> searchSinaNews(@Query("q") String q,@Query("page") int page,@Query("count") int count);


    //    获取新浪新闻列表
    @GET("https://app.finance.sina.com.cn/news/tianyi/index?column=news_gold&type=nmetal")
    Flowable<SinaResp<FeedWarp>> loadSinaNews(@Query("up") int up);

    //   获取新浪新闻详情
    @GET("https://app.finance.sina.com.cn/toutiao/content")
    Flowable<SinaDetailResp> loadSinaNewsDetail(@Query("url") String url);

    /*
    * 体育新闻列表
    * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8001/getappnewsbyclassidlist.rest")
    Flowable<SportsNewsResp<List<SportsNews>>> loadSportsNews(@FieldMap Map<String, Integer> params);


    /*
     * 货源列表
     * */
    @GET("https://api.zhetaoke.com:10001/api/api_all.ashx")
    Flowable<BaseResp<List<Product>>> loadQuanProductList(@Query("appkey") String appkey, @Query("page") int page, @Query("page_size") int pageSize, @Query("sort") String sort,@Query("q") String query);

    /*
     * 货源详情
     * */
    @GET("https://api.zhetaoke.com:10002/api/api_detail.ashx")
    Flowable <BaseResp<Product>> loadProduct(@Query("appkey") String appkey, @Query("tao_id") String tao_id);

    /*
     * 批量货源列表
     * */
    @GET("https://api.zhetaoke.com:10002/api/api_detail_piliang.ashx")
    Flowable <BaseResp<List<Product>>> loadProductList(@Query("appkey") String appkey, @Query("num_iids") String num_iids);

    /**
     * 货源详情
     */
    @GET("https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?jsv=2.4.11&appKey=YOUR_APP_KEY&t=1541515546003&sign=YOUR_SIGN&api=mtop.taobao.detail.getdesc&v=6.0&timeout=20000&_=1602223963490")
    Flowable<TaoBaoResp> loadDescContent(@Query("data") String data);


    /**
     * Fixed query values are already written into the URL, and Retrofit appends num_iid after
     * them. Only the item id changes from call to call, and the reply is parsed as
     * TaoBaoGaoYongResp.
     */
    @GET("https://api.zhetaoke.com:10001/api/open_gaoyongzhuanlian.ashx?appkey=YOUR_APP_KEY&sid=YOUR_SID&pid=YOUR_PID&signurl=0")
    Flowable<TaoBaoGaoYongResp> convertGaoYongUrl(@Query("num_iid") String productId);


}
