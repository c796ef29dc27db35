package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Stand-in for the XPopup library (not served): shows getImplLayoutId() at the bottom over a dimmed layer.
 */
open class BottomPopupView(context: Context) : FrameLayout(context) {

    var dismissOnTouchOutside = true
    var dismissOnBackPressed = true

    open fun getImplLayoutId() = 0

    open fun onCreate() {}

    /**
     * Adds the popup to the activity content at once with no animation, unlike XPopup, which
     * animates showing and dismissing.
     */
    fun show() {
        if (childCount == 0) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            getChildAt(0).layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            setBackgroundColor(Color.parseColor("#80000000"))
            setOnClickListener { if (dismissOnTouchOutside) dismiss() }
            isFocusableInTouchMode = true
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && dismissOnBackPressed) dismiss()
                keyCode == KeyEvent.KEYCODE_BACK
            }
            onCreate()
        }
        (context as Activity).findViewById<ViewGroup>(android.R.id.content).addView(this)
        requestFocus()
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
