/*
 * Builds the home tab: a header banner of news images, two horizontal product lists, and shortcut
 * labels that open product screens. loadData fires three network requests whose callbacks fill the
 * banner and the two adapters; pull-to-refresh calls it again. imageNews holds the same news
 * items, in the same order, as the banner images, so a banner click position maps straight to its
 * item. The header's onStart and onStop are forwarded from the fragment's lifecycle.
 */
package com.syrifen.template.ui.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrifen.template.R
import com.syrifen.template.adapter.ProductAdapter
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseFragment
import com.template.common.data.net.Product
import com.template.common.net.News
import com.template.common.net.RetrofitManager
import com.template.user.utils.ARouterUtil
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment() {

    private var imageNews: List<News> = ArrayList()
    private var tipsNews: List<News> = ArrayList()
    // Lazy because requireContext only works once the fragment is attached; initView is the first
    // to touch each adapter.
    private val adapterYueXiao by lazy { ProductAdapter(requireContext(), 0) }
    private val adapterHaoPing by lazy { ProductAdapter(requireContext(), 0) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView(view: View) {
        // Keeps the title bar colour in step with the status bar colour the header reports.
        hhlHeader.setOnStatusBarColorChanged { statusBarColor ->
            titleBar.setBackgroundColor(statusBarColor)
        }

        rvHaoPing.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

            adapter = adapterHaoPing
        }
        adapterHaoPing.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // position indexes the adapter's current data.
                val product = adapterHaoPing.datas[position]
                ARouterUtil.toProductDetailActivity(product)
            }
        })

        rvYueXiao.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = adapterYueXiao
        }
        adapterYueXiao.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // position indexes the list last given to updateData.
                val product = adapterYueXiao.datas[position]
                ARouterUtil.toProductDetailActivity(product)
            }
        })
    }


    override fun onStart() {
        super.onStart()
        // Forwards lifecycle so the header can start or stop its own work with the fragment.
        hhlHeader.onStart()
    }

    override fun onStop() {
        super.onStop()
        hhlHeader.onStop()
    }

    override fun loadData() {
        super.loadData()

        // Requests page 1 with 40 news items for a fixed search term; the callback replaces the
        // banner content.
        RetrofitManager.searchSinaNews("橡胶手套", 1, 40, fun(news: List<News>) {
            // Keeps items whose first thumbnail is non-empty, shuffles them and takes at most 5;
            // for example, 12 usable results give 5 random items, and 3 give all 3.
            imageNews = news.filter { it.thumbs.isNotEmpty() && it.thumbs[0].isNotEmpty() }.shuffled().take(5).toMutableList()
            hhlHeader.setImages(imageNews.map { it.thumbs[0] })
        })

        // One combined keyword string is shared by both product requests below.
        val key = "橡胶指套尼龙手套家务手套电焊手套"

        // Page 1, 20 items, sorted by "sale_num_desc", fills the YueXiao list.
        RetrofitManager.loadProductList(1,
                20,
                key,
                "sale_num_desc",
                null,
                null,
                fun(data: List<Product>) {
                    adapterYueXiao.updateData(data)
                })

        // Same key and page size with sort "new" and "1" in the sixth argument, filling the
        // HaoPing list.
        RetrofitManager.loadProductList(1, 20,
                key, "new", null,
                "1", fun(data: List<Product>) {
            adapterHaoPing.updateData(data)
        })
    }

    /**
     * 设置监听器
     */
    override fun setListener() {
        titleBar.rightImageButton.setOnClickListener {
            ARouterUtil.toSearchActivity()
        }
        // Restarts the header and reloads everything, then ends the spinner at once instead of
        // waiting for the callbacks.
        mRefreshLayout.setOnRefreshListener {
            hhlHeader.onStart()
            loadData()
            mRefreshLayout.isRefreshing = false
        }
        hhlHeader.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // position indexes imageNews, which is in the same order as the images passed to
                // setImages.
                ARouterUtil.toNewsDetailActivity(imageNews[position])
            }
        })
        hhlHeader.setOnTipsListener {
            ARouterUtil.toNewsDetailActivity(tipsNews[it])
        }

        // Each shortcut opens the product screen with its own label text and an empty list.
        tvXiangJiao.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ARouterUtil.toProductActivity(tvXiangJiao.text.toString(), arrayListOf())
            }
        })
        tvNiLong.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ARouterUtil.toProductActivity(tvNiLong.text.toString(), arrayListOf())
            }
        })
        tvJiaWu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ARouterUtil.toProductActivity(tvJiaWu.text.toString(), arrayListOf())
            }
        })
        tvDianHan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ARouterUtil.toProductActivity(tvDianHan.text.toString(), arrayListOf())
            }
        })
    }

}
