/*
 * Stores the running Application in the static context field during onCreate; context is lateinit,
 * so reading it before onCreate has run throws.
 */
package com.syrifen.template

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
