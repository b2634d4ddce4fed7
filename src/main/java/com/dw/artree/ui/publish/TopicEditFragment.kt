/*
 * Edits an already published post: the arguments supply its id, text, kind and a JSON list of
 * pictures, and the fragment shows the text in the editor and the pictures in a three-column grid.
 * The confirm button copies the edited text into content and asks the presenter to save it. The
 * presenter then reads id, content and detype back from this fragment. On success a refresh event
 * is posted on EventBus and the fragment leaves; on failure nothing on screen changes.
 */
package com.dw.artree.ui.publish

import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.CommonConfig
import com.dw.artree.model.Pic
import com.dw.artree.model.PicData
import com.dw.artree.ui.community.recommend.RecommendPicAdapter
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class TopicEditFragment:BaseFragment(),TopicEditContract.View {
    /**
     * root is set in onCreateView before initView runs, and every lazy view lookup below reads it,
     * so none of them may be touched earlier.
     */
    override lateinit var root: android.view.View
    override val presenter: TopicEditContract.Presenter  by lazy { TopicEditPresenter(this) }
    override var id :Long? = null
    override var content : String? = null
    override var detype : String? = null
    val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val tv_sure by lazy { root.findViewById<TextView>(R.id.tv_sure) }
    val et_content by lazy { root.findViewById<EditText>(R.id.et_content) }
    val recyclerview by lazy { root.findViewById<RecyclerView>(R.id.recyclerview) }
    val picAdapter by lazy { RecommendPicAdapter() }
    var picList: ArrayList<Pic> = ArrayList()
    var picStr:String?=null
    override fun onCreateView(): android.view.View  {
       root = context.inflate(R.layout.fragment_topic_edit)
       initView()
       initListener()
       return root
    }

    fun initView() {
        topbar.setTitle("编辑").setTypeface(Typeface.DEFAULT_BOLD)
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        /** 照片*/
        recyclerview.layoutManager = GridLayoutManager(recyclerview.context, 3)
        picAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: android.view.View, position ->
            when (view.id) {
                R.id.ll_pic -> {
                }
            }
        }
        recyclerview.adapter = picAdapter
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each change moves the cursor to the end of the text, so the setText below also
                // leaves the cursor after the last character.
                et_content.setSelection(et_content.text.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Bundle.getLong returns 0 when edit_id is absent, and the presenter treats 0 as having no
        // target and sends nothing.
        id = arguments.getLong("edit_id")
        content = arguments.getString("edit_content")
        detype = arguments.getString("edit_detype")
        picStr = arguments.getString("edit_pic_list")
        // Pictures are parsed into picList and shown in the grid through picAdapter.
        picStr?.let {
            val picData = CommonConfig.fromJson(it,PicData::class.java)
            picList.addAll(picData.dataList)
            picAdapter.setNewData(picList)
        }
        content?.let {
            et_content.setText(it)
        }
    }
    fun initListener(){
        tv_sure.setOnClickListener {
            // Text made only of whitespace is rejected with a toast; otherwise the untrimmed text
            // is sent, so leading and trailing spaces are kept.
            if(et_content.text.toString().trim().isNotEmpty()){
                content = et_content.text.toString()
                presenter.editPublish()
            }else{
                ToastUtils.showShort("编辑内容不能空")
            }
        }
    }
    override fun editPublishSuccess() {
        // Subscribers to RefreshEvent are notified before the fragment pops itself off the back
        // stack.
        EventBus.getDefault().post(Events.RefreshEvent())
        popBackStack()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
    override fun editPublishFail() {
    }



}
