// Part of the backend replacement (stubs/server): routes of the same city tab (tab 1): exhibitions, landmarks, tickets, companions (JOBS.md C).
package com.dw.artree.server

object SameCityRoutes : Routes {
    override val routes = listOf<Route>(
    )
}
