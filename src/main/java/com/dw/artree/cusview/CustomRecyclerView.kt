package com.dw.artree.cusview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/** The list of the recommend header (plate grid, banners). */
class CustomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
