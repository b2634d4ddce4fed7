package com.dw.artree

/** The signed-in user, as kept by the login in [Prefs]. */
object UserCache {
    @JvmStatic
    fun getId(): Long = Prefs.userId
}
