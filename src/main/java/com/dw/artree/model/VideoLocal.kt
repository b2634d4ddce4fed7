/*
 * Pairs a local video path with a pin path as item type 2.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class VideoLocal constructor(var videoPath: String, var pinPath: String) : MultiItemEntity {
    override fun getItemType() = 2
}
