/*
 * Shows one product taken from the intent and records the visit. Stars and footprints are
 * in-memory lists in UserManager, kept newest first and matched by product id. Starring needs a
 * signed-in user; without one, the login screen opens. Buying asks the server for a link through
 * convertGaoYongUrl and opens it in the web screen.
 */
package com.syrifen.template.ui.product

import com.luck.picture.lib.tools.ToastUtils
import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.template.common.data.net.Product
import com.template.common.net.RetrofitManager
import com.template.common.utils.image.GlideImageLoader
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_product_detail.*

class ProductDetailActivity : BaseActivity() {

    private val product by lazy { intent.getSerializableExtra("product") as Product }

    override fun getLayoutId() = R.layout.activity_product_detail

    override fun initView() {
        GlideImageLoader.create(ivPic).load(product.pic)
        tvTitle.text = product.title
        tvPrice.text = "¥${product.price}"
        tvCoupon.text = "券 ¥${product.coupon}"
        tvSales.text = "月销 ${product.sales}"
        // Removing any entry with the same id before inserting at index 0 keeps one footprint per
        // product and moves a revisited product to the front.
        UserManager.footprints.removeAll { it.id == product.id }
        UserManager.footprints.add(0, product)
        updateStar()
        btnStar.setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                // removeAll returns true only if something was removed. One click therefore
                // toggles: a starred product is unstarred, and an unstarred one is added at the
                // front.
                if (!UserManager.stars.removeAll { it.id == product.id }) UserManager.stars.add(0, product)
                updateStar()
            }
        }
        btnBuy.setOnClickListener {
            // convertGaoYongUrl also calls onError when the reply has an empty url, so the toast
            // covers both failed requests and products without a link.
            RetrofitManager.convertGaoYongUrl(product.id, { ARouterUtil.toWebActivity(it) }, {
                ToastUtils.s(this, "获取购买链接失败")
            })
        }
    }

    private fun updateStar() {
        // Matches by id, the same way the star toggle and the footprint list match.
        btnStar.text = if (UserManager.stars.any { it.id == product.id }) "已收藏" else "收藏"
    }
}
