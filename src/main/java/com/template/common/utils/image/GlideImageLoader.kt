/*
 * Wraps one ImageView for Glide requests; create is the only way to build it. load shows a URL as
 * it is. loadCirclePortrait crops to a circle and shows a default avatar until the image arrives.
 * Glide.with(view) ties each request to that view's lifecycle.
 */
package com.template.common.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.template.common.R

class GlideImageLoader private constructor(private val imageView: ImageView) {

    fun load(url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    fun loadCirclePortrait(url: String) {
        Glide.with(imageView).load(url).placeholder(R.drawable.ic_avatar_default).circleCrop().into(imageView)
    }

    companion object {
        fun create(imageView: ImageView) = GlideImageLoader(imageView)
    }
}
