/*
 * A cluster map item for a named position. Every marker built from it uses the small landmark
 * icon.
 */
package com.dw.artree.model

import android.content.Context
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.model.LatLng
import com.dw.artree.R
import com.dw.artree.baiduutils.ClusterItem

/**
 * A landmark's marker on the clustered map: its position and name.
 */
class MyItem(private val latLng: LatLng, val name: String, val context: Context?) : ClusterItem {
    override fun getPosition(): LatLng = latLng

    /**
     * Builds a new descriptor from the resource on each call.
     */
    override fun getBitmapDescriptor(): BitmapDescriptor =
        BitmapDescriptorFactory.fromResource(R.mipmap.ic_maps_landmark_small)
}
