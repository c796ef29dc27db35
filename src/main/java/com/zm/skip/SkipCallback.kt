/*
 * One method for each outcome of SkipRequest.init: main screen, in-app web view, browser, forced
 * update or error.
 */
package com.zm.skip

interface SkipCallback {

    fun onSkipMainActivity()

    fun onSkipWebView(url: String)

    fun onSkipBrowser(url: String)

    fun onSkipForceUpdateActivity(description: String)

    fun onError(exception: Exception)
}
