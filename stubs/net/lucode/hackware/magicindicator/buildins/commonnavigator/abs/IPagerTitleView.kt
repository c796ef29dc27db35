package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

/**
 * Stand-in for the MagicIndicator library (not served).
 */
interface IPagerTitleView {

    fun onSelected(index: Int, totalCount: Int)

    fun onDeselected(index: Int, totalCount: Int)
}
