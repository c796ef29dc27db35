/*
 * Edits the signed-in user's name and signature and saves them on a button tap. It closes at once
 * if no user is signed in.
 */
package com.template.user.activity

import com.template.common.base.BaseActivity
import com.template.user.R
import com.template.user.manager.UserManager
import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_user_info

    override fun initView() {
        // finish returns Unit, so "return finish()" both closes the screen and leaves initView.
        val user = UserManager.mUser ?: return finish()
        etName.setText(user.userName)
        etSignature.setText(user.signature)
        btnSave.setOnClickListener {
            user.userName = etName.text.toString()
            user.signature = etSignature.text.toString()
            // Reassigning the same object is what saves it: the setter persists the user, while
            // changing the fields alone only changes memory.
            UserManager.mUser = user
            finish()
        }
    }
}
