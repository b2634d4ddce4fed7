// Part of the backend replacement (stubs/server): routes of the publishing topics, articles, videos (JOBS.md D).
package com.dw.artree.server

object PublishRoutes : Routes {
    override val routes = listOf<Route>(
    )
}
