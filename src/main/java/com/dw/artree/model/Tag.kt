/*
 * Minimal read-only id/name pair; equality is by identity, not fields.
 */
package com.dw.artree.model

class Tag(val id:Long,val name:String)
