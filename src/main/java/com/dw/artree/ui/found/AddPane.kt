/*
 * Shows a full-screen popup menu over the parent view whose three buttons start adding an art
 * landmark, an art exhibition or an art activity. show() must run first: it inflates the menu,
 * creates the popup, wires the buttons and then offsets and animates them. A button tap closes the
 * popup and passes an action code to checkCertRealname. That method requires a bound phone number
 * and asks the server for an item of that kind still under review. It then either opens the
 * matching editor or shows one of the two inner dialogs.
 */
package com.dw.artree.ui.found

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.ExhibitionCheck
import com.dw.artree.model.LandmarkCheck
import com.dw.artree.model.User
import com.dw.artree.ui.found.exhibitionedit.ExhibitionSelectLandmarkFragment
import com.dw.artree.ui.found.landmarkedit.LandmarkEditActivity
import com.dw.artree.ui.personal.config.ConfigBindPhoneFragment
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder

/**
 * cityId is only read when starting the exhibition or activity flow; fragment supplies the context
 * and hosts the dialogs; parent is the view the popup is shown over.
 */
class AddPane constructor(var cityId: Long,
                          val fragment: BaseFragment,
                          val parent: View) {
    /**
     * Assigned only in show(), so calling dismiss() or showFabMenu() before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popupWindow: PopupWindow

    fun show() {
        val contentView = LayoutInflater.from(fragment.context)
                .inflate(R.layout.fab_menu_found, null)
        popupWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // With focus and outside touches off, tapping outside the popup does not close it; only
        // the three item buttons and the close button do.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        contentView.apply {
            val fab1 = findViewById<View>(R.id.fab1)
            val fab2 = findViewById<View>(R.id.fab2)
            val fab3 = findViewById<View>(R.id.fab3)
            val close = findViewById<View>(R.id.close_iv)

            fab1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The popup is dismissed before the phone and server checks, so it is already
                    // gone when a dialog or editor appears.
                    hideFabMenu()
                    popupWindow.dismiss()
                    //艺术地标
                    checkCertRealname(0)
                }

            })
            fab2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    hideFabMenu()
                    popupWindow.dismiss()
                    //艺术展览
                    checkCertRealname(1)
                }

            })
            fab3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    hideFabMenu()
                    popupWindow.dismiss()
                    //艺术活动
                    checkCertRealname(2)
                }

            })

            close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    hideFabMenu()
                    // Unlike the item buttons, the close button waits 300 ms before dismissing the
                    // popup.
                    close.postDelayed({
                        dismiss()
                    }, 300)
                }

            })
        }

        // The buttons are offset and animated only after the popup is on screen.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)

        showFabMenu()

    }

    internal fun dismiss() {
        popupWindow.dismiss()
    }

    internal fun hideFabMenu() {
    }

    /**
     * Each button is measured with UNSPECIFIED specs to get its natural size, then its margins are
     * shifted by a fraction of that size and its show animation starts. The shifts add to the
     * current margins, but show() inflates a fresh layout every time, so they start from the
     * layout's values and do not build up across repeated shows.
     */
    private fun showFabMenu() {
        popupWindow.contentView.findViewById<View>(R.id.fab1)
                .apply {
                    val fab1 = findViewById<View>(R.id.fab1)
                    // Measuring here gives measuredHeight and measuredWidth before the popup's own
                    // layout pass has sized the button.
                    fab1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    val params = layoutParams as FrameLayout.LayoutParams
                    // For example, a button measuring 100 px tall gets its bottom margin raised by
                    // 80 px.
                    params.bottomMargin +=
                            (fab1.measuredHeight * 0.8).toInt()
                    params.rightMargin += (fab1.measuredWidth * 0.0).toInt()
                    // Assigning the params back makes the view lay out again with the new margins.
                    fab1.layoutParams = params
                    fab1.startAnimation(AnimationUtils.loadAnimation(fab1.context, R.anim.fab1_found_show))
                    fab1.isClickable = true
                }


        popupWindow.contentView.findViewById<View>(R.id.fab2)
                .apply {
                    val fab2 = this
                    fab2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    val params = fab2.layoutParams as FrameLayout.LayoutParams
                    params.bottomMargin +=
                            (fab2.measuredHeight * 0.0).toInt()
                    // A 100 px wide button gets its right margin raised by 60 px.
                    params.rightMargin += (fab2.measuredWidth * 0.6).toInt()
                    fab2.layoutParams = params
                    fab2.startAnimation(AnimationUtils.loadAnimation(fab2.context, R.anim.fab2_found_show))
                    fab2.isClickable = true
                }


        popupWindow.contentView.findViewById<View>(R.id.fab3)
                .apply {
                    val fab3 = this
                    fab3.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    val params = fab3.layoutParams as FrameLayout.LayoutParams
                    // This margin is reduced, not raised: a button 100 px tall and 100 px wide
                    // loses 100 px of bottom margin and gains 20 px of right margin.
                    params.bottomMargin -=
                            (fab3.measuredHeight * 1.0).toInt()
                    params.rightMargin += (fab3.measuredWidth * 0.2).toInt()
                    fab3.layoutParams = params
                    fab3.startAnimation(AnimationUtils.loadAnimation(fab3.context, R.anim.fab3_found_show))
                    fab3.isClickable = true
                }
    }

    /*
    0 创建艺术地标
    1 创建艺术展览
    2 创建艺术活动
     */
    private fun checkCertRealname(action: Int) {
        // The user record is stored as JSON in Prefs and parsed with Gson, and only its mobile
        // field is used.
        var phone = GsonBuilder().create()
                .fromJson(Prefs.user, User::class.java).mobile
        // With no phone number the bind-phone dialog is shown and no server request is made.
        if (phone.isNullOrEmpty()) {
            CertDialogBuilder(fragment).show()
        } else {
            // The action codes match the comment above the method; any other value does nothing.
            when (action) {
                0 ->
                    Domains.landmarkDomain.loadByChecking()
                            .enqueue(object : AbsCallback<LandmarkCheck>() {
                                override fun onBusinessSuccess(model: Model<LandmarkCheck>) {
                                    // A null data field means no item of this kind is returned as
                                    // under review, so the editor opens; otherwise the dialog
                                    // names the returned item.
                                    if (null == model.data) {
                                        ActivityUtils.startActivity(LandmarkEditActivity::class.java)
                                    } else {
                                        CheckingDialogBuilder(fragment, "你添加的艺术地标【${model.data!!.name}】")
                                                .show()
                                    }
                                }
                            })
                1 ->
                    Domains.exhibitionDomain.loadByChecking("EXHIBITION")
                            .enqueue(object : AbsCallback<ExhibitionCheck>() {
                                override fun onBusinessSuccess(model: Model<ExhibitionCheck>) {
                                    if (null == model.data) {
                                        // The host fragment's context must be a
                                        // BaseFragmentActivity, or this cast throws
                                        // ClassCastException.
                                        ExhibitionSelectLandmarkFragment
                                                .start(fragment.context as BaseFragmentActivity,
                                                        cityId,
                                                        true)
                                    } else {
                                        CheckingDialogBuilder(fragment, "你添加的展览【${model.data!!.name}】")
                                                .show()
                                    }
                                }
                            })
                // The same check for an activity, with "ACTIVITY" and a false flag.
                2 -> Domains.exhibitionDomain.loadByChecking("ACTIVITY")
                        .enqueue(object : AbsCallback<ExhibitionCheck>() {
                            override fun onBusinessSuccess(model: Model<ExhibitionCheck>) {
                                if (null == model.data) {
                                    ExhibitionSelectLandmarkFragment
                                            .start(fragment.context as BaseFragmentActivity,
                                                    cityId,
                                                    false)
                                } else {
                                    CheckingDialogBuilder(fragment, "你添加的活动【${model.data!!.name}】")
                                            .show()
                                }
                            }
                        })
            }
        }
    }

    /**
     * This builder's content prompts the user to bind a phone number before adding anything; its
     * confirm button opens the bind-phone screen.
     */
    inner class CertDialogBuilder(val fragment: BaseFragment)
        : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?)
                : View {

            val view = inflate(fragment.context!!, R.layout.dialog_cert_before_add)
            val confirm = view.findViewById<TextView>(R.id.confirm_cert_tv)
            // These texts are set in code, so they replace whatever the layout defines.
            confirm.text = "前往绑定"
            val desc = view.findViewById<TextView>(R.id.desc_tv)
            desc.text = "只有绑定手机号才能添加艺术地标，展览，活动哦~"
            confirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                    // The dialog is closed before the bind-phone fragment is pushed.
                    fragment.startFragment(ConfigBindPhoneFragment())
                }

            })
            // The del_img view only closes the dialog.
            view.findViewById<View>(R.id.del_img)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
            return view
        }

        /**
         * Both setTitle overrides ignore their argument and pass a fixed -1 or "" to the
         * superclass instead of the caller's title.
         */
        override fun setTitle(resId: Int): QMUIDialogBuilder<QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }
    }

    /**
     * The given title is placed in the tip_tv text view inside the content rather than in the
     * dialog's title.
     */
    inner class CheckingDialogBuilder(val fragment: BaseFragment, val title: String)
        : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?)
                : View {

            val view = inflate(fragment.context!!, R.layout.dialog_checking_before_add)
            val tipTv = view.findViewById<TextView>(R.id.tip_tv)
            tipTv.text = title
            return view
        }


    }

}
