/*
 * Drives the side menu of MainActivity: the signed-in user's avatar and name, the menu entries,
 * the version label and the cash-book list. initMenu is the entry point. It binds the user header
 * and registers a CoordinatorMenu callback that turns entry clicks on or off and shows or hides
 * the book list as the menu moves. It routes every entry click through onMenuItemClick and
 * installs an adapter whose last row adds a new book. The consumer lambda runs after a successful
 * login or a book switch, so the caller can refresh its own views.
 */
package com.ixlara.yk.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.bmob.v3.BmobUser
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ixlara.yk.R
import com.ixlara.yk.bean.CashBook
import com.ixlara.yk.bean.UserBean
import com.ixlara.yk.cashbook.AddCashBookActivity
import com.ixlara.yk.cashbook.CashBookTheme
import com.ixlara.yk.cashbook.CashbookManager
import com.ixlara.yk.components.DensityUtils
import com.ixlara.yk.components.IntentUtils
import com.ixlara.yk.databinding.ActivityMainBinding
import com.ixlara.yk.label.LabelManagerActivity
import com.ixlara.yk.management.WeChatLoginHelper
import com.ixlara.yk.widget.CoordinatorMenu
import java.io.File

/**
 * Picks the avatar source in order: a remote URL when usericon starts with "http", then a local
 * file path if that file exists, otherwise the string cached under "usericon" in the default MMKV
 * store. All three use the same placeholder. A signed-out user gets the placeholder image and a
 * fixed label instead.
 */
private fun MainActivity.bindUserInfo(binding: ActivityMainBinding) {
    if (BmobUser.isLogin()) {
        val userBean = BmobUser.getCurrentUser(UserBean::class.java)
        when {
            userBean.usericon.startsWith("http") -> {
                Glide.with(this).load(userBean.usericon)
                    .placeholder(R.mipmap.icon_yh_wdl)
                    .into(binding.userIcon)
            }

            File(userBean.usericon).exists() -> {
                Glide.with(this).load(userBean.usericon)
                    .placeholder(R.mipmap.icon_yh_wdl)
                    .into(binding.userIcon)
            }

            else -> {
                // Neither a URL nor an existing file, so the cached value is handed to Glide as it
                // is.
                val usericon = MMKV.defaultMMKV().decodeString("usericon")
                Glide.with(this).load(usericon)
                    .placeholder(R.mipmap.icon_yh_wdl)
                    .into(binding.userIcon)
            }
        }
        binding.userName.text = userBean.nickname
    } else {
        binding.userIcon.setImageResource(R.mipmap.icon_yh_wdl)
        binding.userName.text = "微信登录"
    }
}

/**
 * Dispatches by comparing the clicked view against the binding's views, and a view not listed does
 * nothing. Tapping the avatar or the name opens the profile when signed in, and otherwise starts a
 * WeChat login.
 */
private fun MainActivity.onMenuItemClick(binding: ActivityMainBinding, consumer: () -> Unit, view: View) {
    when (view) {
        binding.userIcon, binding.userName -> {
            if (BmobUser.isLogin()) {
                startActivity(IntentUtils.withExtras(Intent(this, UserProfileActivity::class.java)))
            } else {
                // Back presses and outside touches are disabled, so the popup stays up until one
                // of the two login callbacks dismisses it.
                val loadingPopup = XPopup.Builder(this)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asLoading("正在登录").show()
                WeChatLoginHelper.fetchWeChatInfo(this, SHARE_MEDIA.WEIXIN, {
                    // On success the header is rebound first, so the new avatar and name appear.
                    // Then consumer lets the caller refresh, and only then does the popup close.
                    bindUserInfo(binding)
                    consumer()
                    loadingPopup.dismiss()
                    ToastUtils.show("登录成功")
                }, {
                    // The failure path only closes the popup and shows no message.
                    loadingPopup.dismiss()
                })
            }
        }

        binding.labelManager -> {
            startActivity(IntentUtils.withExtras(Intent(this, LabelManagerActivity::class.java)))
        }

        binding.contactUs -> {
            // Starting a view intent for a custom-scheme URL throws when no app can handle it, and
            // the catch turns that into a toast.
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.show("没有安装QQ")
            }
        }

        binding.privacyPolicy -> {
            // BrowserActivity receives the page address and its title as the "url" and "title"
            // extras.
            startActivity(
                IntentUtils.withExtras(
                    Intent(this, BrowserActivity::class.java),
                    "url" to "https://docs.example/privacy_files/app/baidu/privacy.html",
                    "title" to "隐私政策"
                )
            )
        }

        binding.userAgreement -> {
            startActivity(
                IntentUtils.withExtras(
                    Intent(this, BrowserActivity::class.java),
                    "url" to "https://docs.example/privacy_files/app/baidu/protocol.html",
                    "title" to "用户协议"
                )
            )
        }

        binding.exportExcel -> {
            startActivity(IntentUtils.withExtras(Intent(this, ExcelActivity::class.java)))
        }

        binding.moreOption -> {
            DensityUtils.handleMoreOption(this)
        }

        // No update check is made here, and the same toast is shown on every tap.
        binding.checkUpdate -> {
            ToastUtils.show("已是最新版本")
        }
    }
}

/**
 * Returns the installed versionName with a "V" prefix, so "1.2.0" becomes "V1.2.0". If the package
 * lookup fails, it falls back to "V1.0".
 */
fun Context.getVersionName(): String {
    var versionName = ""
    try {
        val info = packageManager.getPackageInfo(packageName, 0)
        versionName = info.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        versionName = "1.0"
    }
    return "V$versionName"
}

