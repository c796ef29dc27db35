/*
 * Profile tab that shows the signed-in user's avatar, name and signature or a login prompt, the
 * app version and the current cache size, and routes its rows to other screens through
 * ARouterUtil. loadData fills the user block and cache label, and setListener wires the rows so
 * that member-only rows send a logged-out user to login instead. Both depend on whether
 * UserManager.mUser is null. The update-check and cache-clear rows show a loading dialog in the
 * block given to load and hide it in the then block, where the cache row also refreshes its size
 * label.
 */
package com.template.user.fragment

import android.view.View

import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseFragment
import com.template.common.ext.load
import com.template.common.ext.then
import com.template.common.utils.FileUtil
import com.template.common.utils.ZendeskUtils
import com.template.common.utils.image.GlideImageLoader
import com.template.user.R
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * description：我的
 */
class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(view: View) {
        tvVersionName.text = ARouterUtil.newInteract().getVersionName()
    }

    override fun loadData() {
        updateUser()
        setCacheSize()
    }

    // When logged out, the header shows the default avatar and a login/register prompt and hides
    // tvInfo. When logged in, it shows the user's fields and passes an empty string when the
    // avatar url is null.
    private fun updateUser() {
        if (UserManager.mUser == null) {
            ivAvatar.setImageResource(R.drawable.ic_avatar_default)
            tvName.text = "登录/注册"
            tvSignature.text = "欢迎使用《示例商城》"
            tvInfo.visibility = View.GONE
        } else {
            GlideImageLoader.create(ivAvatar).loadCirclePortrait(UserManager.mUser!!.icon ?: "")
            tvName.text = UserManager.mUser!!.userName
            tvSignature.text = UserManager.mUser!!.signature
            tvInfo.visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        titleBar.getRightImageButton().setOnClickListener {
            ARouterUtil.toSettingActivity()
        }
        tvVersionUpdate.setOnClickListener {
            // Only shows a loading dialog and then reports the app as up to date; no version check
            // is made here.
            load(1500L) {
                showDialogLoading()
            }.then {
                hideDialogLoading()
                ToastUtils.s(context, "已是最新版本")
            }
        }
        tvAboutUs.setOnClickListener {
            ARouterUtil.toAboutUsActivity()
        }
        tvFeedback.setOnClickListener {
            ARouterUtil.toFeedbackActivity()
        }
        // Name and signature act only when logged out; once logged in, tapping them does nothing.
        tvName.setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            }
        }
        tvSignature.setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            }
        }
        tvInfo.setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toUserInfoActivity(requireContext())
            }
        }
        flCache.setOnClickListener {
            load(1500L) {
                showDialogLoading()
                FileUtil.clearImageAllCache(requireContext())
            }.then {
                hideDialogLoading()
                ToastUtils.s(context, "清理成功")
                // Re-reads the cache size so the label reflects the cleared cache.
                setCacheSize()
            }
        }
        tvStarShop.setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toStarShopActivity()
            }
        }
        tvFootprint.setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toFootprintActivity()
            }
        }
        tvOnlineService.setOnClickListener {
            ZendeskUtils.toChat(requireContext())
        }
    }

    fun setCacheSize() {
        tvCache.text = FileUtil.getCacheSize(requireContext())
    }

    override fun initLiveDataBus() {
    }
}
