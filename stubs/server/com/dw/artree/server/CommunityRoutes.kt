// Part of the backend replacement (stubs/server): routes of the community tab (tab 0) and reading content (JOBS.md B).
package com.dw.artree.server

object CommunityRoutes : Routes {
    override val routes = listOf<Route>(
    )
}
