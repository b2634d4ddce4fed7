/*
 * Builds and shows the app's modal dialogs and bottom sheets. Each function in the companion
 * object constructs one nested builder or sheet and immediately calls show() on it. Apart from two
 * classes that build a plain AlertDialog in their own show(), every nested class extends one of
 * three QMUI bases. AutoResizeDialogBuilder subclasses override onBuildContent and return an
 * inflated root. CustomDialogBuilder subclasses set a layout in onCreateContent, delegate to
 * super, then look up views in the parent. QMUIBottomSheet subclasses set their content in
 * onCreate. Most clicks dismiss first and then notify a caller-supplied listener; a few notify
 * first or leave the dialog open, so callers must check each class before relying on the order.
 */
package com.dw.artree

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.dueeeke.videoplayer.util.PlayerUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.GlideUtils
import com.dw.artree.cuslistener.ViewOnClickListener
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.logicinter.ConfirmCancelListener
import com.dw.artree.logicinter.DialogCallBackListener
import com.dw.artree.logicinter.GiftCallBackListener
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.logicinter.ShareCallbackListener
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.logicinter.WebCallbackListener
import com.dw.artree.model.ArtStyleCategory
import com.dw.artree.model.Type
import com.dw.artree.model.User
import com.dw.artree.ui.personal.config.ConfigBindPhoneFragment
import com.dw.artree.update.UpdateUtils
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog.AutoResizeDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog.CustomDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder

/**
 * Holds no instance state of its own; it only groups the companion entry points and the nested
 * dialog classes that those entry points construct.
 */
class DialogUtils {
    /**
     * Every entry point creates a fresh builder or sheet per call, so no selection, text or
     * listener carries over from one shown dialog to the next.
     */
    companion object {

        /**
         * 前往认证身份证的对话框
         */
        fun showCertDialog(fragment: BaseFragment, text: String) {
            // Unlike showBindPhoneDialog(fragment, text), the identity dialog built here wires no
            // navigation; its only click handler closes it.
            val certDialog = IdentityCertDialogBuilder(fragment, text)
            certDialog.show()
        }

        /**
         * 显示菜单
         */
        fun showMenuDialog(
            fragment: BaseFragment,
            listener: MenuCallbackListener,
            isDelel: Boolean,
            isReport: Boolean
        ) {
            // The fragment overload builds MenuDialogBuilder and the Context overload below builds
            // MenuDialogBuilde; both inflate menu_dialog_layout and wire the same rows. isDelel
            // controls the delete row, and isReport controls the reply and report rows together.
            val menuDialog = MenuDialogBuilder(fragment, listener, isDelel, isReport)

            menuDialog.show()
        }

        fun showMenuDialog(
            context: Context,
            listener: MenuCallbackListener,
            isDelel: Boolean,
            isReport: Boolean
        ) {
            // Use this overload where only a Context is available; the resulting sheet behaves row
            // for row like the fragment version.
            val menuDialog = MenuDialogBuilde(context, listener, isDelel, isReport)

            menuDialog.show()
        }

        fun showUploadWorkMenuDialog(
            fragment: BaseFragment,
            listener: WebCallbackListener
        ) {
            // The sheet reports web, camera or photo through the listener; cancelling it or
            // tapping the backdrop calls nothing on the listener.
            val menuDialog = UploadWorkMenuDialogBuilder(fragment, listener)

            menuDialog.show()
        }

        fun showBindPhoneDialog(
            context: Context,
            text: String,
            listener: ConfirmCancelListener
        ) {
            // This overload hands the confirm tap to the listener, whereas the fragment overload
            // below navigates to ConfigBindPhoneFragment by itself.
            val menuDialog = PhoneNumberDialogBuilder(context, text, listener)

            menuDialog.show()
        }

        /**
         * 绑定手机的对话框
         */
        fun showBindPhoneDialog(fragment: BaseFragment, text: String) {
            // The fragment is needed here because CertDialogBuilder calls fragment.startFragment
            // after the user confirms.
            val certDialog = DialogUtils.CertDialogBuilder(fragment, text)
            certDialog.show()
        }

        fun showShareDialog() {
        }

        fun showServicePhone(context: Context, servicePhone: String, listener:ConfirmCancelListener){
            // The dialog only displays servicePhone; the confirm tap is reported to the listener,
            // which decides what happens next.
            val callPhoneDialog = showCallPhoneDialogBuilder(context, servicePhone, listener)
            callPhoneDialog.show()

        }

        /**
         * 评论的分享对话框
         */
        fun showShareAppComment(
            fragment: BaseFragment, title: String, comment: String, url: String, listener: ShareCallbackListener) {
            // The title argument is stored in the builder's author field and appears after a "by"
            // prefix. The builder's own show() creates a plain AlertDialog rather than a QMUI
            // dialog.
            val certDialog = ShareCommitAppDialogBuilder(fragment, title, comment, url, listener)
            certDialog.show()
        }

        fun showUnbindDialog(
            context: BaseFragmentActivity,
            title: String?,
            content: String?,
            noTxt: String?,
            yestxt: String?,
            listener: UnbindCallbackListener
        ) {
            // context must be a BaseFragmentActivity because that is the type
            // showUnbindDialogBuilder's constructor takes.
            val unbindDialog = DialogUtils.showUnbindDialogBuilder(
                context, title, content, noTxt, yestxt, listener
            )

            unbindDialog.show()
        }



        /**
         * 选择风格分类
         */
        fun showCategoryDialog(acticity: Context,category: List<ArtStyleCategory>,wheelview1Listener: WheelViewCallbackListenter){
            // category must contain at least one entry, and its first entry at least one art
            // style. The sheet reads element 0 of both lists while it is being created.
            val categoryDialogBuilde=CategoryDialogBuilder(acticity,category,wheelview1Listener)
            categoryDialogBuilde.show()
        }

        /***
         * 操作弹窗
         */
        fun showOperDialog(
            context: Context,
            content: String?,
            noTxt: String?,
            yestxt: String?,
            listener: UnbindCallbackListener
        ) {
            // The yes button reports through UnbindCallbackListener.callUnbind, so that interface
            // serves here as a generic confirm/cancel pair rather than anything unbind-specific.
            val showOperDialog = DialogUtils.ShowOperDialogBuilder(
                context, content, noTxt, yestxt, listener
            )

            showOperDialog.show()
        }

        /***
         * 移除成员弹窗
         */
        fun showRemoveMemberDialog(
            context: Context,
            content: String?,
            noTxt: String?,
            yestxt: String?,
            listener: UnbindCallbackListener
        ) {
            // content fills the builder's name field and is shown in the layout's name_tv view.
            val showOperDialog = DialogUtils.ShowRemoveMemberDialogBuilder(
                context, content, noTxt, yestxt, listener
            )

            showOperDialog.show()
        }

        /***
         * 查看物流信息
         */
        fun showExpressOrderNoDialog(
            context: Context,
            content: String?,
            noTxt: String?
        ) {
            // content becomes the express company and noTxt becomes the order number. A null or
            // empty value for either shows the same placeholder text.
            val showExpressDialog = DialogUtils.ShowExpressDialogBuilder(
                context, content, noTxt
            )

            showExpressDialog.show()
        }

        fun isWifiDialog(context: Context, title: String, content:String, cancel:String, yes:String, listener: ConfirmCancelListener){
            // title, content and both button labels are shown as given. Each button dismisses the
            // dialog before calling cancel or confirm.
            val wifiDialog = ShowWifiDialog(context, title, content, cancel, yes, listener)
            wifiDialog.show()
        }

        fun messageDialog(context: Context, message: String, cancel:String, yes:String, listener: DialogCallBackListener){
            // ShowMessageDialog does not dismiss itself. Both buttons pass the QMUIDialog to the
            // listener, which must dismiss it.
            val messageDialog = ShowMessageDialog(context, message, cancel, yes, listener)
            messageDialog.show()
        }

        fun showChinaArea(context: Context, listener: BtnCallbackListener, data: Array<String>){
            // The listener receives the selected position in data, not the string at that
            // position. For data ["a","b","c"] with "b" chosen, confirm(1) is called.
            val dialog = chinaAreaSelector(context, listener, data)
            dialog.show()
        }

        fun showRefundDialog(context: Context){
            // The refund dialog has a single button that only closes it, so it takes no listener.
            val dialog = RefundDialog(context)
            dialog.show()
        }

        fun showGiftDialog(context: Context, picId: String, listener: GiftCallBackListener){
            // Shows the CustomDialogBuilder variant GiftDialog0, which clears the dialog
            // background, rather than the AutoResize GiftDialog.
            val dialog = GiftDialog0(context, picId, listener)
            dialog.show()
        }

        fun showWakeUpDialog(context: Context){
            // The dialog has a single button that only closes it, so no listener is needed.
            val dialog = WakeupSentGoodsDialog(context)
            dialog.show()
        }

        fun showDelOrderDialog(context: Context, content:String,listener: ViewOnClickListener){
            // When content is empty, the layout's own text stays in place; the cancel and yes
            // buttons map to onLeftClick and onRightClick.
            val dialog = DelOrderDialog(context, content, listener)
            dialog.show()
        }

        fun showModelDialog(context: Context, tipTxt: String?,content:String?, leftBtnTxt:String?,rightBtnTxt: String?,listener: ViewOnClickListener){
            // Any null argument leaves the matching text from the dialog_del_order_layout layout
            // in place, because each value is applied only when non-null.
            val dialog = ModelDialog(context, tipTxt,content, leftBtnTxt,rightBtnTxt,listener)
            dialog.show()
        }

        fun showPhotoSelectDialog(context: Context, listener: BtnCallbackListener, isDefault: Boolean){
            // The listener receives 0 for the default option (offered only when isDefault is
            // true), 1 for album and 2 for camera.
            val dialog = PhotoSelectDialog(context, listener, isDefault)
            dialog.show()
        }

        fun showCancleOrderDialog(context: Context, listener: BtnCallbackListener, list: List<Type>){
            // The listener receives the position in list of the chosen reason, because each radio
            // button's id is set to its list index.
            val dialog = CancleOrderDialog(context, listener, list)
            dialog.show()
        }

        fun titleDialog(context: Context, title: String, titleId: String, listener: DialogCallBackListener){
            // TitleDialog wires only a confirm control, which passes the dialog to listener.sure;
            // dismissing it is up to the listener.
            val titleDialog = TitleDialog(context, title, listener)
            titleDialog.show()
        }

        fun memberDialog(context: Context, message: String, listener: DialogCallBackListener){
            // Like titleDialog, MemberDialog leaves dismissal to listener.sure, which receives the
            // dialog.
            val memberDialog = MemberDialog(context, message, listener)
            memberDialog.show()
        }

        fun designationDialog(context: Context, title: String, designationLevel:String, listener: BtnCallbackListener){
            // Builds the bottom-sheet DesignationDialog, which reads the current user from
            // Prefs.user to show avatar and nickname next to the title.
            val dialog = DesignationDialog(context, title, designationLevel, listener)
            dialog.show()
        }

        fun userOpinionDialog(context: Context, listener: BtnCallbackListener){
            // The listener receives 0 or 1 from the two positive options, or cancel() from the
            // third; the dialog cannot be closed by touching outside it.
            val dialog = UserOpinionDialog(context, listener)
            dialog.show()
        }
    }

