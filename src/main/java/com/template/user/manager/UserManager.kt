/*
 * Holds the signed-in user and the starred and visited product lists. The user is read from
 * preferences as Gson JSON when UserManager is first used, and written back on every assignment;
 * null removes the key. Both product lists live in memory only and start empty on each launch.
 */
package com.template.user.manager

import com.google.gson.Gson
import com.syrifen.template.App
import com.template.common.data.net.Product
import com.template.common.utils.SPUtils

class User(var userName: String = "", var signature: String = "", var icon: String? = null)

object UserManager {

    private const val KEY_USER = "user"

    /** 当前登录用户，下次启动仍在 */
    var mUser: User? = SPUtils.getString(App.context, KEY_USER)?.let { Gson().fromJson(it, User::class.java) }
        set(value) {
            // Saving happens only in the setter, so changing mUser's fields without assigning it
            // back leaves preferences unchanged.
            field = value
            SPUtils.put(App.context, KEY_USER, value?.let { Gson().toJson(it) })
        }

    /**
     * Kept newest first by ProductDetailActivity, which inserts at index 0 and matches by id.
     */
    val stars = ArrayList<Product>()

    val footprints = ArrayList<Product>()
}