/**
 * Needs the activity's own binding. consumer is shared by the login flow and by book switching.
 */
@SuppressLint("NotifyDataSetChanged")
fun MainActivity.initMenu(binding: ActivityMainBinding, consumer: () -> Unit) {
    bindUserInfo(binding)
    binding.coordinatorMenu.setCallback(object : CoordinatorMenu.Callback {
        override fun onMenuStart() {
            // When a drag starts from the closed state, the book list is made visible so it shows
            // while the menu slides open.
            if (binding.bookList.visibility == View.INVISIBLE && !binding.coordinatorMenu.isOpened()) {
                binding.bookList.visibility = View.VISIBLE
            }
        }

        override fun onMenuChange() {
            // Menu entries only react to clicks while the menu is open
            binding.labelManager.isClickable = binding.coordinatorMenu.isOpened()
            binding.contactUs.isClickable = binding.coordinatorMenu.isOpened()
            binding.privacyPolicy.isClickable = binding.coordinatorMenu.isOpened()
            binding.userAgreement.isClickable = binding.coordinatorMenu.isOpened()
            binding.exportExcel.isClickable = binding.coordinatorMenu.isOpened()
            binding.moreOption.isClickable = binding.coordinatorMenu.isOpened()
            binding.checkUpdate.isClickable = binding.coordinatorMenu.isOpened()
            binding.userIcon.isClickable = binding.coordinatorMenu.isOpened()
            binding.userName.isClickable = binding.coordinatorMenu.isOpened()

            // Once the menu settles closed, the list is hidden again, pairing with onMenuStart.
            if (binding.bookList.visibility == View.VISIBLE && !binding.coordinatorMenu.isOpened()) {
                binding.bookList.visibility = View.INVISIBLE
            }
        }
    })

    // One listener serves all nine entries, and onMenuItemClick tells them apart by view.
    val listener = View.OnClickListener {
        onMenuItemClick(binding, consumer, it)
    }
    binding.labelManager.setOnClickListener(listener)
    binding.contactUs.setOnClickListener(listener)
    binding.privacyPolicy.setOnClickListener(listener)
    binding.userAgreement.setOnClickListener(listener)
    binding.exportExcel.setOnClickListener(listener)
    binding.moreOption.setOnClickListener(listener)
    binding.checkUpdate.setOnClickListener(listener)
    binding.userIcon.setOnClickListener(listener)
    binding.userName.setOnClickListener(listener)
    binding.versionText.text = getVersionName()

    // The extra last entry is the "add cash book" button
    val books = CashbookManager.cashBooks().toMutableList()
    // This placeholder row has ID "ID" and index 0. convert recognises it by its position, not by
    // its ID.
    books.add(CashBook("ID", "添加账本", 0))
    val adapter = object :
        BaseQuickAdapter<CashBook, BaseViewHolder>(
            R.layout.item_home_book_manager,
            books
        ) {
        override fun convert(holder: BaseViewHolder, item: CashBook) {
            val flag = holder.getView<ImageView>(R.id.flag)
            val imageCover = holder.getView<ImageView>(R.id.imageCover)
            val name = holder.getView<TextView>(R.id.name)
            name.text = item.name

            // The last position is the add row: its flag is hidden, it uses a fixed cover and
            // theme color 2, and a tap opens AddCashBookActivity with no "data" extra.
            if (holder.bindingAdapterPosition == books.size - 1) {
                flag.visibility = View.INVISIBLE
                imageCover.setImageResource(R.mipmap.icon_zb_img3)
                name.setTextColor(Color.parseColor(CashBookTheme.colors()[2]))

                holder.itemView.setOnClickListener {
                    startActivity(
                        IntentUtils.withExtras(Intent(this@initMenu, AddCashBookActivity::class.java))
                    )
                }
            } else {
                // The flag marks only the current book. item.index selects both the icon and the
                // color, so it must be in range for CashBookTheme.icons() and colors().
                flag.visibility =
                    if (item.ID == CashBookTheme.currentId()) View.VISIBLE else View.INVISIBLE
                imageCover.setImageResource(CashBookTheme.icons()[item.index])
                name.setTextColor(Color.parseColor(CashBookTheme.colors()[item.index]))

                holder.itemView.setOnClickListener {

                    // Tapping the current book opens its editor directly. Any other book first
                    // shows a two-item list, where position 0 edits the book and position 1
                    // switches to it.
                    if (item.ID == CashBookTheme.currentId()) {
                        startActivity(
                            IntentUtils.withExtras(
                                Intent(this@initMenu, AddCashBookActivity::class.java),
                                "data" to item
                            )
                        )
                    } else {
                        XPopup.Builder(context)
                            .asCenterList(
                                "选项", arrayOf("编辑", "切换到")
                            ) { position, text ->
                                when (position) {
                                    0 -> {
                                        startActivity(
                                            IntentUtils.withExtras(
                                                Intent(this@initMenu, AddCashBookActivity::class.java),
                                                "data" to item
                                            )
                                        )
                                    }

                                    1 -> {
                                        CashBookTheme.switchTo(item.ID)
                                        // After switching, every row is rebound so the flag moves
                                        // to the new current book. consumer then refreshes the
                                        // caller.
                                        notifyDataSetChanged()
                                        consumer()
                                        ToastUtils.show("切换成功")
                                    }
                                }
                            }
                            .show()
                    }
                }

            }
        }
    }

    // Assigned last, after books holds the add row, so the adapter starts with the full list.
    binding.bookList.adapter = adapter
}
