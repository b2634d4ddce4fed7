/*
 * Defines how the edit-artwork screen and its presenter work together. View exposes the form
 * widgets, values parsed from them, and argument values such as the collection, landmark and
 * image. It also carries mutable state the presenter can write back, like category and style ids,
 * picture id, selected pictures and dimensions. Presenter offers only loading categories and
 * publishing, and the view reports the end of publishing through publishComplete.
 */
package com.dw.artree.ui.personal.artworks

import android.support.v7.widget.SwitchCompat
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ArtStyleCategory
import com.dw.artree.model.Category
import com.dw.artree.model.Pic
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

interface EditArtworkContract {
    interface View: BaseView<Presenter> {

        abstract val topbar: QMUITopBar

        abstract val sizeTV: TextView

        abstract val categoryTV: TextView

        abstract val certNoET: EditText

        abstract val certNoLL: LinearLayout

        abstract val editNoET: EditText

        abstract val editCountET: EditText

        abstract val mainPicIV: ImageView

        abstract val detailPicLL: LinearLayout

        abstract val picCountTV: TextView

        abstract val priceET: EditText

        abstract val priceLL: LinearLayout

        abstract val nameET: EditText

        abstract val authorET: EditText

        abstract val createYearET: EditText

        /**
         * Nullable, so a publish path must handle a missing or unparsed year.
         */
        abstract val createYear: Int?

        abstract val introET: EditText

        abstract val hasCertSwitch: SwitchCompat

        abstract val hasCert: Boolean

        abstract val sellSwitch: SwitchCompat

        abstract val selectCategoriesLL: LinearLayout

        abstract val selectSizeLL: RelativeLayout

        /**
         * Receiver the view supplies for upload progress broadcasts from the upload service.
         */
        abstract val uploadSBR: UploadServiceBroadcastReceiver

        abstract val publishTip: QMUITipDialog

        /**
         * Mutable so the presenter or selection screens can store the chosen category.
         */
        abstract var categoryId: Long

        abstract var artstyleId: Long

        abstract val platesId: Long

        abstract val name: String

        abstract val sell: String

        abstract val price: Int

        abstract val editCount: Int

        abstract val editNo: Int

        abstract val intro: String

        abstract val argArtCollectionId: Long

        abstract val argLandmarkId: Long

        abstract val certNo: String

        abstract val author: String

        /**
         * Writable current image, separate from argImage, which is the value passed in.
         */
        abstract var image: LocalMedia

        abstract val argImage: LocalMedia

        abstract var picId: String

        /**
         * Nullable until categories are set.
         */
        abstract var category: List<ArtStyleCategory>?

        abstract val selectedCategory: Category?

        abstract var selectedPics: Array<Pic>

        /**
         * Width, height and length are writable so the size picker can store them.
         */
        abstract var width: Int

        abstract var height: Int

        abstract var length: Int

        /**
         * Navigation hooks the presenter can trigger without knowing the screens involved.
         */
        fun openSelectDetailPicUI()
        fun openTakePhotoUI()
        fun openSelectSizeUI()
        fun openSelectCategoriesUI()

        fun upload()
        /**
         * Lets the presenter tell the view that publishing has finished.
         */
        fun publishComplete()
    }
    interface Presenter: BasePresenter {

        fun loadCategory()

        fun publish()
    }
}
