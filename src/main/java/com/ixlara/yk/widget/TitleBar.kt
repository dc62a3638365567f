/*
 * Builds title bars in code. TitleBar lays out a back arrow, a title that takes the spare width,
 * and a right-hand word. TitleLayout wraps one TitleBar and forwards its title property. Both read
 * android:text from the layout attributes through rightWord, and the back arrow finishes the
 * Activity found by unwrapping the view's context.
 */
package com.ixlara.yk.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

/** The android:text given on the element in the layout, literal or @string; "" when none. */
private fun rightWord(context: Context, attrs: AttributeSet?): CharSequence {
    // 0 when the attribute is absent or is not a resource reference; the literal value is used
    // then.
    val res = attrs?.getAttributeResourceValue(ANDROID_NS, "text", 0) ?: 0
    return if (res != 0) context.getText(res) else attrs?.getAttributeValue(ANDROID_NS, "text") ?: ""
}

/**
 * Follows baseContext through ContextWrapper layers. Returns null if none is an Activity, in which
 * case the back arrow does nothing.
 */
private tailrec fun Context.activity(): Activity? =
    if (this is Activity) this else (this as? ContextWrapper)?.baseContext?.activity()

/** Back arrow (finishes its activity), title, and a right-hand word from the layout's android:text. */
class TitleBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    // 12 dp in pixels, for example 24 at density 2; the bar is at least four of these high, which
    // is 48 dp.
    private val pad = (12 * resources.displayMetrics.density).toInt()
    private val titleView = TextView(context).apply {
        textSize = 18f
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(Color.parseColor("#222222"))
        gravity = Gravity.CENTER_VERTICAL
    }
    val rightView: TextView = TextView(context).apply {
        text = rightWord(context, attrs)
        textSize = 16f
        setTextColor(Color.parseColor("#333333"))
        gravity = Gravity.CENTER
        setPadding(pad, 0, pad, 0)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = pad * 4
        val back = TextView(context).apply {
            text = "‹"
            textSize = 28f
            setTextColor(Color.parseColor("#222222"))
            gravity = Gravity.CENTER
            setPadding(pad, 0, pad, 0)
            setOnClickListener { context.activity()?.finish() }
        }
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // Width 0 with weight 1 gives the title all the width the arrow and word leave.
        addView(titleView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }
}

/** Holds one TitleBar; its android:text becomes the bar's right word. */
class TitleLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Made without attrs, so the inner bar's right word starts empty and is replaced by this
     * layout's own android:text.
     */
    val titleBar: TitleBar? = TitleBar(context).also {
        it.rightView.text = rightWord(context, attrs)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    var title: CharSequence? = null
        set(value) {
            field = value
            titleBar?.setTitle(value)
        }
}
