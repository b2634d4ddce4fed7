/*
 * Tree node for a region, with nested sub-regions held in children.
 */
package com.dw.artree.model

data class Region(
     val id: Long,
     val regionLevel: RegionLevel,
     val regionCode: String,
     val regionName: String,
     val children: List<Region>
)
