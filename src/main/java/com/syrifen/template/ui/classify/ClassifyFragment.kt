/*
 * Lists the category names from a string-array resource. A tap opens the product list screen with
 * the tapped name as the search keyword and an empty preset list, so that screen shows only what
 * the keyword search returns.
 */
package com.syrifen.template.ui.classify

import android.view.View
import android.widget.ArrayAdapter
import com.syrifen.template.R
import com.template.common.base.BaseFragment
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.fragment_classify.*

class ClassifyFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_classify

    override fun initView(view: View) {
        val categories = resources.getStringArray(R.array.product_categories)
        lvClassify.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, categories)
        // The listener indexes the same array the adapter shows, so a position maps straight to
        // its category name.
        lvClassify.setOnItemClickListener { _, _, position, _ ->
            ARouterUtil.toProductActivity(categories[position], arrayListOf())
        }
    }

    companion object {
        fun getInstance() = ClassifyFragment()
    }
}
