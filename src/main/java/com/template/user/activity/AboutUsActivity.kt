/*
 * Shows the version name from the InteractApp that ARouterUtil.newInteract creates; each call
 * makes a new instance.
 */
package com.template.user.activity

import com.template.common.base.BaseActivity
import com.template.user.R
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_about_us

    override fun initView() {
        tvVersion.text = ARouterUtil.newInteract().getVersionName()
    }
}
