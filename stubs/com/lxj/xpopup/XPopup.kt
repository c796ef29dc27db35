package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView

/**
 * Stand-in for the XPopup library (not served): builds a popup with its dismiss options.
 */
class XPopup {

    class Builder(private val context: Context) {

        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { dismissOnBackPressed = dismiss }

        fun asCustom(popupView: BottomPopupView) = popupView.also {
            it.dismissOnTouchOutside = dismissOnTouchOutside
            it.dismissOnBackPressed = dismissOnBackPressed
        }
    }
}
