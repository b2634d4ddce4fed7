/*
 * Plain holder pairing an Int id with a companion tag string.
 */
package com.dw.artree.model

class ResJoinCompanionsModel(
    val id: Int,
    val companionTag: String
)
