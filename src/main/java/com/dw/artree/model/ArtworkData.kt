/*
 * Wraps an ArtworkReviewDetail with a similarReason that defaults to an empty string, and extends
 * CommonConfig.
 */
package com.dw.artree.model

class ArtworkData(var data: ArtworkReviewDetail, var similarReason: String = ""): CommonConfig()
