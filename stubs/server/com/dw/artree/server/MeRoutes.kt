// Part of the backend replacement (stubs/server): routes of the me tab (tab 4): profile, social graph, collections, coupons, settings (JOBS.md G).
package com.dw.artree.server

import java.text.SimpleDateFormat
import java.util.Calendar

object MeRoutes : Routes {
    override val routes = listOf(
        // a user's summary; "plates" counts the user's posts per home plate
        get("v1/users/{id}/summary", "User") { r ->
            val u = r.store.require("users", r.id)
            Views.user(r.store, u, r.userId)!!.apply {
                add("plates", arr(r.store.filter("posts") { it.l("authorId") == u.id && !it.b("isDel") }.groupBy { it.l("plateId") }
                        .mapNotNull { (plateId, posts) -> r.store.get("homePlates", plateId)?.let { obj("count" to posts.size, "plate" to it) } }))
            }
        },
        // daily sign-in state (the community top bar and the sign-in screen read it); "signs" rows are userId + day
        get("v1/starforces/dailysign", "SignBean") { r ->
            val uid = r.me().id
            val days = r.store.filter("signs") { it.l("userId") == uid }.mapNotNull { it.s("day") }.toSet()
            val cal = Calendar.getInstance()
            val today = day(cal)
            if (today !in days) cal.add(Calendar.DATE, -1)
            var run = 0
            while (day(cal) in days) { run++; cal.add(Calendar.DATE, -1) }
            obj("todaySigned" to (today in days), "signDays" to run,
                "starCount" to r.store.filter("starforces") { it.l("userId") == uid }.sumOf { it.l("count") ?: 0L })
        },
        post("v1/starforces/dailysign") { r ->
            val uid = r.me().id
            val today = day(Calendar.getInstance())
            if (r.store.count("signs") { it.l("userId") == uid && it.s("day") == today } > 0) throw ApiException("1", "今天已经签到过了")
            r.store.insert("signs", obj("userId" to uid, "day" to today))
            null
        }
    )

    private fun day(cal: Calendar) = SimpleDateFormat("yyyy-MM-dd").format(cal.time)
}
