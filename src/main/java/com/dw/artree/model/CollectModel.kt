/*
 * Holds mutable paging counts and the page number, plus the hasNext and hasContent flags.
 */
package com.dw.artree.model

import java.io.Serializable

class CollectModel constructor(
    var totalElement: Int,
    var totalPackage: Int,
    var size: Int,
    var page: Int,
    var hasNext: Boolean,
    var hasContent: Boolean,
) : Serializable
