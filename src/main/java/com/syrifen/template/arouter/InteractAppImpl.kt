/*
 * Supplies fixed InteractApp values, a config URL string and a version name, and its init leaves
 * the given context unused.
 */
package com.syrifen.template.arouter

import android.content.Context
import com.template.user.arouter.InteractApp

class InteractAppImpl : InteractApp {

    override fun getAppConfigUrl(): String {
        return "dnoAqZzX"
    }

    override fun getVersionName(): String {
        return "V1.0.0"
    }

    override fun init(context: Context) {

    }

}
