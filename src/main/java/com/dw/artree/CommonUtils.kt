/*
 * Gathers app-wide static helpers: saving a view as a PNG on external storage, keeping the user
 * and fetch-id list as Gson JSON in Prefs, and masking phone numbers. It also strips HTML to plain
 * text, handles units and screen metrics, adjusts the keyboard and window, and opens chats.
 * Several helpers read the current activity from AppManager, so their result depends on which
 * activity it reports. getHintMobile() and deltag go through getUser, so they work on whatever
 * user setUser or saveUser last stored. deltag also rewrites the push tags to match.
 */
package com.dw.artree

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dw.artree.model.ContactShopServiceModel
import com.dw.artree.model.User
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.Calendar
import java.util.regex.Pattern

class CommonUtils {

    companion object {

        /**
         * 将当前view保存为bitmap
         * @param view 当前呈现view
         */
        fun viewSaveToImage(view: View) {
            // Enables the drawing cache before rendering and destroys it at the end; the bitmap
            // itself comes from loadBitmapFromView drawing the view directly.
            view.isDrawingCacheEnabled = true
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            view.setDrawingCacheBackgroundColor(Color.WHITE)

            // 把一个View转换成图片
            val cachebmp = loadBitmapFromView(view)

            var fos: FileOutputStream? = null
            try {
                // Without mounted external storage the else branch throws and the catch only
                // prints it. In that case no file is written and imagePath keeps its old value.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    // The file is named by the current time in milliseconds plus .png and sits in
                    // the root of external storage.
                    val file = File(
                        Environment.getExternalStorageDirectory(),
                        Calendar.getInstance().timeInMillis.toString() + ".png"
                    )
                    fos = FileOutputStream(file)
                    // imagePath exposes the absolute path of the latest file through this
                    // companion property and is assigned before compress runs.
                    imagePath = file.absolutePath
                    // PNG is lossless, so the quality argument 90 is ignored by the compressor.
                    cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos)
                    fos.flush()
                    fos.close()
                    // The finished file is passed, with the application context, to the
                    // CommonUtils in com.dw.artree.common.
                    com.dw.artree.common.CommonUtils.broadCaseMedia(
                        ArtreeApplicationContext.context,
                        file
                    )


                } else {
                    throw Exception("创建文件失败!")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closing again in finally releases the stream when compress or flush threw. A
                // second close after the normal one has no effect, and any error from it is
                // swallowed.
                try {
                    fos?.close()
                } catch (e: Exception) {
                }
            }

            view.destroyDrawingCache()
        }

        var imagePath: String? = null


        // 把一个View转换成图片
        private fun loadBitmapFromView(v: View): Bitmap {
            // The view must already have a nonzero width and height, since createBitmap rejects
            // zero sizes and this call sits outside the try in viewSaveToImage.
            val w = v.width
            val h = v.height

            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            c.drawColor(Color.WHITE)
            /** 如果不设置canvas画布为白色，则生成透明 */
            v.layout(0, 0, w, h)
            v.draw(c)
            return bmp
        }

        /**
         * Holds the shop contact used by contactShopService; while it is null that call does
         * nothing.
         */
        var shopService: ContactShopServiceModel? = null


        /**
         * Parses the user stored as JSON in Prefs.user into a new User object on each call, so
         * changes to it persist only through setUser or saveUser.
         */
        fun getUser(): User {
            var gson = GsonBuilder().create();
            return gson.fromJson(Prefs.user, User::class.java)
        }


        fun setUser(user: User) {
            Prefs.user = GsonBuilder().create().toJson(user)
        }

        /**
         * Gson returns null for null or empty JSON, hence the nullable list. setFetchids writes a
         * JSON array, which reads back here as an ArrayList of Long.
         */
        fun getFetchids(): ArrayList<Long>? {
            var gson = GsonBuilder().create();
            var listType: Type = object : TypeToken<ArrayList<Long?>?>() {}.getType();
            return gson.fromJson(Prefs.fetchidsList, listType)

        }


        fun setFetchids(list: Array<Long>) {
            Prefs.fetchidsList = GsonBuilder().create().toJson(list)
        }

        /**
         * Masks the middle four digits of an 11-character number, e.g. 12345678901 becomes
         * 123****8901. Any other length, or empty input, gives an empty string.
         */
        fun getHintMobile(mobile: String): String {
            var hintMobile = ""
            if (!TextUtils.isEmpty(mobile) && mobile.length == 11) {
                hintMobile =
                    mobile.substring(0, 3) + "****" + mobile.subSequence(mobile.length - 4, mobile.length)
            }
            return hintMobile
        }

        /**
         * Writes txt only when it is neither null nor empty, so an empty value leaves the current
         * text in place. Objects of other types are ignored.
         */
        fun setTxt(obj: Any, txt: String?) {
            when (obj) {
                is TextView -> {
                    if (!TextUtils.isEmpty(txt)) {
                        obj.text = txt
                    }
                }
                is EditText -> {
                    if (!TextUtils.isEmpty(txt))
                        obj.setText(txt)
                }
            }
        }

