// Part of the backend replacement (stubs/server): routes of the mall tab (tab 3): goods, cart, addresses, orders (JOBS.md E).
package com.dw.artree.server

object MallRoutes : Routes {
    override val routes = listOf<Route>(
    )
}
