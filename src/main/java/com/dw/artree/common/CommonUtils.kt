/*
 * Shared helpers for routing, rich text, login checks and file handling. Url is the entry point
 * for links: app scheme links are split by toActivity into a target and an optional numeric id,
 * which pick a screen. Web links open in the in-app WebView, and mail, phone and SMS links go to
 * system apps. getClickableHtml builds text whose topic hashtag and HTML links call back into
 * forward and Url. doubleClick shares the lastTime field across all callers, and saveView writes
 * its result to saveImagePath for callers to read through the getter.
 */
package com.dw.artree.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.cusview.ClickSpan
import com.dw.artree.exhibition.BookingExhibitionListActivity
import com.dw.artree.model.AtUsers
import com.dw.artree.model.Tag
import com.dw.artree.model.User
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.community.picktalk.PicTalkDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.community.topics.TopicsAdapter
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.mall.MallActivity
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.artree.ui.personal.MyOrderActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.PersonalHomePageActivity
import com.dw.artree.ui.personal.TagListActiivty
import com.dw.artree.ui.personal.collections.MyCollectActivity
import com.dw.artree.ui.personal.config.ConfigActivity
import com.dw.artree.ui.personal.coupon.MyCouponActivity
import com.dw.artree.ui.personal.member.DaySignActivity
import com.dw.artree.ui.personal.member.GrowthValueActivity
import com.dw.artree.ui.personal.member.MemberCenterActivity
import com.dw.artree.ui.personal.member.MyDesignationActivity
import com.dw.artree.ui.personal.member.StarForceActivity
import com.dw.artree.ui.personal.member.TaskCenterActivity
import com.dw.artree.ui.publish.PublishActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.dw.artree.ui.publish.video.VideoStartActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.google.gson.GsonBuilder

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * Singleton, so lastTime and saveImagePath are shared by every caller in the process.
 */
object CommonUtils {

