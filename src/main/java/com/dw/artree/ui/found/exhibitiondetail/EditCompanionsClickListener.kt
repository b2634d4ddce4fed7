/*
 * Opens the exhibition creation screen in edit mode, passing the whole companion entry under the
 * "edit" key of a Bundle.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.os.Bundle
import android.view.View
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.exhibition.CreateExhibitionActivity
import com.dw.artree.model.CompanionsModel

internal class EditCompanionsClickListener(private val companionsItem: CompanionsModel, private val fragment: ExhibitionDetailFragment) : View.OnClickListener{
    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putSerializable("edit", companionsItem)
        // The cast throws if the fragment's activity is null or is not a BaseFragmentActivity.
        CreateExhibitionActivity.startFindExhibitionActivity(fragment.activity as BaseFragmentActivity, bundle)
    }
}
