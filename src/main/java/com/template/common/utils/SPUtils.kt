/*
 * Thin wrapper over one private SharedPreferences file named "sp". Reads default to false for
 * booleans and null for strings. put removes the key for null, stores a Boolean as a boolean and
 * stores anything else as its toString.
 */
package com.template.common.utils

import android.content.Context

object SPUtils {

    private fun sp(context: Context) = context.getSharedPreferences("sp", Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String) = sp(context).getBoolean(key, false)

    fun getString(context: Context, key: String): String? = sp(context).getString(key, null)

    fun put(context: Context, key: String, value: Any?) {
        val editor = sp(context).edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // read right after sees the new value.
        editor.apply()
    }
}
