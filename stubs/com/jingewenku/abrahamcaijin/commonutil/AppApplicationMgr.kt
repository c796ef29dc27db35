package com.jingewenku.abrahamcaijin.commonutil

import android.content.Context

/**
 * Stand-in for the commonutil library (not served).
 */
object AppApplicationMgr {

    fun getPackageName(context: Context): String = context.packageName
}
