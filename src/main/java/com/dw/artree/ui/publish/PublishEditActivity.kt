/*
 * Hosts TopicEditFragment and copies the four edit extras from the launching intent into the
 * fragment's arguments. The fragment is added only on a fresh creation. With a saved state, the
 * restored fragment is kept rather than a second one stacked on it. The plain start overload sends
 * no extras. The fragment then receives an id of 0 and null strings.
 */
package com.dw.artree.ui.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Pic
import com.dw.artree.model.PicData

class PublishEditActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager already restores TopicEditFragment, and its arguments
        // travel with it.
        if (savedInstanceState == null) {
            addFirstFragment(
                this, contextViewId,
                TopicEditFragment().apply {
                    arguments =
                        Bundle().apply {
                            //编辑帖子的唯一ID
                            putLong(EDIT_ID, intent.getLongExtra(EDIT_ID, 0))
                            //编辑帖子的内容
                            putString(EDIT_CONTENT, intent.getStringExtra(EDIT_CONTENT))
                            //需要编辑的帖子类型
                            putString(EDIT_DETYPE, intent.getStringExtra(EDIT_DETYPE))
                            //媒体帖的图片列表
                            putString(EDIT_PIC_LIST, intent.getStringExtra(EDIT_PIC_LIST))
                        }
                }
            )
            initView()
        }
    }

    override fun getContextViewId() = R.id.root_id

    fun initView() {

    }

    companion object {

        //编辑帖子的唯一ID
        const val EDIT_ID = "edit_id"
        //编辑帖子的内容
        const val EDIT_CONTENT = "edit_content"
        //需要编辑的帖子类型
        const val EDIT_DETYPE = "edit_detype"
        //媒体帖的图片列表
        const val EDIT_PIC_LIST = "edit_pic_list"

        fun start(
            context: Context,
            id: Long,
            content: String?,
            deType: String?,
            picList: List<Pic>
        ) {
            // The picture list crosses the intent as a JSON string made from PicData, not as a
            // list; the fragment receives that same string.
            val picData = PicData(picList)
            context.startActivity(Intent(context, PublishEditActivity::class.java).apply {
                putExtra(EDIT_ID, id)
                putExtra(EDIT_CONTENT, content)
                putExtra(EDIT_DETYPE, deType)
                putExtra(EDIT_PIC_LIST, picData.toJson())
            })
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, PublishEditActivity::class.java))
        }

    }
}
