// Part of the backend replacement (stubs/server): routes of the the old Java screens' Volley API, base path cgi-bin/, all GET (JOBS.md 3.1).
package com.dw.artree.server

object OldRoutes : Routes {
    override val routes = listOf<Route>(
    )
}
