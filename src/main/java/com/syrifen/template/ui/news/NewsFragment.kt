/*
 * Shows news titles in a simple list. The list passed in the arguments appears as soon as the view
 * is built. On every resume, the first page from loadSinaNews is fetched and shown after it.
 * newsList holds the News objects in the same order as the adapter's titles, so a tapped position
 * finds the item to open.
 */
package com.syrifen.template.ui.news

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.syrifen.template.R
import com.template.common.base.BaseFragment
import com.template.common.net.News
import com.template.common.net.RetrofitManager
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.fragment_news.*

class NewsFragment : BaseFragment() {

    private val newsList = ArrayList<News>()
    // Read lazily from the "list" argument that getInstance sets; without that argument the cast
    // of null fails.
    private val givenList by lazy { arguments?.getSerializable("list") as List<News> }
    private val adapter by lazy { ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1) }

    override fun getLayoutId() = R.layout.fragment_news

    override fun initView(view: View) {
        lvNews.adapter = adapter
        lvNews.setOnItemClickListener { _, _, position, _ -> ARouterUtil.toNewsDetailActivity(newsList[position]) }
        showNews(givenList)
    }

    override fun loadData() {
        // Builds the whole list from givenList each time rather than appending, so repeated
        // resumes show the given items once plus the latest page.
        RetrofitManager.loadSinaNews(1) { showNews(givenList + it) }
    }

    // Clears both lists before filling them, which keeps titles and News objects the same length
    // and order.
    private fun showNews(list: List<News>) {
        newsList.clear()
        newsList.addAll(list)
        adapter.clear()
        adapter.addAll(list.map { it.title })
    }

    companion object {
        /**
         * The list travels as a Serializable argument under the same "list" key that givenList
         * reads.
         */
        fun getInstance(list: ArrayList<News>) = NewsFragment().apply {
            arguments = Bundle().apply { putSerializable("list", list) }
        }
    }
}
