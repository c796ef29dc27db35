/*
 * Opens every screen through explicit intents built by one start helper. By default start uses the
 * application Context, so it adds FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is
 * started from a non-activity context. Extras are set in an optional lambda: products and product
 * lists go in as Serializable extras, web pages as a "url" extra. The starred and footprint
 * screens reuse the product list screen with an empty keyword and the matching UserManager list.
 */
package com.template.user.utils

import android.content.Context
import android.content.Intent
import com.syrifen.template.App
import com.syrifen.template.arouter.InteractAppImpl
import com.syrifen.template.ui.MainActivity
import com.syrifen.template.ui.product.ProductActivity
import com.syrifen.template.ui.product.ProductDetailActivity
import com.syrifen.template.ui.search.SearchActivity
import com.template.common.data.net.Product
import com.template.common.net.News
import com.template.user.activity.AboutUsActivity
import com.template.user.activity.FeedbackActivity
import com.template.user.activity.LoginActivity
import com.template.user.activity.SettingActivity
import com.template.user.activity.UserInfoActivity
import com.template.user.arouter.InteractApp
import com.template.user.manager.UserManager
import com.zm.skip.H5Activity

object ARouterUtil {

    fun newInteract(): InteractApp = InteractAppImpl()

    private fun start(cls: Class<*>, context: Context = App.context, extras: Intent.() -> Unit = {}) {
        // apply(extras) runs the caller's lambda on the intent before the intent is started.
        context.startActivity(Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply(extras))
    }

    fun toMainActivity() = start(MainActivity::class.java)

    fun toWebActivity(url: String) = start(H5Activity::class.java) { putExtra("url", url) }

    /**
     * A news item opens as a web page at its url.
     */
    fun toNewsDetailActivity(news: News) = toWebActivity(news.url)

    fun toSearchActivity() = start(SearchActivity::class.java)

    /**
     * The ArrayList parameter keeps the extra Serializable. An empty keyword makes ProductActivity
     * show the list without searching.
     */
    fun toProductActivity(keyword: String, list: ArrayList<Product>) =
            start(ProductActivity::class.java) { putExtra("keyword", keyword).putExtra("list", list) }

    fun toProductDetailActivity(product: Product) = start(ProductDetailActivity::class.java) { putExtra("product", product) }

    /**
     * Shares the UserManager list, which reaches the list screen through the "list" extra.
     */
    fun toStarShopActivity() = toProductActivity("", UserManager.stars)

    fun toFootprintActivity() = toProductActivity("", UserManager.footprints)

    fun toLoginActivity() = start(LoginActivity::class.java)

    /**
     * Passes the caller's Context, so the start comes from that activity; the new-task flag is
     * still added.
     */
    fun toUserInfoActivity(context: Context) = start(UserInfoActivity::class.java, context)

    fun toSettingActivity() = start(SettingActivity::class.java)

    fun toAboutUsActivity() = start(AboutUsActivity::class.java)

    fun toFeedbackActivity() = start(FeedbackActivity::class.java)
}
