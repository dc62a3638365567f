/*
 * Base for screens built with view binding. The subclass passes its generated inflate function,
 * and onCreate inflates and sets the layout, then calls init, so subclasses should touch binding
 * only from init onward. onResume and onPause report page visits to Umeng analytics.
 */
package com.ixlara.yk.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.umeng.analytics.MobclickAgent

open class BaseActivity<B : ViewBinding>(
    private val inflater: (LayoutInflater) -> B
) : AppCompatActivity() {
    lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflater.invoke(layoutInflater)
        setContentView(binding.root)

        init()
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    open fun init() {

    }



    override fun isImmersive(): Boolean {
        return false
    }
}
