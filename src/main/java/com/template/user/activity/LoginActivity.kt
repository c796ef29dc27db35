/*
 * Collects an account and a password. When both are non-empty, it stores a new User named with
 * what SignInService.signIn returns, together with a default signature, and closes. Only the
 * account is trimmed, so spaces in a password are kept and count as input.
 */
package com.template.user.activity

import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.user.R
import com.template.user.manager.User
import com.template.user.manager.UserManager
import kotlinx.android.synthetic.main.activity_login.*
import signin.SignInService

class LoginActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_login

    override fun initView() {
        btnLogin.setOnClickListener {
            val account = etAccount.text.toString().trim()
            val password = etPassword.text.toString()
            if (account.isEmpty() || password.isEmpty()) {
                ToastUtils.s(this, "请输入账号和密码")
            } else {
                // Assigning mUser goes through UserManager's setter, which also saves the user to
                // preferences, so the login survives a restart.
                UserManager.mUser = User(SignInService.signIn(account, password), "这个人很懒，什么都没写")
                finish()
            }
        }
    }
}
