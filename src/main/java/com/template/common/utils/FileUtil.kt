/*
 * Reports and clears Glide's disk image cache. getCacheSize adds up the byte length of every file
 * under the photo cache directory and formats the total as a readable size. clearImageAllCache
 * empties the memory cache and deletes everything inside that directory.
 */
package com.template.common.utils

import android.content.Context
import android.text.format.Formatter
import com.bumptech.glide.Glide

object FileUtil {

    fun getCacheSize(context: Context): String {
        // A missing cache directory counts as 0 bytes.
        val size = Glide.getPhotoCacheDir(context)?.walk()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
        return Formatter.formatFileSize(context, size)
    }

    fun clearImageAllCache(context: Context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory()
        Glide.getPhotoCacheDir(context)?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
