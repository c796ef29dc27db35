package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Stand-in for the MagicIndicator library (not served): hosts the navigator and passes page selection on.
 */
class MagicIndicator(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var navigator: CommonNavigator? = null
        set(value) {
            field = value
            removeAllViews()
            if (value != null) addView(value)
        }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }
}
