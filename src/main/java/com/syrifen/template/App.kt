package com.syrifen.template

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        /**
         * 路由跳转与用户数据使用的全局 Context
         */
        lateinit var context: Context
    }
}
