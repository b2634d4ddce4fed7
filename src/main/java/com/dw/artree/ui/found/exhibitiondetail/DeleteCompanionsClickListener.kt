/*
 * Asks the user to confirm, then has the fragment's presenter delete one companion entry by its
 * id.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.view.View
import com.dw.artree.DialogUtils
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.CompanionsModel

internal class DeleteCompanionsClickListener(private val companionsItem: CompanionsModel, private val fragment: ExhibitionDetailFragment) : View.OnClickListener{
    override fun onClick(view: View) {

        DialogUtils.showOperDialog(fragment.context!!, "确认删除该约伴吗?", "取消", "确认", object : UnbindCallbackListener {
            override fun callUnbind() {
                // Only the confirm path reaches this call; cancel below does nothing, so the entry
                // stays.
                fragment.presenter.delCompanions(companionsItem.id)
            }

            override fun cancel() {}
        })


    }
}
