/*
 * Hosts the app's four main tabs in a ViewPager2 with a MagicIndicator tab bar beneath the page
 * content. initView builds the fragment list and pager adapter, then a CommonNavigator whose title
 * views show a text label with an icon that swaps on selection. Tab clicks and onNewIntent are the
 * only ways to change page, because swiping is turned off. Position i means the same tab across
 * the fragment list and the three resource lists.
 */
package com.syrifen.template.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syrifen.template.R
import com.syrifen.template.ui.classify.ClassifyFragment
import com.syrifen.template.ui.home.HomeFragment
import com.syrifen.template.ui.news.NewsFragment
import com.template.common.base.BaseActivity
import com.template.common.base.BaseFragment
import com.template.common.utils.ViewPager2Helper
import com.template.user.fragment.MineFragment
import kotlinx.android.synthetic.main.activity_main.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MainActivity : BaseActivity() {

    /**
     * Assigned in initView after the adapter object exists; the adapter reads it only once
     * attached to the pager, so the list must be filled before the adapter is set.
     */
    private lateinit var mFragmentList: ArrayList<BaseFragment>

    /**
     * Title, normal icon and selected icon lists are parallel by tab position and must each stay
     * the same length as mFragmentList.
     */
    private val mTitleList: List<Int> = listOf(R.string.tab_home, R.string.tab_baike, R.string.tab_discover, R.string.tab_mine)
    private val mTabNormal: List<Int> = listOf(R.drawable.ic_home_default, R.drawable.ic_baike_default, R.drawable.ic_discover_default, R.drawable.ic_me_default)
    private val mTabSelect: List<Int> = listOf(R.drawable.ic_home_selected, R.drawable.ic_baike_selected, R.drawable.ic_discover_selected, R.drawable.ic_me_selected)

    private lateinit var mAdapter: FragmentStateAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        mAdapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {
                return mFragmentList.size
            }

            override fun createFragment(position: Int): Fragment {
                return mFragmentList[position]
            }
        }

        // Order must match mTitleList: home, classify, news, mine.
        mFragmentList = arrayListOf<BaseFragment>(
                HomeFragment(),
                ClassifyFragment.getInstance(),
                NewsFragment.getInstance(arrayListOf()),
                MineFragment()
        )

        mViewPager2.adapter = mAdapter
        // Disables swiping, so pages change only by tab clicks or a new intent.
        mViewPager2.isUserInputEnabled = false

        mMagicIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the fixed four titles across the bar's width instead of scrolling
        // them.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                val tabView = TextView(context)
                tabView.gravity = Gravity.CENTER
                tabView.setText(mTitleList[index])
                titleView.setContentView(tabView)
                // Swap the tab icon between its selected and normal drawable
                titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        // The drawable goes in the top slot, placing the icon above the label
                        // text.
                        tabView.setCompoundDrawablesWithIntrinsicBounds(0, mTabSelect[index], 0, 0)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tabView.setCompoundDrawablesWithIntrinsicBounds(0, mTabNormal[index], 0, 0)
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                })
                // Selecting the page here lets the bound indicator update the tab states.
                titleView.setOnClickListener { mViewPager2.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null draws no indicator line, so the icon swap alone marks the
                // selected tab.
                return null
            }
        }
        mMagicIndicator.navigator = commonNavigator
        // Called after the navigator is set so the indicator follows the pager's current page.
        ViewPager2Helper.bind(mMagicIndicator, mViewPager2)
    }

    override fun initData() {

    }

    override fun initLiveDataBus() {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra falls back to 0, the home tab; for example, an index of
        // 3 selects the mine tab.
        val index = intent?.getIntExtra("index", 0) ?: 0
        mViewPager2.currentItem = index
    }

}
