/*
 * Hosts four fragments in a ViewPager that cannot be swiped, switched only by a bottom navigation
 * bar, all inside a slide menu. init builds the fragment list and adapter, wires navigation and
 * then the observers. onStart calls initMenu on every start and may show an export reminder. A
 * message from MyApplication decides between showing the menu and a version dialog. refresh and
 * reloadFragments push updates into the fragments, and reloadFragments relies on the list order
 * set in init.
 */
package com.ixlara.yk.activity

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import cn.bmob.v3.BmobUser
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import com.ixlara.yk.MyApplication
import com.ixlara.yk.R
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.components.HomeFragmentAdapter
import com.ixlara.yk.components.UrlLoader
import com.ixlara.yk.databinding.ActivityMainBinding
import com.ixlara.yk.fragment.AnnualReportFragment
import com.ixlara.yk.fragment.BaseFragment
import com.ixlara.yk.fragment.HomeFragment
import com.ixlara.yk.fragment.MonthlyReportFragment
import com.ixlara.yk.fragment.PropertyFragment
import com.ixlara.yk.management.DialogHelper
import com.ixlara.yk.record.RecordRepository

open class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {
    /**
     * Zero means no earlier back press has been recorded.
     */
    private var lastBackPressTime: Long = 0
    private var fragments = mutableListOf<Fragment>()

    private fun setupObservers() {
        // Each new value posted to the shared messages, including the one posted below, is routed
        // through handleVersionCheck.
        MyApplication.getMessages().observe(this) { version -> handleVersionCheck(version) }

        // Shown at most once per key from DateUtils.promptShownKey(), and only when records exist;
        // the flag is written only after the dialog callback runs.
        if (RecordRepository.getAll().isNotEmpty() && !MMKV.defaultMMKV().decodeBool(DateUtils.promptShownKey())) {
            DialogHelper.showPromptDialog {
                // Posting a millisecond timestamp notifies the observer above, and since it
                // differs from "20220202", handleVersionCheck takes the dialog branch.
                MyApplication.getMessages().value = System.currentTimeMillis().toString()
                MMKV.defaultMMKV().encode(DateUtils.promptShownKey(), true)
            }
        }
        UrlLoader.load("http://www.budget-app.example/ledger/login.html") {  url -> updateLoginIcon(url) }
        if (BmobUser.isLogin()) {
            binding.loginView.visibility = View.VISIBLE
        }
    }

    private fun handleVersionCheck(s: String?) {
        if (s == "20220202") {
            showMainMenu()
        } else {
            DialogHelper.showVersionDialog(this) { }
        }
    }

    /**
     * Login view ends up invisible only when the loaded value is null or empty and no Bmob user is
     * logged in.
     */
    private fun updateLoginIcon(url: String?) {
        if (url.isNullOrEmpty()) {
            binding.loginView.visibility = View.INVISIBLE
        } else {
            binding.loginView.visibility = View.VISIBLE
        }
        if (BmobUser.isLogin()) {
            binding.loginView.visibility = View.VISIBLE
        }
    }

    /**
     * Any exception from initMenu is swallowed into a toast, so onStart and the message observer
     * keep running.
     */
    private fun showMainMenu() {
        try {
            initMenu(binding) { refresh() }
        } catch (e: Exception) {
            ToastUtils.show("程序出现错误！")
        }
    }

    private fun markReminderDismissed() {
        MMKV.defaultMMKV().encode("times", 22)
    }

    private fun setupBottomNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                // Only the first tab lets the slide menu scroll open; the other tabs disable it.
                R.id.s1 -> {
                    binding.slideMenu.setScroll(true)
                    binding.viewPager.setCurrentItem(0, false)
                }

                R.id.s2 -> {
                    binding.slideMenu.setScroll(false)
                    binding.viewPager.setCurrentItem(1, false)
                }

                R.id.s3 -> {
                    binding.slideMenu.setScroll(false)
                    binding.viewPager.setCurrentItem(2, false)
                }

                R.id.s4 -> {
                    binding.slideMenu.setScroll(false)
                    binding.viewPager.setCurrentItem(3, false)
                }
            }
            true
        }
    }


    override fun init() {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        binding.topLayout.setPadding(0, statusBarHeight, 0, 0)
        fragments = mutableListOf(
            HomeFragment(),
            AnnualReportFragment(),
            MonthlyReportFragment(),
            PropertyFragment()
        )
        // A limit equal to the list size keeps all four pages created, so refresh and
        // reloadFragments can reach each fragment.
        binding.viewPager.offscreenPageLimit = fragments.size
        // Pages change only through the bottom navigation listener.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = HomeFragmentAdapter(this, fragments)
        setupBottomNavigation()
        setupObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * An open menu is closed first. Otherwise two presses under 1000 ms apart exit: presses at
     * 5000 and 5600 exit (600 < 1000), while 5000 then 6500 just records 6500.
     */
    override fun onBackPressed() {
        if (binding.slideMenu.isOpened()) {
            binding.slideMenu.closeMenu()
        } else {
            // 1. 如果是第一次按返回键，记录当前时间
            if (lastBackPressTime <= 0) {
                lastBackPressTime = System.currentTimeMillis()
                return
            }

            // 2. 如果第二次按返回键距离之前的时间小于1s 则退出
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime < 1000) {
                super.onBackPressed()
            } else {
                // 3. 更新上次按返回键的时间
                lastBackPressTime = currentTime
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored; any intent carrying an "index" extra closes the menu.
        intent ?: return
        if (intent.hasExtra("index")) {
            binding.slideMenu.closeMenu()
        }
    }

    override fun onStart() {
        super.onStart()
        showMainMenu()
        // The reminder appears only while the stored "times" value equals 20. Confirming writes
        // 22, so the popup cannot be dismissed by back or outside taps and stops showing once
        // confirmed.
        if (MMKV.defaultMMKV().decodeInt("times", 0) == 20) {
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("提示", "为防止您的记账数据不被意外丢失，建议您定期导出一次账单。详见：【设置】-【账单导出】", "", "我知道了", {
                    markReminderDismissed()
                }, {}, true, 0).show()
        }
    }

    open fun toggleDrawer() {
        binding.slideMenu.toggleMenu()
    }

    /**
     * Indexes follow the order from init; the safe casts skip a mismatched slot. Calling this
     * before init throws, because the list is still empty.
     */
    fun reloadFragments(){
        (fragments[0] as? HomeFragment)?.refreshData()
        (fragments[1] as? AnnualReportFragment)?.loadYearData()
        (fragments[2] as? MonthlyReportFragment)?.loadMonthData()
        (fragments[3] as? PropertyFragment)?.setData()
    }

    /**
     * Only fragments that extend BaseFragment receive onRefresh; the drawer is closed unless the
     * caller passes false.
     */
    open fun refresh(isCloseDrawer: Boolean = true) {
        if (isCloseDrawer) {
            binding.slideMenu.closeMenu()
        }
        fragments.forEach { fragment ->
            if (fragment is BaseFragment<*>) {
                fragment.onRefresh()
            }
        }
    }

    /**
     * Setting selectedItemId fires the navigation listener, which moves the pager to page 2.
     */
    fun selectMonthlyReportTab(){
        binding.slideMenu.setScroll(false)
        binding.bottomNavigation.selectedItemId = R.id.s3
    }

}
