/*
 * Defines how the create-or-edit companion screen and its presenter talk to each other. The view
 * holds the form values, which the presenter reads when it sends a request. The view then receives
 * the success or failure callbacks.
 */
package com.dw.artree.exhibition

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.base.Model
import com.dw.artree.model.BookExhibitionModel
import com.dw.artree.model.CompanionsModel
import com.dw.artree.model.Exhibition
import com.dw.artree.model.ResCreateCompanionsExhibitionModel
import com.dw.artree.model.SelectedExhibition
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

interface CreateExhibitionContract {

    interface Presenter : BasePresenter {

        /**
         * Suggestions for the typed exhibition name, replaced by loadExhibition.
         */
        var associateList: List<Exhibition>

        /**
         * Edits the entry given by companionsItem, while updateExhibition edits selectedItem.
         */
        fun companionsUpdateExhibition()

        fun createExhibition()
        fun updateExhibition()

        fun loadExhibition(name:String)
    }

    interface View : BaseView<Presenter> {
        /**
         * createExhibition sends a request only when this holds an exhibition.
         */
        var selectedExhibition: SelectedExhibition?
        val exhibitionItem: Exhibition?
        fun createSuccess(result: Model<ResCreateCompanionsExhibitionModel>)

        fun createFail(result: String)
        fun updateSuccess(result: Model<ResCreateCompanionsExhibitionModel>)

        fun updateFail(result: String)
        val companionsItem: CompanionsModel?
        var time: String
        var personCount: Int
        var genderFlag: String
        var des: String
        fun loadExhibitionSuccess()
        fun loadExhibitionFail()

        val selectedItem: BookExhibitionModel?
        var name: String
        val autoCompletedTxtAdapter: AutoCompletedTxtAdapter
        var perGenderType: String
        val perNumType: String
        /**
         * Shown when a create or update request starts and hidden when it completes.
         */
        val loadingDialog: QMUITipDialog
    }


}
