/*
 * Data types for products and sports news. Product is Serializable so it can travel in intent
 * extras, and every field has an empty or zero default.
 */
package com.template.common.data.net

import java.io.Serializable

class Product(val id: String = "", val title: String = "", val pic: String = "", val price: String = "",
              val coupon: String = "", val sales: Int = 0) : Serializable

class SportsNews(val title: String = "", val url: String = "")
