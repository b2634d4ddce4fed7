/*
 * Models a map venue as one mutable record: address, opening days and hours, rating floats,
 * counts, related exhibitions, artworks and users, and the viewer's own flags. It implements
 * ClusterItem so a Baidu map cluster layer can read its position and marker icon from it, and
 * Serializable so the whole object graph can go through Java serialization.
 */
package com.dw.artree.model

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.model.LatLng
import com.dw.artree.R
import com.dw.artree.baiduutils.ClusterItem
import java.io.Serializable

/**
 * Every parameter has a default, so an empty Landmark can be built: ids -1, city City(-1, ""),
 * strings empty, lists empty, nullables null. Java serialization of an instance throws unless each
 * non-null nested object, including whatever ceVenueId holds, is itself Serializable.
 */
class Landmark(
    var id: Long = -1,
    var plateId: Long = -1,
    var city: City = City(-1,""),
    var name: String = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var address: String = "",
    var description: String = "",
    var tel: String = "",
    var phone: String = "",
    var monday: Boolean = false,
    var tuesday: Boolean = false,
    var wednesday: Boolean = false,
    var thursday: Boolean = false,
    var friday: Boolean = false,
    var saturday: Boolean = false,
    var sunday: Boolean = false,
    var openTime: String = "",
    var closeTime: String = "",
    val light: Int = 0,
    val clickCount: Int = 0,
    val surroundings: Float = 0f,
    val service: Float = 0f,
    val experience: Float = 0f,
    val traffic: Float = 0f,
    val facilities: Float = 0f,
    val creatorId: Long = 0,
    var picId: String? = "",
    val workingCount: Int = 0,
    val isWorking:Boolean = false,
    var pinyinFirst: String="",
    var creator: User? = null,
    var friendlyOpenDay: String = "",
    var lightUsersCount: Int = 0,
    var evaluationCount: Int = 0,
    var score: Float = 0f,
    var exhibitionCount: Int = 0,
    var activityCount: Int = 0,
    var exhibitions: List<Exhibition> = listOf(),
    var activities: List<Exhibition> = listOf(),
    var artworkCount: Int = 0,
    var artworks: List<Artwork> = listOf(),
    var staffs: List<User> = listOf(),
    var artists: List<User> = listOf(),
    var lightUsers: List<User> = listOf(),
    var isStaff: Boolean = false,
    var isArtist: Boolean = false,
    var mySignCount: Int = 0,
    var isSign: Boolean = false,
    var staffRequest: StaffRequest? = null,
    var artistRequest: ArtistRequest? = null,
    var commentCount: Int = 0,
    var isCollect: Boolean = false,
    var editState: NameLabel? = null,
    val ceVenueId: Any? = null,
    val cityId: Int = 0,
    val createdDate: String = "",
    val distance: Int = 0,
    val isDel: Boolean = false,
    val lastModifiedDate: String = ""
) : Serializable, ClusterItem {
    // Built afresh on each call from lat and lng, so edits to those vars move the marker;
    // untouched defaults place it at latitude 0.0, longitude 0.0.
    override fun getPosition(): LatLng {
        return LatLng(lat,lng)
    }

    // Every Landmark returns the same small landmark mipmap as its icon, whatever its fields hold.
    override fun getBitmapDescriptor(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(R.mipmap.ic_maps_landmark_small)
    }
}