    /***
     * 查看物流信息
     */
    class ShowExpressDialogBuilder(
        val context: Context,
        val expressCompany: String?,
        val orderNo: String?
    ) : QMUIDialog.AutoResizeDialogBuilder(context) {
        /**
         * Any title a caller passes is discarded here: the resource overload always forwards -1
         * and the string overload an empty string. Caller-supplied titles never reach the base
         * builder.
         */
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        /**
         * Builds the whole body from dialog_order_express_layout, fills company and order number,
         * and returns the root for the base builder to place inside its scrolling content.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root = inflate(context, R.layout.dialog_order_express_layout)
            val companyTv = root.findViewById<TextView>(R.id.tv_express_company)
            val noTv = root.findViewById<TextView>(R.id.tv_order_no)
            val yesTv = root.findViewById<TextView>(R.id.yes_tv)

            CommonUtils.setTxt(companyTv, expressCompany)

            // TextUtils.isEmpty treats both null and "" as empty, so either shows the placeholder
            // instead of a blank line.
            if(TextUtils.isEmpty(expressCompany)){
                CommonUtils.setTxt(companyTv, "暂无")
            }else{
                CommonUtils.setTxt(companyTv, expressCompany)
            }
            if(TextUtils.isEmpty(orderNo)){
                CommonUtils.setTxt(noTv, "暂无")
            }else{
                CommonUtils.setTxt(noTv, orderNo)
            }

            // The only button closes the dialog; no callback is involved because the dialog only
            // displays information.
            yesTv.setOnClickListener{
                dialog.dismiss()
            }


            return root
        }
    }

    /**
     * Shares dialog_cert_before_add with PhoneNumberDialogBuilder. This builder performs the
     * follow-up navigation itself instead of delegating it to a listener.
     */
    class CertDialogBuilder(
        val fragment: BaseFragment,
        val text: String
    ) : AutoResizeDialogBuilder(fragment.context) {
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root = inflate(
                fragment.context,
                R.layout.dialog_cert_before_add
            )
            val confirmCertTv = root.findViewById<TextView>(R.id.confirm_cert_tv)
            // The layout's confirm text is always overwritten with this fixed label, whatever the
            // layout defines.
            confirmCertTv.text = "前往绑定"
            val contentTv = root.findViewById<TextView>(R.id.content_tv)
            contentTv.text = text
            // Centring is forced in code, so the message is centred regardless of the gravity
            // declared in the layout.
            contentTv.gravity = Gravity.CENTER
            confirmCertTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The dialog is dismissed before the new fragment starts, so it does not
                    // remain above the bind-phone screen.
                    dialog.dismiss()
                    fragment.startFragment(ConfigBindPhoneFragment())
                }
            })

            // The close image dismisses silently; no callback is involved because this builder
            // takes no listener.
            val delImgBtn = root.findViewById<View>(R.id.del_img)
            delImgBtn.setOnClickListener { dialog.dismiss() }
            return root
        }
    }

    /**
     * Same layout and labels as CertDialogBuilder, but it takes any Context and reports
     * confirmation through the listener instead of starting a fragment.
     */
    class PhoneNumberDialogBuilder(
        val context: Context,
        val text: String,
        val listener: ConfirmCancelListener
    ) : AutoResizeDialogBuilder(context) {
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root = inflate(
                context,
                R.layout.dialog_cert_before_add
            )
            val confirmCertTv = root.findViewById<TextView>(R.id.confirm_cert_tv)
            confirmCertTv.text = "前往绑定"
            val contentTv = root.findViewById<TextView>(R.id.content_tv)
            contentTv.text = text
            contentTv.gravity = Gravity.CENTER
            confirmCertTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    // Called after dismiss, so the listener runs with the dialog already gone.
                    listener.confirm()
                }
            })

            val delImgBtn = root.findViewById<View>(R.id.del_img)
            // Closing with del_img never calls listener.cancel. The caller sees only
            // confirmations, never an explicit cancel.
            delImgBtn.setOnClickListener { dialog.dismiss() }
            return root
        }
    }

    /**
     * 身份认证的对话框
     */
    class IdentityCertDialogBuilder(
        val fragment: BaseFragment,
        val text: String
    ) : AutoResizeDialogBuilder(fragment.context) {
        /**
         * Discards caller titles like the other builders here, so the message in
         * identity_cert_authentication carries all the text.
         */
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        /**
         * fragment.context is read again here when the content is built, not only at construction.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val context = fragment.context
            val root = inflate(
                context,
                R.layout.identity_cert_authentication
            )
            val contentTv = root.findViewById<TextView>(R.id.msg_tv)
            contentTv.text = text


            // The message view is also the dialog's only close control; no listener is notified.
            contentTv.setOnClickListener { dialog.dismiss() }

            return root
        }
    }

    /**
     * 评论分享对话框
     */
    class ShareAppDialogBuilder(
        val fragment: BaseFragment,
        val title: String,
        val comment: String,
        val url: String,
        val listener: ShareCallbackListener
    ) : CustomDialogBuilder(fragment.context) {
        /**
         * Any title a caller passes is discarded: the resource overload always forwards -1 and the
         * string overload an empty string.
         */
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        /**
         * Whatever layout id a caller passes, this always substitutes
         * share_dialog_app_comments_layout.
         */
        override fun setLayout(layoutResId: Int): CustomDialogBuilder {
            return super.setLayout(R.layout.share_dialog_app_comments_layout)
        }

        /**
         * Inflates the comment-share layout, loads url into the image view through
         * GlideUtils.loadUrlImage and fills title and comment. It returns the view without wiring
         * any click handlers.
         */
        fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val context = fragment.context
            val root = inflate(context, R.layout.share_dialog_app_comments_layout)
            val titleTv = root.findViewById<TextView>(R.id.title_tv)
            val commentTv = root.findViewById<TextView>(R.id.comment_tv)
            val imgView = root.findViewById<ImageView>(R.id.img)

            GlideUtils.loadUrlImage(fragment.context, url, imgView)

            titleTv.text = title
            commentTv.text = comment
            return root
        }
    }

    /**
     * 评论分享对话框
     */
    class ShareCommitAppDialogBuilder(
        val fragment: BaseFragment,
        val author: String,
        val comment: String,
        val url: String,
        val listener: ShareCallbackListener
    ) {
        /**
         * Builds an AlertDialog with the AlertDialogStyle theme, wires every control on a
         * separately inflated view, shows the dialog, and only then installs the view as the
         * window content.
         */
        fun show(){

            val dialogBuilder = AlertDialog.Builder(fragment.context, R.style.AlertDialogStyle)
            val dialog = dialogBuilder.create()
            val inflater = LayoutInflater.from(fragment.context)
            val view: View = inflater.inflate(R.layout.share_dialog_app_comments_layout, null)


            val titleTv = view.findViewById<TextView>(R.id.title_tv)
            val commentTv = view.findViewById<TextView>(R.id.comment_tv)
            val imgView = view.findViewById<ImageView>(R.id.img)
            val nameTv = view.findViewById<TextView>(R.id.name_tv)

            // url is loaded into the card image with GlideUtils.loadImage.
            GlideUtils.loadImage(fragment.context, url, imgView)

            commentTv.setText(comment)
            // The author is appended directly after "by" with no separator; an author of "abc"
            // shows as "byabc".
            nameTv.setText("by"+author)
            //微信
            val llWechat = view.findViewById<View>(R.id.ll_wechat)
            llWechat.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                    // Each platform row passes the whole inflated card to the listener, not the
                    // clicked row, so the listener works with the complete comment card.
                    listener.shareWechat(view)
                }
            })

            //朋友圈
            val llMoment = view.findViewById<View>(R.id.ll_moment)
            llMoment.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                    listener.shareMoment(view)
                }
            })

            //QQ
            val llQQ = view.findViewById<View>(R.id.ll_qq)
            llQQ.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                    listener.shareQQ(view)
                }
            })

            //微博
            val llWeibo = view.findViewById<View>(R.id.ll_weibo)
            llWeibo.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                    listener.shareWeibo(view)
                }
            })

            //关闭
            val closeImg = view.findViewById<View>(R.id.close_img)
            // Both close_img and diss_img only dismiss; ShareCallbackListener receives no cancel
            // notification from either.
            closeImg.setOnClickListener { dialog.dismiss() }

            val dissImg = view.findViewById<View>(R.id.diss_img)
            dissImg.setOnClickListener { dialog.dismiss() }

            dialog.show()
            // This must follow dialog.show(), because AlertDialog installs its own content while
            // being shown and would replace a view set earlier.
            dialog.getWindow().setContentView(view)
        }
    }

    /**
     * 分享平台对话框
     */
    class SharePlatformDialogBuilder(
        context: Context,
        val rootView: View
    ) : QMUIBottomSheet(context) {

        /**
         * rootView is supplied ready-built by the caller. Android throws if a view that already
         * has a parent is set as content, so the same view cannot be reused while attached
         * elsewhere.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(rootView)
        }
    }

    /**
     * 分享对话框
     */
    class ShareDialogBuilder(
        val fragment: BaseFragment,
        val listener: MenuCallbackListener,
        val isDelel: Boolean
    ) : QMUIBottomSheet(fragment.context) {
        /**
         * QMUIBottomSheet runs onCreate when the sheet is first created. Views can be looked up
         * only after setContentView, so the lookups follow it.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.menu_dialog_layout)
            val revertTv = findViewById<TextView>(R.id.revert_tv)
            val reportTv = findViewById<TextView>(R.id.report_tv)
            val delTv = findViewById<TextView>(R.id.del_tv)
            val cancelView = findViewById<View>(R.id.cancel)
            val rlFrame = findViewById<View>(R.id.rl_frame)

            // Only the delete row depends on a flag here; reply, report and cancel are always
            // shown.
            if (isDelel) {
                delTv.visibility = View.VISIBLE
            } else {
                delTv.visibility = View.GONE
            }

            revertTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.reply()
                }
            })

            reportTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.report()
                }
            })

            delTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.del()
                }
            })

            cancelView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.cancel()
                }
            })

            // Tapping the surrounding frame dismisses without calling listener.cancel; only the
            // cancel row reports a cancel.
            rlFrame.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })
        }
    }

    /**
     * 菜单对话框
     */
    class MenuDialogBuilder(
        val fragment: BaseFragment,
        val listener: MenuCallbackListener,
        val isDelel: Boolean,
        val isShowReport: Boolean
    ) : QMUIBottomSheet(fragment.context) {
        /**
         * Inflates menu_dialog_layout and shows or hides rows from the two flags. Every row
         * dismisses before calling its listener method.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.menu_dialog_layout)
            val revertTv = findViewById<TextView>(R.id.revert_tv)
            val reportTv = findViewById<TextView>(R.id.report_tv)
            val delTv = findViewById<TextView>(R.id.del_tv)
            val copyTv = findViewById<TextView>(R.id.copy_tv)
            val cancelView = findViewById<View>(R.id.cancel)
            val rlFrame = findViewById<View>(R.id.rl_frame)

            if (isDelel) {
                delTv.visibility = View.VISIBLE
            } else {
                delTv.visibility = View.GONE
            }

            // Reply and report are toggled together. For example, isDelel = true with isShowReport
            // = false leaves only delete, copy and cancel visible.
            if (isShowReport) {
                revertTv.visibility = View.VISIBLE
                reportTv.visibility = View.VISIBLE
            } else {
                revertTv.visibility = View.GONE
                reportTv.visibility = View.GONE
            }

            revertTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.reply()
                }
            })

            reportTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.report()
                }
            })

            delTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.del()
                }
            })

            // The copy row is always visible; the constructor flags never hide it.
            copyTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.copy()
                }
            })

            cancelView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.cancel()
                }
            })

            // The backdrop closes the sheet without any listener call, so the caller cannot tell a
            // backdrop tap from no action.
            rlFrame.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })
        }



        /**
         * fragment!! runs while the superclass is constructed, so passing a null fragment throws
         * immediately. The listener is checked with !! only when a row is tapped.
         */
        class MenuDialogBuilder_2(val fragment: BaseFragment?, val listener: MenuCallbackListener?, val isDelel: Boolean?) : QMUIBottomSheet(fragment!!.context) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.share_sdk_layout)
                val weixinView = findViewById<View>(R.id.weixin)
                val momentView = findViewById<View>(R.id.moment)
                val qqView = findViewById<View>(R.id.qq)
                val weiboView = findViewById<View>(R.id.weibo)
                val editView = findViewById<View>(R.id.edit)
                val collectView = findViewById<View>(R.id.collect)

                // The share_sdk_layout views are routed onto MenuCallbackListener's methods:
                // weixin calls reply, moment report, qq del and weibo cancel. edit and collect
                // only dismiss.
                weixinView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                        listener!!.reply()
                    }
                })

                momentView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                        listener!!.report()
                    }
                })

                qqView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                        listener!!.del()
                    }
                })

                weiboView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                        listener!!.cancel()
                    }
                })

                editView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                    }
                })

                collectView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                    }
                })


            }
        }
    }

    /**
     * 菜单对话框
     */
    class MenuDialogBuilde(
        context: Context,
        val listener: MenuCallbackListener,
        val isDelel: Boolean,
        val isShowReport: Boolean
    ) :
        QMUIBottomSheet(context) {

        /**
         * Mirrors MenuDialogBuilder row for row. Only the constructor differs, taking a plain
         * Context so it can be shown outside a fragment.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.menu_dialog_layout)
            val revertTv = findViewById<TextView>(R.id.revert_tv)
            val reportTv = findViewById<TextView>(R.id.report_tv)
            val delTv = findViewById<TextView>(R.id.del_tv)
            val copyTv = findViewById<TextView>(R.id.copy_tv)
            val cancelView = findViewById<View>(R.id.cancel)
            val rlFrame = findViewById<View>(R.id.rl_frame)

            if (isDelel) {
                delTv.visibility = View.VISIBLE
            } else {
                delTv.visibility = View.GONE
            }

            // Reply and report share one flag, so they appear or disappear together.
            if (isShowReport) {
                revertTv.visibility = View.VISIBLE
                reportTv.visibility = View.VISIBLE
            } else {
                revertTv.visibility = View.GONE
                reportTv.visibility = View.GONE
            }

            revertTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.reply()
                }
            })

            reportTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.report()
                }
            })

            delTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.del()
                }
            })

            copyTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.copy()
                }
            })

            cancelView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.cancel()
                }
            })

            rlFrame.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })
        }


        /**
         * Inside MenuDialogBuilde's body, the simple name MenuDialogBuilder resolves to this
         * nested class, not to DialogUtils.MenuDialogBuilder. Code added here must qualify the
         * outer name to use the outer class.
         */
        class MenuDialogBuilder(val fragment: BaseFragment?, val listener: MenuCallbackListener?, val isDelel: Boolean?) : QMUIBottomSheet(fragment!!.context) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.share_sdk_layout)
                val weixinView = findViewById<View>(R.id.weixin)
                val momentView = findViewById<View>(R.id.moment)
                val qqView = findViewById<View>(R.id.qq)
                val weiboView = findViewById<View>(R.id.weibo)
                val editView = findViewById<View>(R.id.edit)
                val collectView = findViewById<View>(R.id.collect)

                // The same mapping as MenuDialogBuilder_2: weixin, moment, qq and weibo call
                // reply, report, del and cancel respectively.
                weixinView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                        listener!!.reply()
                    }
                })

                momentView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                        listener!!.report()
                    }
                })

                qqView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                        listener!!.del()
                    }
                })

                weiboView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                        listener!!.cancel()
                    }
                })

                editView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                    }
                })

                collectView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                    }
                })


            }
        }
    }

    /**
     * 上传作品方式选择对话框
     */
    class UploadWorkMenuDialogBuilder(
        val fragment: BaseFragment,
        val listener: WebCallbackListener
    ) :
        QMUIBottomSheet(fragment.context) {

        /**
         * Inflates dialog_menu_radius_layout with web, camera and photo choices plus cancel. Each
         * choice dismisses before calling the matching WebCallbackListener method.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_menu_radius_layout)

            val webworkTv = findViewById<TextView>(R.id.tv_webwork)
            val cameraTv = findViewById<TextView>(R.id.tv_camera)
            val photoTv = findViewById<TextView>(R.id.tv_photo)
            val cancelView = findViewById<View>(R.id.tv_cancel)
            val rlFrame = findViewById<View>(R.id.rl_frame)

            webworkTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The web row disables itself before dismissing, so a repeated tap on this
                    // sheet instance cannot call listener.web() a second time. The camera and
                    // photo rows have no such guard.
                    webworkTv.isEnabled = false
                    dismiss()
                    listener.web()
                }
            })

            cameraTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.camera()
                }
            })

            photoTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    listener.photo()
                }
            })


            // Cancel and the backdrop below only dismiss; WebCallbackListener has no cancel method
            // called here.
            cancelView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })

            rlFrame.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })
        }
    }

    /**
     * 解除绑定弹框
     */
    class showUnbindDialogBuilder(
        val context: BaseFragmentActivity,
        val title: String?,
        val content: String?,
        val noTvTxt: String?,
        val yesTvTxt: String?,
        val listener: UnbindCallbackListener
    ) : AutoResizeDialogBuilder(context) {
        /**
         * Caller titles are discarded here; the title passed to the constructor is shown through
         * the layout's title_tv instead.
         */
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        /**
         * All four texts come from constructor values via CommonUtils.setTxt. The no button
         * reports cancel and the yes button reports callUnbind, each after dismissing.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root =
                inflate(context, R.layout.dialog_unbind_third_platform_layout)
            val titleTv = root.findViewById<TextView>(R.id.title_tv)
            val content1Tv = root.findViewById<TextView>(R.id.content_tv)
            val noTv = root.findViewById<TextView>(R.id.no_tv)
            val yesTv = root.findViewById<TextView>(R.id.yes_tv)
            CommonUtils.setTxt(titleTv, title)
            CommonUtils.setTxt(content1Tv, content)
            CommonUtils.setTxt(noTv, noTvTxt)
            CommonUtils.setTxt(yesTv, yesTvTxt)

            noTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.cancel()
                }
            })
            yesTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.callUnbind()
                }
            })
            return root
        }
    }

    /**
     * 输入验证码解除绑定弹框
     */
    class ShowEditUnbindDialogBuilder(
        val context: BaseFragmentActivity,
        val name: String,
        val listener: UnbindCallbackListener,
        val onClickListener: View.OnClickListener
    ) : AutoResizeDialogBuilder(context) {
        /**
         * These three references are null until onBuildContent runs. They are assigned during
         * building so that code outside can reach the views afterwards through the getters below.
         */
        var verifyCodeEt: EditText? = null
        var sentTv: TextView? = null
        var sentMsg: TextView? = null

        //验证码
        public fun getVerifyCodeView(): EditText {
            // Throws a NullPointerException if called before the dialog content has been built,
            // that is, before show(). The same applies to getSentView and getMsgView.
            return verifyCodeEt!!
        }

        public fun getSentView(): TextView {
            return sentTv!!
        }

        //提示
        public fun getMsgView(): TextView {
            return sentMsg!!
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        /**
         * Captures the code field, send button and message view in the builder's fields, shows
         * name, and wires the buttons. Only the no button dismisses.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {

            val root = inflate(
                context,
                R.layout.dialog_edit_unbind_third_platform_layout
            )
            verifyCodeEt = root.findViewById<EditText>(R.id.verify_code_et)
            sentTv = root.findViewById<TextView>(R.id.sent_tv)
            sentMsg = root.findViewById<TextView>(R.id.sentmsg)
            val nameTv = root.findViewById<TextView>(R.id.tv_name)
            nameTv.text = name
            val noTv = root.findViewById<TextView>(R.id.no_tv)
            val yesTv = root.findViewById<TextView>(R.id.yes_tv)

            // The send control's click goes straight to the caller's onClickListener. That code
            // can then use getSentView and getMsgView to update the dialog it opened.
            sentTv?.setOnClickListener(onClickListener)

            noTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.cancel()
                }
            })

            // The yes button does not dismiss. The dialog stays open after callUnbind, so closing
            // it is left to code outside this builder.
            yesTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener.callUnbind()
                }
            })
            return root
        }
    }


    /**
     * 客服电话弹框
     */
    class showCallPhoneDialogBuilder(
        val context: Context,
        val servicePhone: String,
        val listener: ConfirmCancelListener
    ) : AutoResizeDialogBuilder(context) {
        /**
         * Caller titles are discarded: the resource overload always forwards -1 and the string
         * overload an empty string.
         */
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        /**
         * Shows servicePhone and wires no and yes to cancel and confirm, each after dismissing;
         * nothing here dials the number.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root =
                inflate(context, R.layout.dialog_call_phone_layout)

            val noTv = root.findViewById<TextView>(R.id.no_tv)
            val yesTv = root.findViewById<TextView>(R.id.yes_tv)
            val phoneTv = root.findViewById<TextView>(R.id.phone_tv)
            phoneTv.text = servicePhone
            noTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.cancel()
                }
            })
            yesTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.confirm()
                }
            })
            return root
        }
    }


    /**
     * 升级弹框
     */
    class UpdateVersionDialogBuilder(
        val acticity: Context,
        val txt: String,
        val version: String,
        val isUpgrade: Boolean,
        listenrer: UpdateUtils.UpdateBtnCallbackListenrer
    ) :
        CustomDialogBuilder(acticity) {
        /**
         * The listener is kept under this property name, and the click handlers below call it
         * after dismissing.
         */
        val UpdateCallBackListener = listenrer

        /**
         * setLayout must come before super.onCreateContent. The base inflates the layout set on
         * the builder into parent, and only after that do the findViewById calls on parent find
         * the update views.
         */
        override fun onCreateContent(dialog: QMUIDialog, parent: ViewGroup) {
            setLayout(R.layout.dialog_update_layout)
            super.onCreateContent(dialog, parent)
            // Clearing the parent's background leaves only the inflated layout's own drawing
            // visible.
            parent.setBackgroundColor(Color.TRANSPARENT)
            val versionTv = parent.findViewById<TextView>(R.id.tv_version)
            // The version is shown with a "v" prefix; "2.1.0" appears as "v2.1.0".
            versionTv.text = "v" + version
            val titleTv = parent.findViewById<TextView>(R.id.tv_content)
            // An empty txt keeps the layout's default text in tv_content instead of blanking it.
            if (!TextUtils.isEmpty(txt)) {
                titleTv.text = txt
            }

            // A forced upgrade makes the dialog non-cancelable and reveals only the force button.
            // The cancel and update buttons keep whatever visibility the layout gives them.
            if (isUpgrade) {
                dialog.setCancelable(false)
                val forceUpdateBtn = parent.findViewById<View>(R.id.btn_force_update)
                forceUpdateBtn.visibility = View.VISIBLE
                parent.findViewById<View>(R.id.btn_force_update)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog.dismiss()
                            UpdateCallBackListener.upgrade()
                        }
                    })
            } else {
                // The optional path lets back or outside touches cancel the dialog. Those paths
                // call no listener method; only the explicit buttons do.
                dialog.setCancelable(true)
                val cancelBtn = parent.findViewById<View>(R.id.btn_cancel)
                cancelBtn.visibility = View.VISIBLE
                val updateBtn = parent.findViewById<View>(R.id.btn_update)
                updateBtn.visibility = View.VISIBLE
                parent.findViewById<View>(R.id.btn_cancel)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog.dismiss()
                            // Declining stores this version string under the "versionCode" key in
                            // the default SPUtils store before reporting cancel.
                            SPUtils.getInstance().put("versionCode", version)
                            UpdateCallBackListener.cancel()
                        }
                    })
                parent.findViewById<View>(R.id.btn_update)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog.dismiss()

                            UpdateCallBackListener.update()
                        }
                    })
            }
        }
    }

    /**
     * UpdateVersionDialogBuilder takes UpdateUtils.UpdateBtnCallbackListenrer, not this interface.
     * Despite the shared name they are distinct types, and an implementation of one cannot be
     * passed where the other is expected.
     */
    interface UpdateBtnCallbackListenrer {
        fun update()
        fun upgrade()
        fun cancel()
    }

    /** Reports the confirmation of the article like dialog. */
    interface ILikeListener {
        fun click()
    }

    /** Reports the answer of the delete confirmation (true: delete). */
    interface DelDynamicListener {
        fun OnClick(isAffirm: Boolean)
    }


    /**
     * 选择风格分类
     */
    class CategoryDialogBuilder(
        val acticity: Context, val category: List<ArtStyleCategory>,
        val callbackListener: WheelViewCallbackListenter
    ) :
        QMUIBottomSheet(acticity) {
        /**
         * Name of the parent category currently selected on the first wheel; it is read as the
         * parent part of the child-id key on confirm.
         */
        var view1Name: String? = "";//WheelView1
        /**
         * Name of the currently selected child style. It is reset to the first child whenever the
         * parent wheel changes.
         */
        var view2Name: String? = "";//WheelView2
        /**
         * Parent names in the order of category; a position on the first wheel indexes this list.
         */
        var categoryStr: MutableList<String> = ArrayList()
        /**
         * Maps each parent name to its child style names. LinkedHashMap keeps insertion order, and
         * the child lists are what the second wheel displays.
         */
        var categoryToChildData: MutableMap<String, List<String>> =
            LinkedHashMap();
        /**
         * Parent name to parent id, used on confirm to turn the selected name back into an id.
         */
        var categorryIdMap = mutableMapOf<String, Int>()
        /**
         * Child id lookup keyed by parent name, a newline, and the style name.
         */
        var childIdMap = mutableMapOf<String, Int>()

        /**
         * Appends without clearing, so it relies on running once per instance, as onCreate does.
         * For [{id 3,"A",[5 "x"]},{id 4,"B",[6 "y",7 "z"]}] it yields categoryStr ["A","B"], ids
         * {A:3,B:4} and child keys {"A\nx":5,"B\ny":6,"B\nz":7}.
         */
        fun parseData() {
            for (p in category) {
                categoryStr.add(p.name)
                categorryIdMap[p.name] = p.id
                //--------拼装子分类----
                var childData = ArrayList<String>()
                for (styles in p.artstyles) {
                    childData.add(styles.name)
                    // childIdMap is shared across all parents, so each key pairs the parent name
                    // with the style name.
                    childIdMap[p.name + "\n" + styles.name] = styles.id
                }
                categoryToChildData.put(p.name, childData)
            }
        }


        override fun onCreate(savedInstanceState: Bundle?) {


            // Every view lookup below depends on this layout supplying wheelview1, wheelview2,
            // rl_frame, cancel and btn_confirm.
            setContentView(R.layout.category_dialog_layout);

            //WheelView1 主分类
            val categoryWheelView = findViewById<WheelView>(R.id.wheelview1)
            //WheelView2 二级分类
            val childWheelView = findViewById<WheelView>(R.id.wheelview2)
            val rlFrame = findViewById<View>(R.id.rl_frame);
            // The existing layout params are changed in place before the first layout pass, so the
            // frame spans the full screen width without a setLayoutParams call.
            val lp: ViewGroup.LayoutParams = rlFrame.getLayoutParams()
            lp.width = ScreenUtils.getScreenWidth()

            // The lists must be filled before the adapters are created, because the adapters wrap
            // categoryStr and the first parent's child list.
            parseData()

            categoryWheelView.setAdapter(ArrayWheelAdapter(categoryStr))

            // Indexes element 0, so an empty category list throws IndexOutOfBoundsException here
            // while the sheet is being created.
            childWheelView.setAdapter(ArrayWheelAdapter(categoryToChildData[categoryStr[0]]))

            categoryWheelView.setCurrentItem(0)
            childWheelView.setCurrentItem(0)

            // Seeding the names with the first parent and its first child means confirming without
            // scrolling reports that pair. A first parent with no styles makes get(0) throw.
            view1Name = categoryStr[0]
            view2Name = categoryToChildData[view1Name!!]!!.get(0)


            categoryWheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // Any exception while swapping children is printed and swallowed, so a bad
                    // index leaves the sheet open rather than crashing it.
                    try {
                        //二级分类
                        view1Name = categoryStr.get(index)
                        // After swapping the child adapter, the child wheel and view2Name are
                        // reset to the first child of the new parent.
                        childWheelView.setAdapter(
                            ArrayWheelAdapter(
                                categoryToChildData[categoryStr.get(index)]
                            )
                        )
                        childWheelView.setCurrentItem(0)
                        view2Name = categoryToChildData[categoryStr.get(index)]!!.get(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            childWheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    try {
                        // The child index is resolved against the current parent's list through
                        // view1Name, which is why the parent listener must update view1Name first.
                        view2Name = categoryToChildData[view1Name!!]!!.get(index)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
            })

            // This is the same rl_frame view stored in rlFrame above. Tapping it dismisses without
            // calling callbackListener.cancel.
            val canelRl = findViewById<View>(R.id.rl_frame);
            canelRl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })

            // Unlike the backdrop, the explicit cancel button reports cancel after dismissing.
            val canelBtn = findViewById<View>(R.id.cancel);
            canelBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    callbackListener.cancel()
                }
            })

            val confirmButton = findViewById<View>(R.id.btn_confirm);
            confirmButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    // The ids come from maps keyed by display name, not by position. If two
                    // parents, or two children of one parent, share a name, the id that was put
                    // in the map last wins. An unknown name makes the `!!` throw.
                    val categoryId = categorryIdMap[view1Name!!]!!
                    // Rebuilds the composite key from the two selected names. Selecting "B" then
                    // "z" in the example above gives "B\nz" and child id 7.
                    val childcategoryId = childIdMap[view1Name!! + "\n" + view2Name!!]!!
                    callbackListener.confirm(
                        categoryId,
                        view1Name!!,
                        childcategoryId,
                        view2Name!!
                    )
                }
            })
        }



    }

    /**
     *滚动条选择回调
     */
     interface WheelViewCallbackListenter{
        /**
         * Receives the parent id and name followed by the child id and name, all resolved from the
         * names selected at the moment of confirming.
         */
        fun confirm(id: Int,name: String,childcategoryId: Int,childName: String)
        fun cancel()
    }

    /***
     * 操作弹窗
     */
    class ShowOperDialogBuilder(
        val context: Context,
        val content: String?,
        val noTvTxt: String?,
        val yesTvTxt: String?,
        val listener: UnbindCallbackListener
    ) : AutoResizeDialogBuilder(context) {
        /**
         * Caller titles are discarded: the resource overload always forwards -1 and the string
         * overload an empty string.
         */
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        /**
         * Shows content and both button labels through CommonUtils.setTxt. The yes button reports
         * callUnbind and the no button cancel, each after dismissing.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root =
                inflate(context, R.layout.dialog_oper_layout)
            val contentTv = root.findViewById<TextView>(R.id.content_tv)
            val noTv = root.findViewById<TextView>(R.id.no_tv)
            val yesTv = root.findViewById<TextView>(R.id.yes_tv)
            CommonUtils.setTxt(contentTv, content)
            CommonUtils.setTxt(noTv, noTvTxt)
            CommonUtils.setTxt(yesTv, yesTvTxt)

            noTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.cancel()
                }
            })
            yesTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.callUnbind()
                }
            })
            return root
        }
    }

    /***
     * 移除成员弹窗
     */
    class ShowRemoveMemberDialogBuilder(
        val context: Context,
        val name: String?,
        val noTvTxt: String?,
        val yesTvTxt: String?,
        val listener: UnbindCallbackListener
    ) : AutoResizeDialogBuilder(context) {
        /**
         * Caller titles are discarded: the resource overload always forwards -1 and the string
         * overload an empty string.
         */
        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        /**
         * The member name fills name_tv and the button labels come from the caller. Confirmation
         * is reported as callUnbind after dismissing.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root =
                inflate(context,  R.layout.dialog_remove_member_layout)
            val contentTv = root.findViewById<TextView>(R.id.name_tv)
            val noTv = root.findViewById<TextView>(R.id.no_tv)
            val yesTv = root.findViewById<TextView>(R.id.yes_tv)
            CommonUtils.setTxt(contentTv, name)
            CommonUtils.setTxt(noTv, noTvTxt)
            CommonUtils.setTxt(yesTv, yesTvTxt)

            noTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.cancel()
                }
            })
            yesTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    listener.callUnbind()
                }
            })
            return root
        }
    }

    /**
     * 提示弹窗
     */
    class ShowMessageDialog(
        val context: Context,
        val message: String,
        val cancel:String,
        val yes: String,
        val listener: DialogCallBackListener) : CustomDialogBuilder(context){
        /**
         * The layout is set before super so the base inflates it into parent. If parent is null,
         * no text or click handler is bound.
         */
        override fun onCreateContent(dialog: QMUIDialog?, parent: ViewGroup?) {
            setLayout(R.layout.dialog_show_message_layout)
            super.onCreateContent(dialog, parent)
            if(parent != null){
                val cancelTv = parent.findViewById<TextView>(R.id.tv_cancel)
                val yesTv = parent.findViewById<TextView>(R.id.tv_yes)
                val messageTv = parent.findViewById<TextView>(R.id.tv_show_message)
                messageTv.text = message
                cancelTv.text = cancel
                yesTv.text = yes
                cancelTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Neither button dismisses. Each passes the dialog to the listener, which
                        // must close it, and dialog!! throws if the base supplied no dialog.
                        listener.cancel(dialog!!)
                    }
                })

                yesTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.sure(dialog!!)
                    }
                })
            }
        }
    }

    /**
     * wifi弹窗
     */
    class ShowWifiDialog(
        val context: Context,
        val title: String,
        val content: String,
        val cancel: String,
        val yes: String,
        val listener: ConfirmCancelListener
    ) : AutoResizeDialogBuilder(context) {

        /**
         * This builder does not override setTitle, so any title set on it goes through the base
         * builder unchanged. Its own title text sits in tv_wifi_title.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root = inflate(context, R.layout.dialog_wifi_layout)
            val cancelTv = root.findViewById<TextView>(R.id.tv_cancel)
            val yesTv = root.findViewById<TextView>(R.id.tv_yes)
            val titleTv = root.findViewById<TextView>(R.id.tv_wifi_title)
            val contentTv = root.findViewById<TextView>(R.id.tv_content)

            titleTv.text = title
            contentTv.text = content
            cancelTv.text = cancel
            yesTv.text = yes

            cancelTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    listener.cancel()
                }
            })

            yesTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    listener.confirm()
                }
            })


            return root
        }

    }

    /**
     * 中国地区选择器
     */
    class chinaAreaSelector(val con: Context, val listener: BtnCallbackListener,val data: Array<String>) : QMUIBottomSheet(con) {
        /**
         * Uses the cn.qqtheme WheelView, not the contrarywind one in CategoryDialogBuilder, so it
         * is configured through setItems and selectedIndex instead of an adapter.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.item_china_area_layout)
            val cancelTv = findViewById<TextView>(R.id.tv_cancel)
            val confirmTv = findViewById<TextView>(R.id.tv_confirm)
            val wheelView = findViewById<cn.qqtheme.framework.widget.WheelView>(R.id.wheelview1)
            wheelView.setItems(data)
            // Preselects the first entry, so confirming without scrolling reports 0.
            wheelView.setSelectedIndex(0)

            cancelTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dismiss()
                    listener.cancel()
                }
            })

            confirmTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dismiss()
                    // The wheel is read at click time, so whatever index is showing when confirm
                    // is tapped is reported.
                    listener.confirm(wheelView.selectedIndex)
                }
            })


            // Styling and width are applied in onCreate before the sheet is first drawn, so the
            // order relative to the listeners above does not matter.
            wheelView.setDividerColor(Color.parseColor("#cfcfcf"))
            wheelView.setCycleDisable(true)
            wheelView.setTextColor(Color.parseColor("#000000"))
            wheelView.setTextSize(20f)
            wheelView.getLayoutParams().width = ScreenUtils.getScreenWidth()
        }
    }

    /**
     * 退款方式弹窗
     */
    class RefundDialog(val context: Context): AutoResizeDialogBuilder(context){
        /**
         * Inflates the refund layout and gives its single button the job of closing the dialog.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root = inflate(context, R.layout.dialog_refund_type_layout)
            val yesTv = root.findViewById<TextView>(R.id.yes_tv)
            yesTv.setOnClickListener { dialog.dismiss() }
            return root
        }
    }

    /**
     * 礼物弹窗
     */
    class GiftDialog(
        val context: Context,
        val picId: String,
        val listener: GiftCallBackListener) : AutoResizeDialogBuilder(context) {
        /**
         * Shows the image identified by picId via GlideUtils.loadImage. Tapping the picture
         * reports sure and tapping the close icon reports cancel, each after dismissing.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root = inflate(context,  R.layout.dialog_page)
            val closeImg = root.findViewById<ImageView>(R.id.iv_close)
            val picImg = root.findViewById<ImageView>(R.id.pic_img)
            GlideUtils.loadImage(context, picId, picImg)

            picImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    listener.sure()
                }
            })

            closeImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    listener.cancel()
                }
            })

            return root
        }
    }

    /**
     * 礼物弹窗
     */
    class GiftDialog0(
        val context: Context,
        val picId: String,
        val listener: GiftCallBackListener) : CustomDialogBuilder(context){
        /**
         * Sets dialog_page before super so the base inflates it into parent. The cleared
         * background leaves only the gift image and close icon visible.
         */
        override fun onCreateContent(dialog: QMUIDialog?, parent: ViewGroup?) {
            setLayout(R.layout.dialog_page)
            super.onCreateContent(dialog, parent)
            if(parent != null){
                parent.setBackgroundColor(Color.TRANSPARENT)
            }
            val closeImg = parent!!.findViewById<ImageView>(R.id.iv_close)
            val picImg = parent.findViewById<ImageView>(R.id.pic_img)
            GlideUtils.loadImage(context, picId, picImg)

            // Tapping the picture itself is the accept action: it dismisses and calls
            // listener.sure().
            picImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog!!.dismiss()
                    listener.sure()
                }
            })

            closeImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog!!.dismiss()
                    listener.cancel()
                }
            })
        }
    }

    /**
     * 提醒发货弹窗
     */
    class WakeupSentGoodsDialog(val context: Context): AutoResizeDialogBuilder(context){
        /**
         * Informational only: the single yes button closes the dialog without any callback.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val root = inflate(context,  R.layout.dialog_wake_up_layout)
            val yesTv = root.findViewById<TextView>(R.id.yes_tv)
            yesTv.setOnClickListener { dialog.dismiss() }
            return root
        }
    }

    /**
     * 删除订单
     */
    class DelOrderDialog(val context: Context,val content:String, val listener: ViewOnClickListener): AutoResizeDialogBuilder(context){
        /**
         * Fills name_tv1 only when content is non-empty. The left button maps to onLeftClick and
         * the right one to onRightClick, each after dismissing.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = inflate(context, R.layout.dialog_del_order_layout)
            val nameTv = view.findViewById<TextView>(R.id.name_tv1)
            if(!TextUtils.isEmpty(content)){
                nameTv.text = content
            }
            val cancelTv = view.findViewById<TextView>(R.id.cancel)
            cancelTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    listener.onLeftClick()
                }
            })

            val yesTv = view.findViewById<TextView>(R.id.yes_tv)
            yesTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    listener.onRightClick()
                }
            })
            return view
        }
    }

    /**
     * 公用弹窗
     */
    class ModelDialog(val context: Context,
                      val tipTxt: String?,
                      val content: String?,
                      val leftBtnTxt: String?,
                      val rightBtnTxt: String?,
                      val listener: ViewOnClickListener): AutoResizeDialogBuilder(context){
        /**
         * Reuses DelOrderDialog's layout but lets the caller replace the title, message and both
         * button labels.
         */
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = inflate(context, R.layout.dialog_del_order_layout)
            val titleTv = view.findViewById<TextView>(R.id.title_tv)
            val nameTv = view.findViewById<TextView>(R.id.name_tv1)
            val leftBtn = view.findViewById<TextView>(R.id.cancel)
            val rightBtn = view.findViewById<TextView>(R.id.yes_tv)
            // Only null keeps the layout's text. An empty string still replaces it, unlike
            // DelOrderDialog, which also skips empty content.
            tipTxt?.let { titleTv.text = tipTxt }

            content?.let { nameTv.text = content }

            leftBtnTxt?.let{leftBtn.text=leftBtnTxt}

            rightBtnTxt?.let{rightBtn.text=rightBtnTxt}


            leftBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    listener.onLeftClick()
                }
            })

            rightBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    listener.onRightClick()
                }
            })
            return view
        }
    }

    /**
     * 选择头像弹窗
     */
    class PhotoSelectDialog(
        context: Context,
        val listener: BtnCallbackListener,
        val isDefault: Boolean
    ): QMUIBottomSheet(context){
        /**
         * Inflates dialog_photo_select and reports a numeric choice. Each handler calls the
         * listener before dismissing, the reverse of most dialogs here.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_photo_select)
            val defaultLayout = findViewById<LinearLayout>(R.id.ll_default)
            val albumTv = findViewById<TextView>(R.id.tv_album)
            val cameraTv = findViewById<TextView>(R.id.tv_camera)
            val cancelTv = findViewById<TextView>(R.id.tv_cancel)

            // When isDefault is false, the default row is hidden and gets no click handler, so 0
            // can never be reported.
            if(isDefault){
                defaultLayout.visibility = View.VISIBLE
                defaultLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        listener.confirm(0)
                        dismiss()
                    }
                })
            }else{
                defaultLayout.visibility = View.GONE
            }
            albumTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.confirm(1)
                    dismiss()
                }
            })

            cameraTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.confirm(2)
                    dismiss()
                }
            })

            cancelTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.cancel()
                    dismiss()
                }
            })
        }
    }


    /**
     * 订单取消原因
     */
    class CancleOrderDialog(context: Context, val listener: BtnCallbackListener, val list: List<Type>): QMUIBottomSheet(context){
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_cancel_order)
            val closeImg = findViewById<ImageView>(R.id.iv_close)
            val group = findViewById<RadioGroup>(R.id.rg_select)
            val confirmTv = findViewById<TextView>(R.id.tv_ok)
            val btn = inflate(getContext(), R.layout.item_group_button)
            // A local var captured by the listener lambda below. It holds the selected reason
            // index for the lifetime of this sheet.
            var checkedIndex = 0

            for (index in list.indices){
                // A separate item layout is inflated for each reason, so each row has its own
                // RadioButton.
                var itemView = inflate(getContext(), R.layout.item_group_button)
                var button = itemView.findViewById<RadioButton>(R.id.rb_title)
                var params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                button.layoutParams = params
                var drawable = getContext().resources.getDrawable(R.drawable.bg_rediobutton)
                // setCompoundDrawables draws using the drawable's current bounds, so the indicator
                // is given an explicit 40 by 40 pixel size here.
                drawable.setBounds(0,0,40,40)
                button.setCompoundDrawables(drawable,null,null,null)
                button.text = list[index].label
                // The id is the list position, so RadioGroup's checkedId equals the index into
                // list. For three reasons the ids are 0, 1 and 2.
                button.id = index
                group.addView(itemView, index)
            }

            // Preselects the first reason so confirming without a choice reports 0. With an empty
            // list no buttons exist, yet confirm still reports 0.
            group.check(checkedIndex)
            group.setOnCheckedChangeListener { _, checkedId -> checkedIndex = checkedId }

            confirmTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Reports the index before dismissing; the caller maps it back to list to
                    // obtain the chosen Type.
                    listener.confirm(checkedIndex)
                    dismiss()
                }
            })

            closeImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.cancel()
                    dismiss()
                }
            })

        }
    }

    /**
     * 头衔设置
     */
    class TitleDialog(
        val context: Context,
        val title: String,
        val listener: DialogCallBackListener
    ): CustomDialogBuilder(context){
        /**
         * Sets dialog_my_title before super so the base inflates it into parent, then shows title
         * on a transparent background.
         */
        override fun onCreateContent(dialog: QMUIDialog?, parent: ViewGroup?) {
            setLayout(R.layout.dialog_my_title)
            super.onCreateContent(dialog, parent)
            if(parent != null){
                parent.setBackgroundColor(Color.TRANSPARENT)
                val titleTv = parent.findViewById<TextView>(R.id.tv_new_title)
                val confirmTv = parent.findViewById<TextView>(R.id.tv_new_title_confirm)
                titleTv.text = title
                confirmTv.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The dialog is not dismissed here; the listener receives it and decides
                        // when to close it.
                        listener.sure(dialog!!)
                    }
                })
            }
        }
    }

    /**
     * 会员订单
     */
    class MemberDialog(val context: Context,val message: String, val listener: DialogCallBackListener):CustomDialogBuilder(context){
        /**
         * Same pattern as TitleDialog: the layout is set before super, the background is cleared,
         * and message fills tv_new_member.
         */
        override fun onCreateContent(dialog: QMUIDialog?, parent: ViewGroup?) {
            setLayout(R.layout.dialog_my_member)
            super.onCreateContent(dialog, parent)
            if(parent != null){
                parent.setBackgroundColor(Color.TRANSPARENT)
                val messageTv = parent.findViewById<TextView>(R.id.tv_new_member)
                val confirmImg = parent.findViewById<TextView>(R.id.tv_new_title_confirm)
                messageTv.text = message
                confirmImg.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Like TitleDialog, this confirm control leaves dismissal to
                        // listener.sure.
                        listener.sure(dialog!!)
                    }
                })
            }
        }
    }

    /**
     * AlertDialog counterpart of DesignationDialog, shown with the Dialog_FS style and stretched
     * to the screen width instead of appearing as a bottom sheet.
     */
    class DesignationDialog2(
        val context: Context,
        val title: String,
        val designationLevel: String,
        val listener: BtnCallbackListener
    ) {
        fun show(){
            val dialogBuilder = AlertDialog.Builder(context, R.style.Dialog_FS)
            val dialog = dialogBuilder.create()

            val inflater = LayoutInflater.from(context)

            val view: View = inflater.inflate(R.layout.dialog_designation, null)


            // The current user comes from the JSON stored in Prefs.user, parsed with Gson into a
            // User to supply avatar and nickname.
            val user: User = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            val designationTv = view.findViewById<TextView>(R.id.tv_designation)
            val bgImg = view.findViewById<ImageView>(R.id.iv_bg_designation)
            val useTv = view.findViewById<TextView>(R.id.tv_to_use)
            val useView = view.findViewById<TextView>(R.id.tv_use)
            val closeImg = view.findViewById<ImageView>(R.id.iv_close)
            val avatarImg = view.findViewById<ImageView>(R.id.iv_avatar)
            val nicknameTv = view.findViewById<TextView>(R.id.tv_nickname)
            val saveLayout = view.findViewById<LinearLayout>(R.id.ll_save_view)

            //头衔等级
            when(designationLevel){
                "PRIMARY" ->{
                    bgImg.setImageResource(R.mipmap.icon_designation_bg_early)
                }
                "INTERMEDIATE" ->{
                    bgImg.setImageResource(R.mipmap.icon_designation_bg_in)
                }
                "RARE" ->{
                    bgImg.setImageResource(R.mipmap.icon_designation_bg_rare)
                }
                "SENIOR" ->{
                    bgImg.setImageResource(R.mipmap.icon_designation_bg_high)
                }
            }

            GlideUtils.loadImage(context, user.avatarId, avatarImg)
            nicknameTv.text = user.nickname

            designationTv.text = title

            useTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.confirm(0)
                    dialog.dismiss()
                }
            })


            // This control stays open and only reveals the save section; it does not call the
            // listener.
            useView.setOnClickListener { saveLayout.visibility = View.VISIBLE }

            closeImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.cancel()
                    dialog.dismiss()
                }
            })

            // The window exists only after show(), so width and content are applied to it
            // afterwards.
            dialog.show()

            val wm = PlayerUtils.getWindowManager(context)
            val display: Display = wm.getDefaultDisplay() // 为获取屏幕宽、高
            val layoutParams: WindowManager.LayoutParams = dialog.getWindow().getAttributes()
            // The window width is set to the default display's width so the card spans the screen.
            layoutParams.width = display.getWidth() // 宽度设为屏幕宽度
            dialog.getWindow().setAttributes(layoutParams)
            dialog.getWindow().setContentView(view)
        }
    }

    /**
     * Bottom-sheet version of the designation card with the same level backgrounds, user data and
     * controls as DesignationDialog2.
     */
    class DesignationDialog(
        context: Context,
        val title: String,
        val designationLevel: String,
        val listener: BtnCallbackListener
    ) : QMUIBottomSheet(context) {

        /**
         * Reads the stored user, picks the background by level, and wires use, reveal-save and
         * close. Use reports confirm(0) and close reports cancel, each before dismissing.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_designation)
            val user: User = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            val designationTv = findViewById<TextView>(R.id.tv_designation)
            val bgImg = findViewById<ImageView>(R.id.iv_bg_designation)
            val useTv = findViewById<TextView>(R.id.tv_to_use)
            val useView = findViewById<TextView>(R.id.tv_use)
            val closeImg = findViewById<ImageView>(R.id.iv_close)
            val avatarImg = findViewById<ImageView>(R.id.iv_avatar)
            val nicknameTv = findViewById<TextView>(R.id.tv_nickname)
            val layout = findViewById<RelativeLayout>(R.id.ll_bg)
            val saveLayout = findViewById<LinearLayout>(R.id.ll_save_view)

            //头衔等级
            when(designationLevel){
                "PRIMARY" ->{
                    bgImg.setImageResource(R.mipmap.icon_designation_bg_early)
                }
                "INTERMEDIATE" ->{
                    bgImg.setImageResource(R.mipmap.icon_designation_bg_in)
                }
                "RARE" ->{
                    bgImg.setImageResource(R.mipmap.icon_designation_bg_rare)
                }
                "SENIOR" ->{
                    bgImg.setImageResource(R.mipmap.icon_designation_bg_high)
                }
            }

            GlideUtils.loadImage(context, user.avatarId, avatarImg)
            nicknameTv.text = user.nickname

            designationTv.text = title

            // 拦截背景点击
            layout.setOnClickListener { }

            useTv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.confirm(0)
                    dismiss()
                }
            })

            // Reveals the save section without closing the sheet or notifying the listener.
            useView.setOnClickListener { saveLayout.visibility = View.VISIBLE }

            closeImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.cancel()
                    dismiss()
                }
            })

        }
    }

    /***
     * 用户评分
     */
    class UserOpinionDialog(val context: Context, val listener: BtnCallbackListener):CustomDialogBuilder(context){
        /**
         * Sets dialog_user_opinion before super so the base inflates it into parent. The three
         * options report confirm(0), confirm(1) or cancel(), each before dismissing.
         */
        override fun onCreateContent(dialog: QMUIDialog?, parent: ViewGroup?) {
            setLayout(R.layout.dialog_user_opinion)
            super.onCreateContent(dialog, parent)
            // Touches outside the dialog no longer close it, so the listener always hears about
            // the user's choice.
            dialog?.setCanceledOnTouchOutside(false)
            if(parent != null){
                parent.setBackgroundColor(Color.TRANSPARENT)
                val niceTv = parent.findViewById<TextView>(R.id.tv_nice)
                val feekTv = parent.findViewById<TextView>(R.id.tv_feek)
                val noTv = parent.findViewById<TextView>(R.id.tv_no)


                niceTv.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        listener.confirm(0)
                        dialog?.dismiss()
                    }
                })

                feekTv.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        listener.confirm(1)
                        dialog?.dismiss()
                    }
                })

                noTv.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        listener.cancel()
                        dialog?.dismiss()
                    }
                })
            }
        }
    }
}