        /**
         * Inflates a custom toast layout from the current activity and shows it centered, with the
         * image and message taken from the given resource ids.
         */
        fun showCusViewToast(imgResId: Int, resTxt: Int) {
            val toast = Toast(AppManager.getAppManager().currentActivity())
            val view = View.inflate(AppManager.getAppManager().currentActivity(), R.layout.toast_cus_view_layout, null)
            (view.findViewById<View>(R.id.res_img) as ImageView).setImageResource(imgResId)
            (view.findViewById<View>(R.id.msg_tv) as TextView).text = ArtreeApplicationContext.context.getString(resTxt)
            toast.view = view
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * 获取当前用户手机号的掩码形式
         */
        fun getHintMobile(): String {
            // Masks the stored user's mobile as its first three digits, four asterisks and its
            // last four digits. With no mobile stored it returns an empty string.
            if (!TextUtils.isEmpty(getUser().mobile)) {
                val mobile = getUser().mobile
                if (!TextUtils.isEmpty(mobile)) {
                    val head = mobile?.substring(0, 3)
                    val tail = mobile?.let { it.substring(it.length - 4, it.length) }
                    return head + "****" + tail
                }
            }
            return ""
        }

        fun getPicUrl(picid: String): String {
            // Delegates to picUrl unchanged.
            return picUrl(picid)
        }


            /**
             * delHTMLTag applies the patterns below in a fixed order. The script, style and w
             * patterns match whole elements with their contents, while the generic tag pattern
             * matches only the tags themselves.
             */
            private var regEx_script =
                "<script[^>]*?>[\\s\\S]*?<\\/script>" // 定义script的正则表达式
            private var regEx_style =
                "<style[^>]*?>[\\s\\S]*?<\\/style>" // 定义style的正则表达式
            private var regEx_html = "<[^>]+>" // 定义HTML标签的正则表达式

            /**
             * The \s* alternative matches runs of any whitespace, so every space, tab and line
             * break is removed, including spaces between words.
             */
            private var regEx_space = "\\s*|\t|\r|\n" // 定义空格回车换行符

            private var regEx_w = "<w[^>]*?>[\\s\\S]*?<\\/w[^>]*?>"
        /**
         * Removes w, script and style elements with their content before stripping the remaining
         * tags, since otherwise script or style bodies would survive as text. It then removes all
         * whitespace and &nbsp; entities. Example: <p>a b</p><script>x</script> becomes <p>a
         * b</p>, then a b, then ab.
         */
        fun delHTMLTag(htmlStr: String): String {
            var htmlStrO=Pattern.compile(regEx_w, Pattern.CASE_INSENSITIVE).matcher(htmlStr).replaceAll("")
            var htmlStrT=Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE).matcher(htmlStrO).replaceAll("")// 过滤script标签

            var htmlStrTh=Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE).matcher(htmlStrT).replaceAll("")// 过滤style标签

            var htmlStrF=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE).matcher(htmlStrTh).replaceAll("")// 过滤html标签

            var htmlStrFi=Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE).matcher(htmlStrF).replaceAll("")// 过滤空格回车标签

            htmlStrFi=htmlStrFi.replace(" ".toRegex(), "")

            return getTextFromHtml(htmlStrFi).trim { it <= ' ' }
        }

        /**
         * Only &nbsp; entities are dropped; other entities such as &amp; stay as they are.
         */
        fun getTextFromHtml(htmlStr: String): String {
            return htmlStr.replace("&nbsp;".toRegex(), "")
        }


        /**
         * Stores the user exactly as setUser does.
         */
        fun saveUser(user: User) {
            Prefs.user = GsonBuilder().create().toJson(user)
        }


        /**
         * Uses the current activity's density and rounds to the nearest pixel: 10 dp at density
         * 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
         */
        fun dp2px(dp: Int): Int {
            val scale = AppManager.getAppManager().currentActivity().resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }

        /**
         * 获取状态栏高度
         *
         * @return 状态栏高度(px)
         */
        fun getStatusHeight(): Int {
            var statusBarHeight = 0
            //获取status_bar_height资源的ID
            val resourceId: Int = AppManager.getAppManager().currentActivity().resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            // getIdentifier returns 0 when the resource does not exist, in which case the height
            // stays 0.
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = AppManager.getAppManager().currentActivity().resources.getDimensionPixelSize(resourceId)
            }
            return statusBarHeight
        }

        fun getWorthy(worthy: Double): Int {
            // BigDecimal.valueOf goes through the double's decimal string, so 0.29 gives exactly
            // 29 where 0.29 * 100 in double gives 28.999999999999996. toInt then drops any
            // fraction, so 12.345 gives 1234.
            return BigDecimal.valueOf(worthy).multiply(BigDecimal(100)).toInt()
        }


        /**
         * 删除用户标签
         */
        fun deltag(tag: String) {
            var user = getUser()
            // Tags are saved and the push tags replaced by the rest only when the tag was actually
            // present; remove drops just its first occurrence.
            if (user.tags.isNotEmpty()) {
                var tags = user.tags.toMutableList()
                var b = tags.remove(tag)
                if (b) {
                    user.tags = tags.toList()
                    setUser(user)
                    // The push tags are cleared first and then set to the remaining tags, so they
                    // end up equal to the saved list, with duplicates merged by toSet.
                    JpushUtils.setTagsNull()
                    JpushUtils.addTags(user.tags.toSet())
                }
            }

        }

        /**
         * 隐藏键盘
         */
        fun hideKeyboard(context: Activity) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with
                // SHOW_FORCED.
                imm.hideSoftInputFromWindow(context.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        /**
         * 设置窗口透明度
         */
        fun setAlpha(light: Float, context: Context) {
            // The context must be an Activity, otherwise the cast throws ClassCastException.
            // Setting window.attributes again is what applies the new alpha.
            val window = (context as Activity).window
            val params = window.attributes
            params.alpha = light
            window.attributes = params
        }




        /**
         * 联系客服
         */
        fun contactService(context:Activity){

            // Opens a one-to-one chat with a fixed account id and display name.
            var id:Long = 56L
            OneToOneChatActivity.start(context, id, "艺下君", null)
        }

        /**
         * 联系店铺
         */
        fun contactShopService(context:Activity){

            // Opens the chat only when shopService has been assigned, using its id and nickname.
            shopService?.let { OneToOneChatActivity.start(context, it.id, it.nickname, null) }
        }


    }

}
