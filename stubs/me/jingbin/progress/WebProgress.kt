/*
 * Fills the view from the left to width × progress / 100, in the set color.
 */
package me.jingbin.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the WebProgress library (not served): a thin bar filled to the page's progress.
 */
class WebProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint()
    private var progress = 0

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    fun setWebProgress(newProgress: Int) {
        progress = newProgress
        invalidate()
    }

    fun setColor(color: String) {
        paint.color = Color.parseColor(color)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
