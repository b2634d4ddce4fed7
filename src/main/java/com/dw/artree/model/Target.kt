/*
 * Holds an optional id, picture, working state and exhibition, each fixed after construction.
 */
package com.dw.artree.model

class Target(id: Long?, pic: Pic?, workingState: NameLabel?, exhibition: NoticeExhibition?) {
    val id: Long? = id
    val pic: Pic? = pic
    val workingState: NameLabel? = workingState
    val exhibition: NoticeExhibition? = exhibition
}
