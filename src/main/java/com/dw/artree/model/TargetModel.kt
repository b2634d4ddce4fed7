/*
 * Holds one fully populated record with its text, author, location, counters, pricing and
 * pictures, and copies each constructor argument into a same-named property. Only likeCount,
 * isDel, isLike and score can change after construction; everything else is read-only. Because
 * this is a plain class and not a data class, two instances are equal only when they are the same
 * object.
 */
package com.dw.artree.model

class TargetModel(title: String?, authorId: Long, categoryId: Long,
                  category: CategoryModel, content: String?,
                  coverId: String?, cover: Pic?, mainPicId: String?, mainPic: MainPicModel?,
                  lastReplyTime: String?, likeCount: Long,
                  lng: Double, lat: Double, clickCount: Long, commentCount: Long,
                  location: String?, recommendWeight: Int, recommendTime: String?, isLock: Boolean, isDel: Boolean,
                  createdDate: String?, lastModifiedDate: String?,
                  id: Long, author: Author?,
                  momentCreatedDate: String?, isLike: Boolean, tag: Tag, op: Op, name: String?, authorName: String?,
                  picId: String, light: Int, address: String, landmark: LandMarkModel,
                  workingState: NameLabel, worthy: Double, pics: MutableList<Pic>?,
                  sell: Sell, price: Long, lowestPrice: Double, highestPrice: Double,
                  expireDays: Int, exhibitionCount: Int, score: Float? = 0f, startDay: String) {
    val title: String? = title
    val name: String? = name
    val authorId: Long = authorId
    val categoryId: Long = categoryId
    val category: CategoryModel = category
    val content: String? = content
    val coverId: String? = coverId
    val cover: Pic? = cover
    val mainPicId: String? = mainPicId
    val mainPic: MainPicModel? = mainPic
    val lastReplyTime: String? = lastReplyTime
    /**
     * This is mutable so the count can be updated on an existing instance. This class does not
     * keep it in step with isLike.
     */
    var likeCount: Long = likeCount
    val lng: Double = lng
    val lat: Double = lat
    val clickCount: Long = clickCount
    val commentCount: Long = commentCount
    val location: String? = location
    val recommendWeight: Int = recommendWeight
    val recommendTime: String? = recommendTime
    val isLock: Boolean = isLock
    /**
     * This is mutable, unlike isLock. Nothing here keeps it consistent with other fields.
     */
    var isDel: Boolean = isDel
    val createdDate: String? = createdDate
    val lastModifiedDate: String? = lastModifiedDate
    val id: Long = id
    val author: Author? = author
    val momentCreatedDate: String? = momentCreatedDate
    var isLike: Boolean = isLike
    val tag: Tag = tag
    val op: Op = op
    val authorName: String? = authorName
    val picId: String = picId
    val light: Int = light
    val address: String = address
    val landmark: LandMarkModel = landmark
    val workingState: NameLabel = workingState
    val worthy: Double = worthy
    val pics: MutableList<Pic>? = pics
    val sell: Sell = sell
    val price: Long = price
    val lowestPrice: Double = lowestPrice
    val highestPrice: Double = highestPrice
    val expireDays: Int = expireDays
    /**
     * Its type is inferred as Int from the constructor parameter.
     */
    val exhibitionCount = exhibitionCount
    /**
     * It defaults to 0f when the caller omits it, but null can still be passed or assigned later.
     */
    var score: Float? = score
    val startDay: String = startDay
}
