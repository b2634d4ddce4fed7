/*
 * Makes a LinearLayoutManager page like a pager and reports page events to an OnViewPagerListener.
 * A PagerSnapHelper snaps to whole pages; a child-attach listener reports the first page and pages
 * leaving the screen, scroll overrides record the last scroll direction in drift, and the idle
 * scroll state reports the page settled on. Both helpers are attached when the RecyclerView is.
 */
package com.dw.artree.ui.publish.video

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/** A list that moves one full page at a time (the vertical video feed) and reports its page changes. */
class ViewPagerLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Sign of the last scroll delta: positive or zero means the list last moved toward later
     * items.
     */
    private var drift = 0

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Fires whenever an attach leaves exactly one child laid out, which is the case for
            // the first page of a full-screen feed.
            if (childCount == 1) listener?.onInitComplete(getPosition(view))
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // isNext is true when the last scroll was toward later items, e.g. drift 40 means the
            // page left while moving forward.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        // Removing the listener keeps a later reattach from registering it twice.
        view.removeOnChildAttachStateChangeListener(attachListener)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val page = snapHelper.findSnapView(this) ?: return
            val position = getPosition(page)
            // isBottom marks the last item, e.g. with 5 items settling on position 4 gives true.
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
