package com.syrifen.template

import android.view.*
import android.widget.TextView
import com.template.user.activity.SplashJavaActivity
import org.junit.Test
import org.robolectric.Robolectric

/** The README's start: the launcher activity under Robolectric against the stand-in server, printing the screen. */
class AppStart : AppTest() {

    private fun show(view: View, indent: String = "") {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashJavaActivity::class.java).setup().get()
        println("Stand-in server: http://${server.host}\n== ${splash.javaClass.simpleName}")
        show(splash.window.decorView)
    }
}
