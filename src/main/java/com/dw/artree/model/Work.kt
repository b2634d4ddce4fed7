/*
 * Serializable id, unit, trade and year span; every field except id may be null.
 */
package com.dw.artree.model

import java.io.Serializable

class Work(val id: Long, val unit: String?, val trade: String?, val fromYear: Int?, val toYear: Int?) : Serializable
