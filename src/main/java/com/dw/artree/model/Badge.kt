/*
 * Mutable set of three integer counts, Serializable so Java serialization can carry it whole.
 */
package com.dw.artree.model

import java.io.Serializable

class Badge(var badge: Int, var msgCount: Int, var meCount: Int) : Serializable
