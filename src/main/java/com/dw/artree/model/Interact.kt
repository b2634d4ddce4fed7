/*
 * One entry in the latest interactions list: who interacted, of what type, with which user, and an
 * optional target.
 */
package com.dw.artree.model

/**
 * 最新互动
 */
class Interact(
    val momentCreatedDate: String?,
    //创建时间
    val type: NameLabel,  //类型(标签)
    val fromBzuser: User,    //谁互动了我
    val toBzuserId: Long,
    val target: Target?

) {
    /**
     * Target refers to itself through subject and father, so nested targets form a chain.
     */
    inner class Target(
        val id: Long,
        val content: String?,//内容
        val pic: Pic?,
        val user: User,     //谁发的
        val subject: Target?,
        val father: Target?
    )
}
