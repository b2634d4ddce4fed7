/*
 * Holds an exhibition's id, name and working state as a name-label pair.
 */
package com.dw.artree.model

class NoticeExhibition(
    val id: Long,
    val name: String,
    val workingState: NameLabel
)
