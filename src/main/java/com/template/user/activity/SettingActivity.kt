/*
 * Logs out by setting UserManager.mUser to null. Its setter also removes the saved user from
 * preferences. The screen then closes.
 */
package com.template.user.activity

import com.template.common.base.BaseActivity
import com.template.user.R
import com.template.user.manager.UserManager
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        btnLogout.setOnClickListener {
            UserManager.mUser = null
            finish()
        }
    }
}
