/*
 * Takes feedback text and hands it to an email app as EXTRA_TEXT of an ACTION_SENDTO intent for
 * "mailto:". Input that is empty after trimming shows a toast and stops there. When no app handles
 * mailto:, the ActivityNotFoundException is caught and a toast is shown instead.
 */
package com.template.user.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.user.R
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView() {
        btnSubmit.setOnClickListener {
            val content = etContent.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.s(this, "请输入反馈内容")
                return@setOnClickListener
            }
            try {
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, content))
            } catch (e: ActivityNotFoundException) {
                ToastUtils.s(this, "没有可以发送邮件的应用")
            }
        }
    }
}
