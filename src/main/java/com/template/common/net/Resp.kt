/*
 * Gson response shapes for the calls RetrofitManager makes. Some are wrappers with a nullable
 * content or data payload, the rest are flat records. Every field has an empty default. News is
 * Serializable so lists of it can go into fragment arguments and intents.
 */
package com.template.common.net

import java.io.Serializable

class AppConfig(val type: String = "", val url: String = "")

class BaseResp<T>(val status: Int = 0, val content: T? = null)

class SinaResp<T>(val data: T? = null)

class FeedWarp(val feed: List<News> = emptyList())

class SinaDetailResp(val title: String = "", val content: String = "")

class SportsNewsResp<T>(val data: T? = null)

class TaoBaoResp(val data: Map<String, Any>? = null)

class TaoBaoGaoYongResp(val status: Int = 0, val url: String = "")

class News(val title: String = "", val url: String = "", val thumbs: List<String> = emptyList()) : Serializable
