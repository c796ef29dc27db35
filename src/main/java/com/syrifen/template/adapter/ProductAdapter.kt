/*
 * Binds one Product to each item_product row of a BaseRecyclerAdapter. Glide loads the picture URL
 * into the image view, and the title and price fill the text views. The price gets a yuan sign in
 * front, so "9.9" shows as ¥9.9.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import com.syrifen.template.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.data.net.Product
import com.template.common.utils.image.GlideImageLoader
import kotlinx.android.synthetic.main.item_product.view.*

class ProductAdapter(context: Context, type: Int) : BaseRecyclerAdapter<Product>(context, R.layout.item_product) {

    override fun bindData(view: View, data: Product) {
        GlideImageLoader.create(view.ivPic).load(data.pic)
        view.tvTitle.text = data.title
        view.tvPrice.text = "¥${data.price}"
    }
}
