package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Stand-in for the MagicIndicator library (not served): a row of title views, one selected.
 */
class CommonNavigator(context: Context) : LinearLayout(context) {

    var isAdjustMode = false

    /**
     * getIndicator is never called, so no indicator is drawn, unlike MagicIndicator, whose
     * CommonNavigator adds the adapter's indicator.
     */
    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            removeAllViews()
            val count = value?.getCount() ?: 0
            for (i in 0 until count) {
                val params = if (isAdjustMode) LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                addView(value!!.getTitleView(context, i) as View, params)
            }
            onPageSelected(0)
        }

    fun onPageSelected(position: Int) {
        for (i in 0 until childCount) {
            val titleView = getChildAt(i) as IPagerTitleView
            if (i == position) titleView.onSelected(i, childCount) else titleView.onDeselected(i, childCount)
        }
    }
}
