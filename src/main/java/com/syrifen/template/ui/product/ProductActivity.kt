/*
 * Shows products in a vertical list and opens the detail screen for a tapped row. Rows start from
 * the intent's "list" extra. When a non-empty "keyword" extra is present, initData then fetches
 * page 1 of 20 matches sorted by sale_num_desc and replaces the rows.
 */
package com.syrifen.template.ui.product

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrifen.template.R
import com.syrifen.template.adapter.ProductAdapter
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseActivity
import com.template.common.data.net.Product
import com.template.common.net.RetrofitManager
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_product.*

class ProductActivity : BaseActivity() {

    private val adapter by lazy { ProductAdapter(this, 0) }

    override fun getLayoutId() = R.layout.activity_product

    override fun initView() {
        rvProduct.layoutManager = LinearLayoutManager(this)
        rvProduct.adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Reads from adapter.datas, so a tap opens the item the row shows now, even after
                // the keyword search has replaced the first list.
                ARouterUtil.toProductDetailActivity(adapter.datas[position])
            }
        })
        // BaseActivity calls initView before initData, so search results overwrite this list, not
        // the other way round.
        adapter.updateData(intent.getSerializableExtra("list") as List<Product>)
    }

    override fun initData() {
        val keyword = intent.getStringExtra("keyword")
        // The starred and footprint screens pass an empty keyword, so they skip the network and
        // keep the list they were given.
        if (!keyword.isNullOrEmpty()) {
            RetrofitManager.loadProductList(1, 20, keyword, "sale_num_desc", null, null) { adapter.updateData(it) }
        }
    }
}
