/*
 * Captures a LinearLayout as a bitmap and writes it as a PNG into the external storage root. The
 * file is named by the current time in milliseconds. Its path goes into CommonUtils.imagePath, and
 * the file is handed to common.CommonUtils.broadCaseMedia. A success toast appears when that path
 * is non-empty. All steps run on the calling thread inside onClick.
 */
package com.dw.artree

import android.graphics.Bitmap
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.dw.utils.tinker.util.ArtreeApplicationContext

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class DesignationDialog2SaveListener constructor(private val llSaveView: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        llSaveView.isDrawingCacheEnabled = true
        // Measuring with UNSPECIFIED on both axes lets the view take its full content size, and
        // layout() then fixes that size, so the drawing cache covers the whole content.
        llSaveView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        llSaveView.layout(0, 0, llSaveView.measuredWidth, llSaveView.measuredHeight)
        llSaveView.buildDrawingCache()
        // The cache is copied before it is disabled, because disabling the drawing cache can
        // release the bitmap it holds.
        val bitmap = Bitmap.createBitmap(llSaveView.drawingCache)
        llSaveView.isDrawingCacheEnabled = false
        llSaveView.gravity = Gravity.CENTER
        val sdCardDir = Environment.getExternalStorageDirectory()//获取SDCard目录
        // The name is the millisecond timestamp at click time; for example, a timeInMillis of 1234
        // gives 1234.png.
        val file = File(sdCardDir, Calendar.getInstance().timeInMillis.toString() + ".png")
        val outputStream = FileOutputStream(file)
        // The path is stored before compress runs, and the toast check below reads this same
        // field.
        CommonUtils.imagePath = file.absolutePath
        // PNG is lossless, so the quality value 90 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
        outputStream.flush()
        outputStream.close()
        com.dw.artree.common.CommonUtils.broadCaseMedia(ArtreeApplicationContext.context, file)
        if (!CommonUtils.imagePath.isNullOrEmpty()) {
            ToastUtils.showShort("保存成功")
        }
    }

}
