package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

/**
 * Stand-in for the MagicIndicator library (not served): the indicator drawn under the titles.
 */
interface IPagerIndicator
