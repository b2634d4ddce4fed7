package com.dw.artree.model

/**
 * Wraps a single read-only Boolean, exists, in its own object.
 */
class BooleanResult(val exists: Boolean)
