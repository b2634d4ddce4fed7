/*
 * Holds a name, numeric id, avatar id and ChildUsers list; plain class, so equality is by
 * reference.
 */
package com.dw.artree.model

class OtherModel(
    val name:String,
    val id:Long,
    val avatarId:String,
    val users:List<ChildUsers>
)
