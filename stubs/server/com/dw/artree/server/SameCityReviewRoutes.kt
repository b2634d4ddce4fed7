// Part of the backend replacement (stubs/server): same-city review routes not in SameCityRoutes.
package com.dw.artree.server

object SameCityReviewRoutes : Routes {
    /** A review's detail as the exhibition review screen reads it (CommunityRoutes): landmark reviews are posts of dtype "evaluation" too. */
    private val evaluationDetail by lazy { CommunityRoutes.routes.first { it.method == "GET" && it.path == "v1/exhibition_evaluations/{id}" } }

    override val routes = listOf(
        get("v1/landmark_evaluations/{id}", "ExhibitionReviewDetail") { r -> evaluationDetail.handler(r) }
    )
}
