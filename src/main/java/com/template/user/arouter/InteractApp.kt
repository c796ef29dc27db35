package com.template.user.arouter

import android.content.Context

/**
 * 由 app 模块实现，提供配置地址与版本号
 */
interface InteractApp {

    fun getAppConfigUrl(): String

    fun getVersionName(): String

    fun init(context: Context)
}
