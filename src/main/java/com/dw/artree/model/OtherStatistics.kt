/*
 * Holds two Long counts, exhibitions and landmarks; plain class, so equality is by reference.
 */
package com.dw.artree.model

class OtherStatistics(
    val exhibitionCount:Long,
    val landmarkCount:Long
)
