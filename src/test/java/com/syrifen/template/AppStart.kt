package com.syrifen.template

import android.view.*
import android.widget.TextView
import com.template.user.activity.SplashJavaActivity
import org.junit.Test

/** The README's start: the launcher activity against the stand-in server, printing what the screen shows. */
class AppStart : AppTest() {

    private fun show(view: View) {
        if (view is TextView && view.isShown) println("${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }

    @Test
    fun start() = show(start<SplashJavaActivity>().window.decorView)
}
