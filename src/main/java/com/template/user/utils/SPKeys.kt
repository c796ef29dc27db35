/*
 * Builds preference keys prefixed with the app's package name.
 */
package com.template.user.utils

import android.content.Context

import com.jingewenku.abrahamcaijin.commonutil.AppApplicationMgr

object SPKeys {

    /**
     * 隐私政策同意key
     * 以包名为前缀
     */
    fun getPrivacyKey(context: Context): String {
        // For package com.a.b this yields com.a.b_privacy_key.
        return AppApplicationMgr.getPackageName(context) + "_" + "privacy_key"
    }
}
