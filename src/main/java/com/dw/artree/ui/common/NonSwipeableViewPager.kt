/*
 * Swaps ViewPager's private mScroller field for a Scroller with a decelerating curve and a fixed
 * 350ms duration. It also ignores all touch input, so pages change only when code sets the current
 * item, and then with that animation. Both constructors install the scroller.
 */
package com.dw.artree.ui.common

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import com.qmuiteam.qmui.widget.QMUIViewPager

/**
 * 功能描述：上下左右都不可滑动的viewpager
 */
class NonSwipeableViewPager : QMUIViewPager {

    constructor(context: Context) : super(context) {
        //反射机制实现对切换动画的修改，Viewpager里有个私有属性mScroller是Scroller的实例
        //我们在代码中动态设置这个属性
        setMyScroller()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setMyScroller()
    }

    /**
     * Reflection reads the field declared on ViewPager; if it fails, the stack trace is printed
     * and the default scroller stays.
     */
    private fun setMyScroller() {
        try {
            val viewpager = ViewPager::class.java
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller.set(this, MyScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    inner class MyScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

        //使页面切换的时间为350毫秒
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // The duration passed in is ignored, so every page change animates for 350ms.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }

    /**
     * Returning false here and in onTouchEvent means the pager never intercepts or consumes
     * touches, so swipes never change pages.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