    /**
     * 处理路由
     */
    fun Url(context: Context, url: String) {
        if (url.startsWith("artree://")) {
            //跳转app内一级页面
            val str = url.substring(9, url.length)
            toActivity(context, str)
        } else if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("sms:")) {
            //系统服务，邮件电话短信
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ws")) {
            appInUrl(context, url)
        }
    }

    /**
     * Turns a route such as "goods/12" into a target ("goods") and an id ("12"), then starts the
     * screen for that target. Targets that need an id do nothing when the id is empty. An id that
     * is not numeric makes toLong()/toInt() throw NumberFormatException. Unknown or empty targets
     * fall through to the main screen.
     */
    fun toActivity(context: Context, str: String) {
        var target = ""
        var id = ""
        // Routes that wrap a web address are checked first, because the address itself contains
        // "/" and would break the split below. "url/" is checked before "urlOut/"; "urlOut/" does
        // not contain "url/", so the two never clash. Any other route containing "http" leaves
        // target empty and ends at the main screen.
        when (str.contains("http")) {
            true -> {
                when {
                    str.contains("url/") -> {
                        target = "url"
                        id = str.substring(4, str.length)
                    }
                    str.contains("urlOut/") -> {
                        target = "urlOut"
                        id = str.substring(7, str.length)
                    }
                }
            }
            false -> {
                // Only the first two segments are used. "goods/12/extra" gives target "goods" and
                // id "12", and the rest is ignored.
                val split = str.split("/")
                when (split.size > 1) {
                    true -> {
                        target = split[0]
                        id = split[1]
                    }
                    false -> {
                        target = split[0]
                    }
                }
            }
        }
        when (target) {
            "url" -> if (id.isNotEmpty()) {
                appInUrl(context, id)
            }
            "urlOut" -> if (id.isNotEmpty()) {
                appOutUrl(context, id)
            }
            //首页tab
            "homePage" -> {
                ActivityUtils.startActivity(MainActivity::class.java)
                // Posted sticky so MainActivity still receives the tab index if it subscribes
                // after this event is sent. Indexes 1, 3 and 4 follow the same pattern; index 2 is
                // never posted here.
                EventBus.getDefault().postSticky(Events.MainTabEvent(0))
            }
            //同城页tab
            "intraCity" -> {
                ActivityUtils.startActivity(MainActivity::class.java)
                EventBus.getDefault().postSticky(Events.MainTabEvent(1))
            }
            //社区页tab
            "communityList" -> {
            }
            //消息页tab
            "messageCenter" -> {
                ActivityUtils.startActivity(MainActivity::class.java)
                EventBus.getDefault().postSticky(Events.MainTabEvent(3))
            }
            //我的页tab
            "my" -> {
                ActivityUtils.startActivity(MainActivity::class.java)
                EventBus.getDefault().postSticky(Events.MainTabEvent(4))
            }
            //跳转个人中心主页
            "myPage" -> {
                PersonalHomePageActivity.start(context, Prefs.userId)
            }
            //发起聊天
            "chats" -> {
                if (id.isNotEmpty()) {
                    // The id "56" gets a fixed display name. Every other user id is shown with a
                    // generic chat title.
                    if (id == "56") {
                        OneToOneChatActivity.start(context, 56, "艺下君", null)
                    } else {
                        OneToOneChatActivity.start(context, id.toLong(), "聊天", null)
                    }
                }
            }
            //聊天列表
            "companionchats" -> {
            }
            //设置
            "setting" -> {
                ConfigActivity.start()
            }
            //商城
            "mall" -> {
                MallActivity.start()
            }
            //活动列表
            "companion" -> {
                BookingExhibitionListActivity.startBookingExhibitionListActivity(context)
            }
            //商品详情页面
            "goods" -> {
                if (id.isNotEmpty()) {
                    CommodityDetailsActivity.start(context, id.toLong())
                }
            }
            //他人主页
            "users" -> {
                if (id.isNotEmpty()) {
                    PersonalActivity.start(context, id.toLong())
                }
            }
            //展览详情页面
            "exhibitions" -> {
                if (id.isNotEmpty()) {
                    BuyTicketDetailActivity.start(context, id.toLong())
                }
            }
            //展览点评详情
            "exhibitionEvals" -> {
                if (id.isNotEmpty()) {
                    ExhibitionReviewDetailActivity.start(context, id.toLong())
                }

            }
            //我的优惠券
            "myCoupon" -> {
                MyCouponActivity.start(context)
            }
            //我的订单
            "myTicketsOrder" -> {
                MyOrderActivity.startMyOrderActivity(context)
            }
            //我的称号
            "userTitle" -> {
                MyDesignationActivity.start()
            }
            //收藏-主页
            "myCollect" -> {
                MyCollectActivity.start()
            }
            //任务中心
            "taskCenter" -> {
                TaskCenterActivity.start()
            }
            //任务中心-signIn
            "dailySign" -> {
                DaySignActivity.start()
            }
            //任务中心-大转盘
            "bigWheel" -> {
                // Needs a stored access token; !! throws if Prefs.accessToken is null.
                WebPageActivity.start(context, "http://web.app-host.example/h5/app/#/bigWheel/lottery", Prefs.accessToken!!)
            }
            //任务中心-成长值列表
            "growUpValueList" -> {
                GrowthValueActivity.start()
            }
            //我的 VIP 中心
            "VIPCenter" -> {
                MemberCenterActivity.start()
            }
            //艺力值 星级规则
            "starValue" -> {
                StarForceActivity.start()
            }
            //社区详情页面 -- 社区点评详情
            "articles" -> {
                if (id.isNotEmpty()) {
                    ArticleDetailActivity.start(context, id.toLong())
                }

            }
            //社区详情页面 -- 各板块列表
            "communityArticleList" -> {
                if (id.isNotEmpty()) {
                    IntelligenceListActivity.start(context, id.toInt(), "")
                }
            }
            //社区详情页面 -- 有图有真相
            "artworks" -> {
                if (id.isNotEmpty()) {
                    ArtworkReviewDetailActivity.start(context, id.toLong())
                }

            }
            //社区详情页面 -- Pick them 编辑精选
            "pictalk" -> {
                if (id.isNotEmpty()) {
                    PicTalkDetailActivity.start(context, id.toLong())
                }
            }
            //社区详情页面 -- 视频
            "videos" -> {
                if (id.isNotEmpty()) {
                    PlayVideoDetailActivity.start(context, id.toLong(), "")
                }
            }
            //各话题列表
            "topics" -> {
                if (id.isNotEmpty()) {
                    TopicDetailActivity.start(context, id.toLong(), null)
                }
            }
            //社区发布 -- 话题
            "addtopic" -> {
                // With no id, the publish screen defaults to board id 1. The same default is used
                // by "addarticle" and "addvideo".
                val toInt = if (id.isNotEmpty()) {
                    id.toInt()
                } else {
                    1
                }
                PublishActivity.start(context, "topic", "图文", toInt.toLong(), "不晓得发到哪时，就发这里吧", "ARTICLE")
            }
            //社区发布 -- 有图有真相 文章
            "addarticle" -> {
                val toInt = if (id.isNotEmpty()) {
                    id.toInt()
                } else {
                    1
                }
                PublishActivity.start(context, "article", null, toInt.toLong())
            }

            //社区发布 -- 视频
            "addvideo" -> {
                val toInt = if (id.isNotEmpty()) {
                    id.toInt()
                } else {
                    1
                }
                VideoStartActivity.start(context, "video", "视频", toInt.toLong(), "哇，视频来啦，说点什么呢……", "ARTICLE")
            }

            //地理信息站点
            "landmarks" -> {
                //地理信息站点
                if (id.isNotEmpty()) {
                    LandmarkDetailActivity.start(context, id.toLong())
                }

            }


            else -> {
                ActivityUtils.startActivity(MainActivity::class.java)

            }
        }
    }

    /**
     * 跳转到外部浏览器
     */
    fun appOutUrl(context: Context,url:String){
        // ACTION_VIEW on the parsed URI lets the system pick an external app, usually a browser.
        val uri: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.action = Intent.ACTION_VIEW
        context.startActivity(intent)

    }

    /**
     * 内置webview
     */
    fun appInUrl(context: Context,url:String){
        // toString() on a null token passes the text "null" to WebPageActivity instead of
        // throwing.
        WebPageActivity.start(context, url, Prefs.accessToken.toString())

    }


    /**
     * 显示带hashtag的内容
     * @param tag 需要点击的hashtag，没有的话传空   can be null
     * @param content 需要被解析和点击hashtag的内容
     * @param plateId 板块的id
     */
    fun getClickableHtml(context: Context, tag: Tag?, content: String, plateId: Long?): CharSequence {
        // Html.fromHtml turns the markup into styled text whose <a> tags become URLSpans. Those
        // spans are swapped for app-routed spans below.
        val spanned = Html.fromHtml(content)
        val clickableHtmlBuilder = SpannableStringBuilder(spanned)
        // The topic hashtag is made clickable only when both tag and plateId are given. Otherwise
        // only the links are processed.
        if (tag != null && plateId != null) {
            val clickSpan = ClickSpan(tag, object : TopicsAdapter.ClickSpanCallListenner {
                override fun callClick(user: Any) {
                    forward(context, user, plateId)
                }
            })
            try {
                // Searches the plain text for "#name#". For text "hi #art# x" with tag "art",
                // indexOf is 3 and the span ends at 3+3+2=8, so both hash marks are covered. If
                // the hashtag is missing, indexOf is -1 and setSpan throws; the catch just logs
                // it, and the text is returned without a tag span.
                val indexOf = spanned.toString().indexOf("#" + tag.name + "#")
                clickableHtmlBuilder.setSpan(clickSpan, indexOf, indexOf + tag.name.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The builder was created from spanned, so its length equals spanned.length and this
        // covers the whole text.
        val urls = clickableHtmlBuilder.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(clickableHtmlBuilder, span)
        }
        return clickableHtmlBuilder
    }

    /**
     * Replaces one URLSpan with a ClickableSpan at the same start, end and flags. Clicks then go
     * through Url instead of the default link handling, which would open the URL directly.
     */
    private fun setLinkClickable(clickableHtmlBuilder: SpannableStringBuilder, urlSpan: URLSpan) {
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val url = urlSpan.url
                Url(view.context, url)

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0D94BE")  //设置超链接文字颜色
                ds.isUnderlineText = false    //设置超链接是否有下划线
            }
        }
        // The URLSpan is removed so only the custom span reacts to the click and sets the link
        // style.
        clickableHtmlBuilder.removeSpan(urlSpan)
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }

    /**
     * 跳转话题、@人
     * @param obj Any 可能是AtUser，也有可能是Tag
     */
    fun forward(context: Context, obj: Any, plateId: Long) {
        if (obj is Tag) {
            //需要跳转话题页面
            TagListActiivty.start(context, obj.id, obj.name, plateId)
        }
        if (obj is AtUsers) {
            PersonalActivity.start(context, obj.id)
        }
    }


    //TextView 设置最大的行数
    fun setTextLines(text: TextView, lines: Int): String {
        text.viewTreeObserver.addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed at once, so the truncation runs on a single pre-draw pass only.
                text.viewTreeObserver.removeOnPreDrawListener(this)
                if (text.lineCount > lines) {
                    // lines must be at least 1. For lines=2 and a 5-line text, getLineEnd(1) is
                    // the character index where the second line ends, and the text is cut there.
                    val positionEnd = text.layout.getLineEnd(lines - 1)
                    val string = text.text.subSequence(0, positionEnd).toString()
                    text.text = string
                }
                // Returning false cancels this frame's draw, so the next frame draws the shortened
                // text instead of the full one.
                return false
            }
        })
        return text.text.toString()
    }

    /**
     * Reads the cached user JSON from Prefs. A missing or null value gives a null user and false.
     * A user counts as logged in when at least one of mobile, WeChat, QQ or Weibo is non-empty.
     */
    fun isLogin(): Boolean {
        val gson = GsonBuilder().create()
        val user = gson.fromJson(Prefs.user, User::class.java)
        return when {
            user != null -> {
                when {
                    !user.mobile.isNullOrEmpty() -> true
                    !user.wechat.isNullOrEmpty() -> true
                    !user.qq.isNullOrEmpty() -> true
                    !user.weibo.isNullOrEmpty() -> true
                    else -> false
                }
            }
            else -> false
        }
    }

    fun getMobileBrand(): String {
        //设备厂商
        return Build.BRAND
    }


    /**
     * Time of the last doubleClick call in epoch milliseconds. It is shared by every caller.
     */
    var lastTime: Long = 0L

    /**
     * 确认一秒的延时, 处理debounce操作
     */
    fun doubleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        return if (currentTimeMillis - lastTime > 1000) {
            lastTime = currentTimeMillis
            true
        } else {
            lastTime = currentTimeMillis
            false
        }
    }

    /**
     * 高亮搜索中的文字
     */
    fun matcherSearchText(color: String, text: String, keyword: String): SpannableString {
        val stringBuilder = SpannableString(text)
        // Pattern.quote makes the keyword literal, so characters such as "." or "+" are not read
        // as regex syntax. "(?i)" makes the match ignore case. Every match gets its own colour
        // span; color must be a string that Color.parseColor accepts, such as "#FF0000".
        val p = Pattern.compile("(?i)" + Pattern.quote(keyword))
        val m = p.matcher(stringBuilder)
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            stringBuilder.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return stringBuilder
    }

    /**
     * 高亮搜索中的文字
     */
    fun matcherSearchText(color: String, text: CharSequence, keyword: String): SpannableString {
        // Same as the String overload. Because the input is a CharSequence, spans already on text
        // are carried into the new SpannableString.
        val stringBuilder = SpannableString(text)
        val p = Pattern.compile("(?i)" + Pattern.quote(keyword))
        val m = p.matcher(stringBuilder)
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            stringBuilder.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return stringBuilder
    }

    /**
     * 英文字母的搜索
     */
    fun isLetter(keyword: String): Boolean {
        // matches() requires the whole keyword to match, so this is true only for exactly one
        // ASCII letter. "a" gives true, while "ab" and "" give false.
        val p = Pattern.compile("[a-zA-Z]")
        val m = p.matcher(keyword)
        return m.matches()
    }


    /**
     * 判断一个图片是否后缀为 gif
     */
    fun isGif(imageUrl: String?): Boolean {
        // The check ignores case, so ".GIF" also counts, and null gives false.
        return imageUrl?.endsWith(".gif", true) ?: false
    }


    /**
     * 广播更新图库
     */
    fun broadCaseMedia(context: Context, file: File) {
        try {
            // 最后通知图库更新
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(file)
                scanIntent.data = uri
                context.sendBroadcast(scanIntent)
            } else {
                // 4.4以下版本支持
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /** 文件拷贝函数  */
    fun copyFile(oldFile: File, newFile: File) {
        var `in`: FileInputStream? = null
        var out: FileOutputStream? = null
        try {
            `in` = FileInputStream(oldFile)
            out = FileOutputStream(newFile)
            val buffer = ByteArray(1024)
            var len = `in`.read(buffer)
            // read returns -1 at end of file, which ends the loop.
            while (len > 0) {
                out.write(buffer, 0, len)
                len = `in`.read(buffer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `in`?.close()
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

    }

    /**
     * 是否应隐藏输入法：触摸点在输入框之外时返回 true
     */
    fun isShouldHideInput(v: View, event: MotionEvent): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }


    //保存图片的本地地址
    private var saveImagePath: String? = null

    fun getSaveImagePath(): String? {
        return saveImagePath
    }

    fun setSaveImagePath(saveImagePath: String?) {
        this.saveImagePath = saveImagePath
    }


    /**
     * 保存一个view为图片
     */
    fun saveView(layout: LinearLayout) {
        layout.isDrawingCacheEnabled = true
        // UNSPECIFIED lets the layout take its full content size rather than a size limited by its
        // parent, so content beyond the screen is captured too.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
        layout.buildDrawingCache()
        // The drawing cache is copied because disabling the cache on the next step releases the
        // original bitmap.
        val bitmap = Bitmap.createBitmap(layout.drawingCache)
        layout.isDrawingCacheEnabled = false
        //最后就是保存图片了
        layout.gravity = Gravity.CENTER
        try {
            // The save is aborted when external storage is not mounted. The catch then clears
            // saveImagePath.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                throw Exception("创建文件失败!")
            }
            val dir = Environment.getExternalStorageDirectory()
            val file = File(dir, Calendar.getInstance().timeInMillis.toString() + ".png")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
                out.flush()
            }
            saveImagePath = file.absolutePath
            // Uses the application context because only the layout, not a Context, is passed in.
            CommonUtils.broadCaseMedia(ArtreeApplicationContext.context, file)
        } catch (e: Exception) {
            saveImagePath = null
            e.printStackTrace()
        }
    }


}
