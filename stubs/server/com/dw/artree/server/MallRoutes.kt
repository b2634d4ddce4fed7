// Part of the backend replacement (stubs/server): routes of the mall tab (tab 3): goods, cart, addresses, orders (JOBS.md E).
package com.dw.artree.server

object MallRoutes : Routes {
    override val routes = listOf(
        get("v1/eshop/goods/types", "MallTitleType") { r -> r.store.filter("goodsTypes") { !it.b("deleted") } },
        // home modules with their goods (deleted goods left out, at most limitCount)
        get("v1/eshop/homemodules", "MallHome") { r ->
            r.store.filter("homeModules") { !it.b("deleted") }.sortedBy { it.l("ordinal") ?: it.id }.map { m ->
                val goods = (m.getAsJsonArray("goodsIds") ?: arr(emptyList())).mapNotNull { r.store.get("goods", it.asLong) }.filter { !it.b("isDel") }
                m.copy().apply {
                    add("goodsList", arr(goods.take((m.l("limitCount") ?: goods.size.toLong()).toInt()).map { g ->
                        obj("id" to g.id, "goodsId" to g.id, "moduleId" to m.id, "goods" to g, "createdDate" to m.s("createdDate"))
                    }))
                }
            }
        }
    )
}
