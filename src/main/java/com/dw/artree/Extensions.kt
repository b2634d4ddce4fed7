/*
 * Top-level helpers shared across the app. They add fragments to an activity and look up colors,
 * drawables and layouts, mostly through Utils.getApp(). They also build attachment and video URLs,
 * reformat date strings, and map notification type codes to display phrases. Type codes outside
 * the known sets map to an empty string.
 */
package com.dw.artree

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.Utils
import com.dw.artree.base.BaseFragmentActivity

import java.text.SimpleDateFormat

/**
 * Evaluated once, when this file's top-level properties are first initialized; the !! throws if
 * the application declares no meta-data.
 */
val metaData: Bundle = Utils.getApp().applicationContext.run { packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData!! }

fun AppCompatActivity.addFirstFragment(contextViewId: Int, fragment: Fragment) {
    // The fragment's simple class name serves as both tag and back-stack name, and Back pops it;
    // commit() schedules the transaction rather than running it at once.
    this.supportFragmentManager.beginTransaction().add(contextViewId, fragment, fragment::class.simpleName).addToBackStack(fragment::class.simpleName).commit()
}

/**
 * The distinct JvmName keeps this overload from clashing with the extension above, which compiles
 * to a static method with the same parameters.
 */
@JvmName("addFirstFragmentTo")
fun addFirstFragment(activity: AppCompatActivity, contextViewId: Int, fragment: Fragment) = activity.addFirstFragment(contextViewId, fragment)

/**
 * Uses the activity's own contextViewId as the container.
 */
fun BaseFragmentActivity.addFirstFragment(fragment: Fragment) = addFirstFragment(contextViewId, fragment)

fun color(id: Int) = ContextCompat.getColor(Utils.getApp(), id)

/**
 * The !! throws if the id resolves to no drawable.
 */
fun drawable(id: Int) = ContextCompat.getDrawable(Utils.getApp(), id)!!

/**
 * Inflating with a null parent means the root layout params in the XML are not applied.
 */
fun inflate(context: Context, id: Int): View = LayoutInflater.from(context).inflate(id, null)

/**
 * JvmName avoids a JVM signature clash with the inflate(Context, Int) function above.
 */
@JvmName("inflateIn")
fun Context.inflate(id: Int): View = inflate(this, id)

/**
 * Example: id "42" gives BASE_URL + "attach/42/thumb"; a null id is written as the text null.
 */
fun picUrl(id: String?): String {
    return HttpConstant.BASE_URL + "attach/$id/thumb"
}

/**
 * Same attachment path as picUrl, with the original variant.
 */
fun lookPicUrl(id: String?): String {
    return HttpConstant.BASE_URL + "attach/$id/original"
}

/**
 * Same attachment path as picUrl, with the hd variant.
 */
fun hdPicUrl(id: String?): String {
    return HttpConstant.BASE_URL + "attach/$id/hd"
}

fun videoUrl(id: String?): String {
    // Does not use HttpConstant.BASE_URL; the id is placed into a fixed 720 HLS playlist path.
    return "http://v.gallery-app.example/hls/$id/720/index.m3u8"
}

/**
 * 结束时间，0 时结束时间 格式化为 M月d日结束，否则 还有 expireDays 天结束
 */
fun endDay(sDate: String, expireDays: Int): String {
    // Only zero selects the date form; any other count, negatives included, is shown as is, e.g. 3
    // gives 还有3天结束.
    if (expireDays == 0) {
        // sDate must start with yyyy-MM-dd HH:mm:ss or parse throws ParseException; default locale
        // and time zone apply to both steps.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sDate)
        return SimpleDateFormat("M月d日结束").format(date)
    } else {
        return "还有${expireDays}天结束"
    }
}

/**
 * 格式化开始时间
 */
fun startDay(startDays: String): String {
    // Input must start with yyyy-MM-dd HH:mm:ss, or parse throws ParseException.
    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startDays)
    return SimpleDateFormat("M月d日开始").format(date)
}

/**
 * 格式化日期
 */
fun formatDate(sDate: String, pattern: String): String {
    // parse reads from the start and ignores trailing text, so a value with a time after the date
    // still parses.
    val date = SimpleDateFormat("yyyy-MM-dd").parse(sDate)
    return SimpleDateFormat(pattern).format(date)
}

/**
 * 获取喜欢描述
 */
fun getLikeDescription(type: String): String {
    // Matching is exact and case-sensitive; any other type code returns an empty string.
    when (type) {
        "LIKE_TOPIC" -> {
            return "赞了这条动态"
        }

        "LIKE_VIDEO" -> {
            return "赞了这条视频"
        }

        "LIKE_ARTICLE" -> {
            return "赞了这篇文章"
        }

        "LIKE_ARTWORK" -> {
            return "赞了这件作品"
        }

        "LIKE_TOPIC_COMMENT" -> {
            return "赞了这条动态评论"
        }

        "LIKE_VIDEO_COMMENT" -> {
            return "赞了这条视频评论"
        }

        "LIKE_ARTICLE_COMMENT" -> {
            return "赞了这条文章评论"
        }

        "LIKE_ARTWORK_COMMENT" -> {
            return "赞了这条作品评论"
        }

        "LIKE_EXH_EVA" -> {
            return "赞了这条展评"
        }

        "LIKE_EXH_EVA_COMMENT" -> {
            return "赞了这条展评评论"
        }

        "LIKE_LANDMARK_EVA" -> {
            return "赞了这条地标点评"
        }

        "LIKE_LANDMARK_EVA_COMMENT" -> {
            return "赞了这条地标点评评论"
        }
        else -> return ""
    }
}

fun getAtDescription(type: String): String {
    // Maps mention type codes to a phrase naming where the mention happened; any other code
    // returns an empty string.
    when (type) {
        "ARTWORK_COMMENT_AT" -> {
            return "在这条作品评论中"
        }

        "ARTICLE_COMMENT_AT" -> {
            return "在这条文章评论中"
        }

        "TOPIC_AT" -> {
            return "在这条动态中"
        }

        "TOPIC_COMMENT_AT" -> {
            return "在这条动态评论中"
        }

        "LANDMARK_EVA_COMMENT_AT" -> {
            return "在这条地标点评评论中"
        }
        else -> return ""
    }
}
fun share(context: Context) {
}
