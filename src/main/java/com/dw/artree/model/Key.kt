/*
 * Named, id-tagged list of Btn entries; data class gives value equality and copy.
 */
package com.dw.artree.model

data class Key(val btns: List<Btn>, val name: String, val id: Long)
