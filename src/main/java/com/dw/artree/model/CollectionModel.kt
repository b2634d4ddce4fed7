/*
 * Holds six read-only Long counts, one for each kind of content.
 */
package com.dw.artree.model

class CollectionModel(val activityCount : Long, val exhibitionCount : Long,val landmarkCount : Long, val topicCount : Long, val articleCount : Long,val artworkCount : Long) {
}
