package com.dw.artree.message

import android.support.v7.widget.RecyclerView
import android.view.View

/** Lays the list out on a phone-sized screen and returns the row view at the adapter position. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The Intent a screen's start(...) builds when called from another screen (an activity context). */
fun startedBy(start: (android.content.Context) -> Unit): android.content.Intent {
    val from = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    start(from)
    return org.robolectric.Shadows.shadowOf(from).nextStartedActivity
}
