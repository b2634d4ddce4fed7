/*
 * Empty class with no fields; since it is not a data class, equality falls back to object
 * identity.
 */
package com.dw.artree.model

class LoadStart
