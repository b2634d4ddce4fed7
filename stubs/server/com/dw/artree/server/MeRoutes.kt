// Part of the backend replacement (stubs/server): routes of the me tab (tab 4): profile, social graph, collections, coupons, settings (JOBS.md G).
package com.dw.artree.server

object MeRoutes : Routes {
    override val routes = listOf<Route>(
    )
}
