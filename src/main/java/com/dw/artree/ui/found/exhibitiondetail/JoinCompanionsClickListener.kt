/*
 * Hands a tap on a companion entry's join control to the fragment's presenter, naming the entry by
 * its id.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.view.View
import com.dw.artree.model.CompanionsModel

internal class JoinCompanionsClickListener(private val companionsItem: CompanionsModel, private val fragment: ExhibitionDetailFragment) : View.OnClickListener{
    override fun onClick(view: View) {
        fragment.presenter.joinCompanions(companionsItem.id)
    }
}
