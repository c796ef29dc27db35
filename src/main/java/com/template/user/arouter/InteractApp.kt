/*
 * Contract for app-level details the user module needs: a config URL, a version name and an init
 * step that takes a Context.
 */
package com.template.user.arouter

import android.content.Context

interface InteractApp {

    fun getAppConfigUrl(): String

    fun getVersionName(): String

    fun init(context: Context)
}
