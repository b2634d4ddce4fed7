/*
 * Carries a single read-only verify flag and nothing else.
 */
package com.dw.artree.model

class CertRealName constructor(
    val verify: Boolean,
)
