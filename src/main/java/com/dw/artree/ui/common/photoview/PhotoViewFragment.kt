/*
 * Shows a swipeable set of pictures with a page counter and a button that loads the full-size
 * picture. onCreateView reads the launch extras, wires a page listener, builds a PhotoViewAdapter
 * over the ids and jumps to the start index. Each page change updates the counter and hides the
 * button when type is 1 or when Glide's disk cache already holds the full-size file. A click
 * records the page in picIndexSum and asks the adapter to reload it.
 */
package com.dw.artree.ui.common.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.signature.EmptySignature
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.inflate
import com.dw.artree.ui.common.HackyViewPager
import com.dw.utils.OriginalKey

/**
 * 图片查看器
 */
class PhotoViewFragment : BaseFragment(), PhotoViewContract.View {

    override var index: Int = 0

    override var picIds = arrayOf<String>()

    override lateinit var adapter: PagerAdapter

    override lateinit var root: View

    override val presenter: PhotoViewContract.Presenter = PhotoViewPresenter(this)

    override val photoViewPager by lazy { root.findViewById<HackyViewPager>(R.id.photo_view_pager) }

    override val indicatorTextView by lazy { root.findViewById<TextView>(R.id.indicator_text_view) }

    override val saveTextView by lazy { root.findViewById<TextView>(R.id.save_text_view) }


    var fileSize: LongArray? = null

    var type = 0

    @SuppressLint("SetTextI18n")
    override fun onCreateView(): View {
        // The extras come from the activity's intent, so this fragment relies on
        // PhotoViewActivity.start, or an intent with the same keys, having launched it; a missing
        // size array leaves fileSize null.
        index = activity!!.intent.getIntExtra(ARG_CURRENT, 0)
        picIds = activity!!.intent.getStringArrayExtra(ARG_PIC_IDS)
        fileSize = activity!!.intent.getLongArrayExtra(ARG_FILE_SIZE)
        type = activity!!.intent.getIntExtra(ARG_TYPE, 0)
        root = activity!!.inflate(R.layout.fragment_global_photo_view)


        // The counter is one-based: start index 0 of 5 pictures reads "1 / 5".
        indicatorTextView.text = "${index + 1} / ${picIds.size}"

        photoViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                refreshIndicator(position + 1)

                if (type == 1) {
                    saveTextView.visibility = View.INVISIBLE
                } else {
                    // Looks up the full-size file directly in Glide's photo disk cache, opened
                    // with a 1024 * 1024 * 250 byte limit, under the key built from this page's
                    // load URL; a hit hides the button, since that picture was already fetched.
                    val file = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(activity as Context), 1024 * 1024 * 250L).get(OriginalKey(ImageUrlUtils.picLoadUrl("0x0", picIds[position]), EmptySignature.obtain()))
                    if (file != null) {
                        saveTextView.visibility = View.INVISIBLE
                    } else if (getFileSize(fileSize) != "0") {
                        saveTextView.visibility = View.VISIBLE
                    }
                }

                /**
                 * 未查看过原图的页面，按钮文字显示原图大小
                 */
                if (!picIndexSum.contains(position)) {
                    // Pages whose full-size picture was requested through the button keep their
                    // current text; other pages get the size label unless no sizes were passed.
                    val size = getFileSize(fileSize)
                    if (size != "0")
                        saveTextView.text = "查看原图($size)"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        adapter = PhotoViewAdapter(picIds, presenter)
        photoViewPager.offscreenPageLimit = 0
        photoViewPager.adapter = adapter
        photoViewPager.currentItem = index

        if (type == 1) {
            (adapter as PhotoViewAdapter).setPicUrl(picIds, -1)
            saveTextView.visibility = View.INVISIBLE
        } else {
            (adapter as PhotoViewAdapter).setPicUrl(picIds, -1)
            val file = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(activity as Context), 1024 * 1024 * 250L).get(OriginalKey(ImageUrlUtils.picLoadUrl("0x0", picIds[index]), EmptySignature.obtain()))
            if (file != null) {
                saveTextView.visibility = View.INVISIBLE
            } else {
                saveTextView.visibility = View.VISIBLE
            }
        }
        val size = getFileSize(fileSize)
        if (size != "0") {
            saveTextView.text = "查看原图($size)"
            // The click action is attached only when sizes exist; with no sizes the button stays
            // hidden and does nothing.
            saveTextView.setOnClickListener {
                picIndex = photoViewPager.currentItem
                picIndexSum.add(picIndex)
                (adapter as PhotoViewAdapter).setPicUrl(picIds, picIndex)
                photoViewPager.adapter.notifyDataSetChanged()
                saveTextView.visibility = View.INVISIBLE
            }
        } else {
            saveTextView.visibility = View.INVISIBLE
        }
        return root
    }


    /**
     * Holds the pages whose full-size picture the user requested; every click adds one, so
     * duplicates can occur, which matters only for contains().
     */
    var picIndexSum = ArrayList<Int>()
    var picIndex = 0

    private fun getFileSize(fileSize: LongArray?): String {
        if (fileSize == null || fileSize.isEmpty())
            return "0"
        // Integer division turns bytes into KB: 524288 bytes gives 512, shown as "512K", while
        // 3145728 bytes gives 3072 KB, which is at least 1000, so 3072 / 1024 gives "3M". The
        // index is the pager's current item, so the array is expected to line up with picIds.
        val size = fileSize[photoViewPager.currentItem] / 1024
        return if (size < 1000)
            size.toString() + "K"
        else
            (size / 1024).toString() + "M"
    }

    /**
     * current is already one-based, and the total comes from the adapter's page count.
     */
    override fun refreshIndicator(current: Int) {
        indicatorTextView.text = "$current / ${adapter.count}"
    }

    override fun saveCompleted() {
        Toast.makeText(context, "已保存", Toast.LENGTH_SHORT).show()
    }

    companion object {
        val ARG_CURRENT = "current"
        val ARG_PIC_IDS = "picIds"
        val ARG_FILE_SIZE = "fileSize"
        val ARG_TYPE = "type"
    }

}
