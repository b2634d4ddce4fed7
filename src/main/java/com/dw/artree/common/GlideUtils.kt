/*
 * Loads images into an ImageView through Glide, with one overload per operation for a Context, an
 * Activity or a framework Fragment host. Each overload first checks that its host can still take a
 * load: a null Context, a destroyed Activity or a Fragment with no activity means nothing happens.
 * Any exception from the Glide call is printed and swallowed. Image ids given as strings go
 * through picUrl before loading, raw URLs are loaded as given, and the variants differ only in
 * their placeholder, error, blur and rounded-corner options. loadPause and loadResume stop and
 * restart the host's pending requests.
 */
package com.dw.artree.common

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.annotation.RequiresApi
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.dw.artree.R
import com.dw.artree.picUrl
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object GlideUtils {
    /**
     * Shared by every overload as the placeholder image. Like error below, it is a var but nothing
     * here reassigns it.
     */
    private var placeholder = R.mipmap.test
    private var error = R.mipmap.test

    //加载资源文件图片
    fun loadImage(context: Context?, picId: Int, imageview: ImageView) {
        // A null context makes the call a no-op, so callers may pass a possibly-missing context
        // without checking it.
        context?.let {
            val options = RequestOptions()
            options.placeholder(placeholder) //占位图
            options.error(error)  //错误图
            try {
                Glide.with(it).load(picId).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载资源文件图片
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadImage(activity: Activity, picId: Int, imageview: ImageView) {
        // Glide rejects loads for a destroyed activity, so this check skips the call instead.
        // Activity.isDestroyed exists only from API 17, which is why these overloads carry
        // @RequiresApi.
        if (!activity.isDestroyed) {
            val options = RequestOptions()
            options.placeholder(placeholder) //占位图
            options.error(error)  //错误图
            try {
                Glide.with(activity).load(picId).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载资源文件图片
    fun loadImage(fragment: Fragment?, picId: Int, imageview: ImageView) {
        // A framework Fragment that has no activity (for example, once detached) is skipped. When
        // it does have one, Glide.with(fragment) ties the request to the fragment's lifecycle
        // rather than to the activity's.
        fragment?.activity?.let {
            val options = RequestOptions()
            options.placeholder(placeholder) //占位图
            options.error(error)  //错误图
            try {
                Glide.with(fragment).load(picId).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片
    fun loadImage(context: Context?, picId: String?, imageview: ImageView) {
        // Unlike the Activity and Fragment string overloads, this one sets only an error image and
        // no placeholder.
        context?.let {
            val options = RequestOptions()
            options.error(error)  //错误图
            try {
                // picUrl turns the string id into the address that is loaded; a null id is passed
                // straight to it.
                Glide.with(it).load(picUrl(picId)).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadImage(activity: Activity, picId: String?, imageview: ImageView) {
        if (!activity.isDestroyed) {
            val options = RequestOptions()
            options.placeholder(placeholder) //占位图
            options.error(error)  //错误图
            try {
                Glide.with(activity).load(picUrl(picId)).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片
    fun loadImage(fragment: Fragment?, picId: String?, imageview: ImageView) {
        fragment?.activity?.let {
            val options = RequestOptions()
            options.placeholder(placeholder) //占位图
            options.error(error)  //错误图
            try {
                Glide.with(fragment).load(picUrl(picId)).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载链接图片
    fun loadUrlImage(context: Context?, url: String?, imageview: ImageView) {
        // The URL is loaded unchanged, with no picUrl mapping. As in the Context string overload,
        // only the error image is set.
        context?.let {
            val options = RequestOptions()
            options.error(error)  //错误图
            try {
                Glide.with(it).load(url).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载链接图片
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadUrlImage(activity: Activity, url: String?, imageview: ImageView) {
        if (!activity.isDestroyed) {
            // Builds the same placeholder and error options as the earlier overloads, but as one
            // chained expression.
            val options = RequestOptions().placeholder(placeholder).error(error)
            try {
                Glide.with(activity).load(url).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载链接图片
    fun loadUrlImage(fragment: Fragment?, url: String?, imageview: ImageView) {
        fragment?.activity?.let {
            val options = RequestOptions().placeholder(placeholder).error(error)
            try {
                Glide.with(fragment).load(url).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 模糊
    fun loadBlurImage(context: Context?, picId: String?, imageview: ImageView, radius: Int, sampling: Int) {
        // Blur variants set no placeholder or error image. BlurTransformation shrinks the bitmap
        // by the sampling factor before blurring with the given radius, so sampling 3 blurs a
        // one-third-size copy, which Glide then scales into the view.
        context?.let {
            try {
                Glide.with(it).load(picUrl(picId)).apply(bitmapTransform(BlurTransformation(radius, sampling))).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 模糊
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadBlurImage(
        activity: Activity,
        picId: String?,
        imageview: ImageView,
        radius: Int,
        sampling: Int
    ) {
        if (!activity.isDestroyed) {
            try {
                Glide.with(activity).load(picUrl(picId)).apply(
                    bitmapTransform(
                        BlurTransformation(
                            radius,
                            sampling
                        )
                    )
                ).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 模糊
    fun loadBlurImage(
        fragment: Fragment?,
        picId: String?,
        imageview: ImageView,
        radius: Int,
        sampling: Int
    ) {
        fragment?.activity?.let {
            try {
                Glide.with(fragment).load(picUrl(picId)).apply(
                    bitmapTransform(
                        BlurTransformation(
                            radius,
                            sampling
                        )
                    )
                ).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 圆角
    fun loadTransImage(context: Context?, picId: String?, imageview: ImageView, dp: Int) {
        context?.let {
            // The rounded corners come from RoundedCornersTransformation, with dp as its radius
            // and a margin of 0, combined with centerCrop and the shared placeholder and error
            // images.
            val options = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(dp, 0))).placeholder(placeholder).error(error)
            try {
                Glide.with(it).load(picUrl(picId)).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 圆角
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadTransImage(activity: Activity, picId: String?, imageview: ImageView, dp: Int) {
        // Same rounded-corner options as the Context version; only the host check and the
        // Glide.with target differ.
        if (!activity.isDestroyed) {
            val options = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(dp, 0))).placeholder(placeholder).error(error)
            try {
                Glide.with(activity).load(picUrl(picId)).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 圆角
    fun loadTransImage(fragment: Fragment?, picId: String?, imageview: ImageView, dp: Int) {
        fragment?.activity?.let {
            val options = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(dp, 0))).placeholder(placeholder).error(error)
            try {
                Glide.with(fragment).load(picUrl(picId)).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 圆角
    fun loadUrlTransImage(context: Context?, url: String?, imageview: ImageView, dp: Int) {
        context?.let {
            // Rounded-corner load for a URL used as given, without picUrl.
            val options = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(dp, 0))).placeholder(placeholder).error(error)
            try {
                Glide.with(it).load(url).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 圆角
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadUrlTransImage(activity: Activity, url: String?, imageview: ImageView, dp: Int) {
        if (!activity.isDestroyed) {
            val options = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(dp, 0))).placeholder(placeholder).error(error)
            try {
                Glide.with(activity).load(url).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 圆角
    fun loadUrlTransImage(fragment: Fragment?, url: String?, imageview: ImageView, dp: Int) {
        fragment?.activity?.let {
            val options = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(dp, 0))).placeholder(placeholder).error(error)
            try {
                Glide.with(fragment).load(url).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //加载图片 圆角
    fun loadUrlTransImages(context: Context?, url: String?, imageview: ImageView, dp: Int) {
        context?.let {
            // Uses Glide's built-in RoundedCorners transformation in place of
            // RoundedCornersTransformation. Otherwise it matches loadUrlTransImage for a Context.
            val options = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(dp))).placeholder(placeholder).error(error)
            try {
                Glide.with(it).load(url).apply(options).into(imageview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * pauseRequests holds back the host's request manager's unfinished loads until loadResume is
     * called on the same host type.
     */
    fun loadPause(context: Context?) {
        context?.let {
            Glide.with(it).pauseRequests()
        }
    }

    fun loadPause(fragment: Fragment?) {
        fragment?.activity?.let {
            Glide.with(fragment).pauseRequests()
        }
    }

    /**
     * Pausing for a destroyed activity is skipped for the same reason as the loads.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadPause(activity: Activity) {
        if (!activity.isDestroyed)
            Glide.with(activity).pauseRequests()
    }

    /**
     * Restarts requests that a matching loadPause call stopped. On a null context it does nothing.
     */
    fun loadResume(context: Context?) {
        context?.let {
            Glide.with(it).resumeRequests()
        }
    }

    fun loadResume(fragment: Fragment?) {
        fragment?.activity?.let {
            Glide.with(fragment).resumeRequests()
        }
    }

    /**
     * Resumes only while the activity is alive; a destroyed activity is left untouched.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadResume(activity: Activity) {
        if (!activity.isDestroyed)
            Glide.with(activity).resumeRequests()
    }
}
