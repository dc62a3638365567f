/*
 * track runs from both onInterceptTouchEvent and onTouchEvent, so it sees every event whichever of
 * them receives it. A drag moves the content's translationX between 0 and the menu's width. A
 * release or a toggle settles it with a 200 ms animation, but open and onMenuChange change at
 * once, not when the animation ends.
 */
package com.ixlara.yk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/** Side menu: child 0 is the menu, child 1 the main content, which opening slides aside by the menu's width. */
class CoordinatorMenu(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface Callback {
        /** The menu starts to open. */
        fun onMenuStart()
        /** The menu has opened or closed. */
        fun onMenuChange()
    }

    private var open = false
    /**
     * false blocks dragging the menu open; closing by drag or tap still works.
     */
    private var scroll = true
    private var callback: Callback? = null
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var dragging = false
    private var tapToClose = false
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private val menuWidth get() = getChildAt(0).width.toFloat()
    private val content get() = getChildAt(1)

    fun setScroll(scroll: Boolean) { this.scroll = scroll }
    fun setCallback(callback: Callback) { this.callback = callback }
    fun isOpened() = open

    fun toggleMenu() {
        // Closing never calls onMenuStart.
        if (open) return closeMenu()
        callback?.onMenuStart()
        settle(true)
    }

    fun closeMenu() = settle(false)

    private fun settle(toOpen: Boolean) {
        content.animate().translationX(if (toOpen) menuWidth else 0f).setDuration(200)
        open = toOpen
        callback?.onMenuChange()
    }

    /** Starts a drag once a horizontal move passes the slop: opening only while scrolling is allowed. */
    private fun track(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x; downY = e.y; startX = content.translationX; dragging = false
                // A down right of the menu's edge while open lands on the shifted content and
                // counts as a tap that closes.
                tapToClose = open && e.x > menuWidth
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                // Only a mostly horizontal move past the slop starts a drag: leftwards when open,
                // rightwards when closed. Other moves leave the children their touch.
                if (!dragging && abs(dx) > slop && abs(dx) > abs(e.y - downY) && (if (open) dx < 0 else scroll && dx > 0)) {
                    dragging = true
                    // Stops a settle in progress so it does not move the content under the finger.
                    content.animate().cancel()
                    if (!open) callback?.onMenuStart()
                }
            }
        }
        // true makes this view intercept, so children get a cancel and the rest of the gesture
        // comes here.
        return dragging || tapToClose
    }

    override fun onInterceptTouchEvent(e: MotionEvent) = track(e)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        track(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (dragging) content.translationX = (startX + e.x - downX).coerceIn(0f, menuWidth)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Past half settles open: with a 280-wide menu, content at 141 opens and content
                // at 140 closes.
                if (dragging) settle(content.translationX > menuWidth / 2) else if (tapToClose) closeMenu()
                dragging = false
                tapToClose = false
            }
        }
        return true
    }
}
