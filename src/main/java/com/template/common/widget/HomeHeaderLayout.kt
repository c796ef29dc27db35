/*
 * An ImageView that cycles through banner URLs, one every 3000 ms while playing, and reports a
 * colour taken from each image it shows. setImages restarts from the first image. onStart and
 * onStop switch playing on and off, and each shown image schedules the next step only while
 * playing. Each loaded bitmap goes through Palette, and its dominant colour, or gray if none is
 * found, goes to the status-bar listener. A tap reports the current index to the banner listener.
 */
package com.template.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.youth.banner.listener.OnBannerListener

/**
 * 首页轮播图，按当前图片取色回调状态栏颜色
 */
class HomeHeaderLayout(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private var images: List<String> = emptyList()
    private var position = 0
    private var playing = false
    private var onStatusBarColorChanged: ((Int) -> Unit)? = null
    private var onTipsListener: ((Int) -> Unit)? = null
    /**
     * Steps forward by one and relies on show to wrap: with 3 images, the step after position 2
     * shows image 0.
     */
    private val next = Runnable { show(position + 1) }

    fun setImages(urls: List<String>) {
        images = urls
        show(0)
    }

    fun setOnBannerListener(listener: OnBannerListener) {
        // Taps are ignored while there are no images, so the listener never gets an index into an
        // empty list.
        setOnClickListener { if (images.isNotEmpty()) listener.OnBannerClick(position) }
    }

    fun setOnStatusBarColorChanged(listener: (Int) -> Unit) {
        onStatusBarColorChanged = listener
    }

    fun setOnTipsListener(listener: (Int) -> Unit) {
        onTipsListener = listener
    }

    fun onStart() {
        playing = true
        // Removing first leaves at most one pending step, so repeated onStart calls do not speed
        // up the rotation.
        removeCallbacks(next)
        postDelayed(next, 3000)
    }

    fun onStop() {
        playing = false
        removeCallbacks(next)
    }

    private fun show(index: Int) {
        // Cancels any pending step, so a call to setImages and the timer cannot both advance the
        // banner.
        removeCallbacks(next)
        if (images.isEmpty()) return
        // The modulo wraps any index past the end: with 4 images, index 4 shows image 0.
        position = index % images.size
        Glide.with(this).asBitmap().load(images[position]).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                setImageBitmap(resource)
                Palette.from(resource).generate {
                    // Palette generates the colour asynchronously. The attach check drops colours
                    // that arrive after the view has left the window.
                    if (isAttachedToWindow) onStatusBarColorChanged?.invoke(it?.getDominantColor(Color.GRAY) ?: Color.GRAY)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        // The next step is posted right after the image is requested, so the 3000 ms count from
        // the request, not from when the bitmap appears.
        if (playing) postDelayed(next, 3000)
    }
}
