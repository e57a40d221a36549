/*
 * Wraps NestedScrollView so that scrolling can be switched on and off at runtime through
 * canScroll.
 */
package com.fenrizo.gaoqing.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    /**
     * When false, both overrides return false without calling super, so this view neither
     * intercepts nor consumes touches.
     */
    var canScroll: Boolean = true

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) super.onTouchEvent(ev) else false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) super.onInterceptTouchEvent(ev) else false
    }
}
