/*
 * Holds one user's profile: identity, editable profile fields, education and work lists, art style
 * categories, artist and fan counts kept as strings, and follow state.
 */
package com.dw.artree.model

class UserDetail(
    val id: Long,
    val avatarId: String,
    var nickname: String,
    var gender: NameLabel,
    var cert: NameLabel,
    var city: String,
    var educations: List<Education>,
    var works: List<Work>,
    var studyWith: String,
    var description: String,
    val artistCount: String,
    val fanCount: String,
    var isFollow: Boolean,
    val userArtstyles: List<Category>,
    val userArtstyleSkills: List<Category>
)
