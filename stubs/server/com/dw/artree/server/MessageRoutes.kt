// Part of the backend replacement (stubs/server): routes of the messages and chat (JOBS.md F).
package com.dw.artree.server

object MessageRoutes : Routes {
    override val routes = listOf<Route>(
    )
}
