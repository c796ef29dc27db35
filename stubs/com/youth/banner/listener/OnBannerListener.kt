package com.youth.banner.listener

/**
 * Stand-in for the Banner 1.4 library (not served): a tap on the banner at position.
 */
interface OnBannerListener {
    fun OnBannerClick(position: Int)
}
