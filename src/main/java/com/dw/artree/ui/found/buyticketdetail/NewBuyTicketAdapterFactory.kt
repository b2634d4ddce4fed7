/*
 * Supplies a new NewBuyTicketAdapter each time it is invoked.
 */
package com.dw.artree.ui.found.buyticketdetail

internal object NewBuyTicketAdapterFactory: () -> NewBuyTicketAdapter {
    override fun invoke() = NewBuyTicketAdapter()
}
