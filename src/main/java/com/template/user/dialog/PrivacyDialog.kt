/*
 * Shows a bottom popup asking the user to accept the privacy terms, with cancel and agree buttons
 * that close it and then report the choice through the PrivacyListener passed in. onCreate builds
 * the body text as a SpannableStringBuilder in which two phrases are tappable links, each opening
 * H5Activity with a url extra: the first a fixed asset page, the second whatever
 * PrivacyUtils.getUrl returns. The layout from getImplLayoutId must supply btnCancel, btnAgreed
 * and tvPrivacyContent, which are reached through synthetic view properties.
 */
package com.template.user.dialog

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.lxj.xpopup.core.BottomPopupView
import com.template.user.R
import com.zm.skip.H5Activity
import com.template.user.utils.PrivacyUtils
import kotlinx.android.synthetic.main.dialog_privacy.view.*

/**
 * description：PrivacyDialog
 */
class PrivacyDialog(context: Context, private val mListener: PrivacyListener) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy
    }

    override fun onCreate() {
        super.onCreate()
        // Each button dismisses the popup before invoking its callback, so the listener runs with
        // the popup already closing.
        btnCancel.setOnClickListener {
            dismiss()
            mListener.onCancel()
        }
        btnAgreed.setOnClickListener {
            dismiss()
            mListener.onAgreed()
        }
        val color = ContextCompat.getColor(context, R.color.theme)
        val builder = SpannableStringBuilder()
        builder.append("使用此应用过程中需要使用网络权限、拍照、访问相册等相应权限，我们会严格保密你的个人信息并不会向第三方共享你的信息。要了解协议和隐私的更多内容，请阅读")
        // Span bounds come from the builder length around each append. For an intro of N
        // characters the first link covers N to N+4, and because 和 is one character and 隐私条款 four,
        // the second covers N+5 to N+9.
        val start1 = builder.length
        builder.append("用户协议")
        val end1 = builder.length
        builder.append("和").append("隐私条款")
        val start2 = end1 + 1
        val end2 = start2 + 4
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, H5Activity::class.java).apply {
                    putExtra("url", "file:///android_asset/user_agreement.html") // web界面加载页面 url
                }
                context.startActivity(intent)
            }

            // Draws the link underlined in the theme colour instead of the default link style.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = color
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, H5Activity::class.java).apply {
                    putExtra("url", PrivacyUtils.getUrl(context)) // web界面加载页面 url
                }
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = color
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrivacyContent.movementMethod = LinkMovementMethod.getInstance()// 必须
        tvPrivacyContent.text = builder
    }

    interface PrivacyListener {
        fun onCancel()
        fun onAgreed()
    }
}
