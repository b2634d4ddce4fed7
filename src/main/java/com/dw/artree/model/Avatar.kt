/*
 * Plain holder of a read-only name and picture id; equality is by identity.
 */
package com.dw.artree.model

class Avatar(val name: String, val picId: String)
