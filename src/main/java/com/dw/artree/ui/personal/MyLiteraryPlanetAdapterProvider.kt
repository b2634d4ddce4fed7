/*
 * A factory function object that returns a new MyLiteraryPlanetAdapter on every call.
 */
package com.dw.artree.ui.personal

import com.dw.artree.ui.personal.topics.MyLiteraryPlanetAdapter

object MyLiteraryPlanetAdapterProvider : (() -> MyLiteraryPlanetAdapter) {
    override fun invoke(): MyLiteraryPlanetAdapter {
        return MyLiteraryPlanetAdapter()
    }
}
