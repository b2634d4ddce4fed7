/*
 * Saves a picture to the public Pictures directory in two Glide passes. save() loads the picture
 * as a drawable only to learn whether it is animated. downloadImage() then fetches the file itself
 * and copies it into an Artree folder under a timestamped name. It then passes the copy to
 * CommonUtils.broadCaseMedia and tells the view it finished.
 */
package com.dw.artree.ui.common.photoview

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Environment
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.ImageUrlUtils
import java.io.File

class PhotoViewPresenter(private val view: PhotoViewContract.View) : PhotoViewContract.Presenter {

    val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile

    var fileName = "Artree"

    override fun start() {
    }

    override fun save(context: Context, picId: String) {
        // Full http or https URLs are used as they are; anything else is treated as a picture id
        // and turned into a load URL.
        val url = if (picId.startsWith("http://") || picId.startsWith("https://")) picId else ImageUrlUtils.picLoadUrl("0x0", picId)
        Glide.with(context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        if (resource != null)
                            downloadImage(context, url, resource is GifDrawable)
                        // Returning false leaves Glide's normal handling in place; submit() has no
                        // view target, so the result is used only by this listener.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // A failed load ends silently: nothing is saved and the view is not told.
                        return false
                    }
                }).submit()
    }

    private fun downloadImage(context: Context, url: String, isGif: Boolean) {
        Glide.with(context)
                .download(url)
                .listener(object : RequestListener<File> {
                    override fun onResourceReady(resource: File, model: Any, target: Target<File>, dataSource: DataSource,
                                                 isFirstResource: Boolean): Boolean {
                        val dirName = File(file, fileName)
                        if (!dirName.exists())
                            // mkdirs creates the folder and any missing parents on the first save.
                            dirName.mkdirs()
                        // A millisecond timestamp gives each save a new name, and the extension
                        // follows the animated check made in save().
                        val fileNick = if (isGif) "${System.currentTimeMillis()}.gif" else "${System.currentTimeMillis()}.jpg"
                        val fileName = File(dirName, fileNick)
                        CommonUtils.copyFile(resource, fileName)
                        if (!TextUtils.isEmpty(resource.toString())) {
                            CommonUtils.broadCaseMedia(context, fileName)
                            view.saveCompleted()
                        }
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<File>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).submit()
    }

}
