/*
 * Fills the profile from the cached Bmob user and hands both buttons to LogoutHelper.
 */
package com.ixlara.yk.activity

import cn.bmob.v3.BmobUser
import com.bumptech.glide.Glide
import com.ixlara.yk.R
import com.ixlara.yk.bean.UserBean
import com.ixlara.yk.databinding.ActivityUserProfileBinding
import com.ixlara.yk.management.LogoutHelper

/** The signed-in user's icon and name, with sign-out and account deletion. */
class UserProfileActivity : BaseActivity<ActivityUserProfileBinding>(ActivityUserProfileBinding::inflate) {
    override fun init() {
        // With no signed-in user, the icon and name keep their layout defaults, but the buttons
        // are still wired.
        BmobUser.getCurrentUser(UserBean::class.java)?.let {
            // The placeholder stands in while the icon loads.
            Glide.with(this).load(it.usericon).placeholder(R.mipmap.icon_yh_wdl).into(binding.userIcon)
            binding.userName.text = it.nickname
        }
        binding.logout.setOnClickListener { LogoutHelper.confirmLogout(this) }
        binding.logOff.setOnClickListener { LogoutHelper.logOffAccount(this) }
    }
}
