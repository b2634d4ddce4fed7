/*
 * Carries a user id and whether that user is followed.
 */
package com.dw.artree.model

class WebFollow(val userId: String, val follow: Boolean)
