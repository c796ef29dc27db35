/*
 * Opens the product list for the trimmed keyword, with an empty preset list. Input that is empty
 * or only spaces shows a toast and opens nothing.
 */
package com.syrifen.template.ui.search

import com.luck.picture.lib.tools.ToastUtils
import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_search

    override fun initView() {
        btnSearch.setOnClickListener {
            val keyword = etKeyword.text.toString().trim()
            if (keyword.isEmpty()) {
                ToastUtils.s(this, "请输入搜索内容")
            } else {
                ARouterUtil.toProductActivity(keyword, arrayListOf())
            }
        }
    }
}
