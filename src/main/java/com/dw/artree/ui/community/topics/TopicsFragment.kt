/*
 * Shows a paged, pull-to-refresh list of community topics, with a row of category tabs above it,
 * as the view side of TopicsContract. onCreateView inflates the layout into root and routes
 * refresh, load-more and item child clicks to this fragment. Each item click is then sent, by view
 * id, either to the presenter or to an open...UI method, and only after that does it call
 * presenter.start(). A click first stores the tapped Topic as the adapter's selectedItem, and the
 * open...UI methods and presenter actions read it from there. While the fragment is started it
 * also receives refresh and delete events from the default EventBus.
 */
package com.dw.artree.ui.community.topics

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.blankj.utilcode.util.ConvertUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.model.Category
import com.dw.artree.model.Topic
import com.dw.artree.picUrl
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.personal.PersonalActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicsFragment : BaseFragment(), TopicsContract.View {
  /**
   * Assigned in onCreateView; the lazy view properties below look themselves up in root, so
   * reading any of them before onCreateView fails on the uninitialized lateinit.
   */
  override lateinit var root: View
  override fun onCreateView(): View {
      root = inflate(context!!, R.layout.fragment_community_topics)
      // This first use of swipeRefreshLayout triggers its lazy lookup, which works only because
      // root was assigned on the line above.
      swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
      swipeRefreshLayout.setOnRefreshListener(this)

      recyclerView.apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@TopicsFragment.adapter.apply {
          setOnLoadMoreListener(this@TopicsFragment, this@TopicsFragment.recyclerView)
          setOnItemChildClickListener { baseQuickAdapter, view, position ->
            selectedItem = baseQuickAdapter.data[position] as Topic
            when (view.id) {
              R.id.frame_ll, R.id.content_tv,
              R.id.comment_iv, R.id.content_ll, R.id.comments_ll -> openDetailUI()
              R.id.like_iv, R.id.like_trigger_view -> presenter.like()
              R.id.share_iv -> openShareUI()
              R.id.delete_iv -> presenter.delete()
              R.id.follow_tv -> presenter.follow()
              R.id.main_pic_rl -> openPhotoViewUI()
              R.id.head_photo_riv, R.id.author_ll, R.id.nickname_tv -> openUserHomeUI()
            }
          }
        }
      }

      // Runs last so that whatever the presenter delivers finds the adapter and listeners already
      // attached.
      presenter.start()
      return root
    }
  override var presenter: TopicsContract.Presenter = TopicsPresenter(this)
  override val categoriesLayout: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.categoriesLL) }
  override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }
  override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.topicsRV) }
  override val adapter: TopicsAdapter by lazy { TopicsAdapter() }

  override fun onStart() {
    super.onStart()
    // Paired with the unregister in onStop, so events reach this fragment only while it is
    // started.
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun subscribeRefreshEvent(event: Events.RefreshEvent) {
    presenter.refreshTopics()
  }

  /**
   * Because it is sticky, a DeleteTopicEvent posted while the fragment was stopped is still
   * delivered when onStart registers again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun subscribeDeleteEvent(event: Events.DeleteTopicEvent) {
    // Removes every row with the matching id, then redraws the whole list because later positions
    // shift.
    adapter.data.removeAll { (it as Topic).id == event.id }
    adapter.notifyDataSetChanged()
  }

  override fun onRefresh() {
    // haoshi gets the current time in milliseconds before each pull-to-refresh reload.
    presenter.haoshi = System.currentTimeMillis()
    presenter.refreshTopics()
  }

  override fun onLoadMoreRequested() {
    presenter.loadMoreTopics()
  }

  override fun loadCategoriesComplete(categories: List<Category>) {
    // Clearing first keeps repeated calls from stacking duplicate tabs.
    categoriesLayout.removeAllViews()
    // Puts a category with id 0 ahead of the loaded ones; for example, three loaded categories
    // give four tabs, with this entry at index 0.
    val extendList = mutableListOf<Category>(Category(0, "推荐"))
    extendList.addAll(categories)

    extendList.withIndex().forEach { (i, category) ->
      makeCategoryTextView(context!!, category.name, i).also { categoryTextView ->
        categoriesLayout.addView(categoryTextView)
        categoryTextView.setOnClickListener {
          // Resets every tab to the plain style before highlighting the tapped one, so only one
          // tab is bold; with four tabs j runs 0 to 3.
          for (j in 0..categoriesLayout.childCount - 1) {
            (categoriesLayout.getChildAt(j) as TextView).apply {
              setTextColor(color(R.color.qmui_config_color_50_pure_black))
              paint.isFakeBoldText = false
            }
          }
          categoryTextView.setTextColor(color(R.color.qmui_config_color_black))
          categoryTextView.paint.isFakeBoldText = true

          // Tapping the first tab sets categoryId to 0, and the reload uses whichever category was
          // tapped last.
          presenter.categoryId = category.id
          presenter.refreshTopics()
        }
      }
    }
  }

  override fun openDetailUI() {
    TopicDetailActivity.start(context!!, adapter.selectedItem!!.id, adapter.selectedItem!!.commentCount)
  }

  override fun openPhotoViewUI() {
    // With at least one picture, opens the viewer at index 0 with every path and size; with an
    // empty list, falls back to the topic detail screen.
    if (adapter.selectedItem?.pics?.isNotEmpty()!!) {
      adapter.selectedItem?.pics?.let { pics ->
        PhotoViewActivity.start(
          context!!,
          0,
          pics.map { it.filePath!! },
          pics.map { it.fileSize!! })
      }
    } else {
      openDetailUI()
    }
  }

  override fun openUserHomeUI() {
    PersonalActivity.start(activity!!, adapter.selectedItem!!.author.id)
  }

  override fun openShareUI() {
    // Shows nothing when no item has been selected.
    val topic = adapter.selectedItem ?: return

    val myTitle = "${topic.author.nickname}" + "的" + "艺术时刻"
    val myImgUrl = picUrl(topic.mainPicId)
    val myText = topic.content

    val shareUrl: String = String.format("http://web.app-share.example/app/share/topics/%s", topic.id)

    // Used only for the Weibo branch, which passes this text and an empty link, while the other
    // three platforms pass the topic content and shareUrl.
    val gongxiangText = StringBuilder()
      .append("【分享自")
      .append(topic.author.nickname)
      .append("的@艺下星球】")
      .append(topic.author.nickname)
      .append("的艺术时刻")
      .append("（阅读全文：")
      .append(shareUrl)
      .append("下载艺下客户端：")
      .append("http://web.app-share.example/h5/app/#/appDown")
      .append("）")
      .toString()

    val contentView: View = LayoutInflater.from(context!!).inflate(R.layout.share_sdk_layout, null)
    val inflate: View = contentView.findViewById(R.id.rl_frame)
    val weiXinLinear: View = contentView.findViewById(R.id.weixin)
    val pengyouquanLinear: View = contentView.findViewById(R.id.moment)
    val qqLinear: View = contentView.findViewById(R.id.qq)
    val weiboLinear: View = contentView.findViewById(R.id.weibo)

    // Hides these parts of the shared layout, leaving the four platform choices and the close
    // control.
    contentView.findViewById<View>(R.id.line).visibility = View.GONE
    contentView.findViewById<View>(R.id.edit).visibility = View.GONE
    contentView.findViewById<View>(R.id.collect).visibility = View.GONE
    contentView.findViewById<View>(R.id.temp).visibility = View.GONE
    contentView.findViewById<View>(R.id.temp1).visibility = View.GONE

    val alertDialog = DialogUtils.SharePlatformDialogBuilder(context!!, contentView)
    // Tapping the frame outside the choices dismisses the dialog, as iv_close does.
    inflate.setOnClickListener {
      alertDialog.dismiss()
    }
    weiXinLinear.setOnClickListener {
      alertDialog.dismiss()
      ShareUtils.shareToPlatformOnkeyShare(activity!!, myTitle, myText!!, myImgUrl, null, shareUrl, Wechat.NAME)
    }
    pengyouquanLinear.setOnClickListener {
      alertDialog.dismiss()
      ShareUtils.shareToPlatformOnkeyShare(activity!!, myTitle, myText!!, myImgUrl, null, shareUrl, WechatMoments.NAME)
    }
    weiboLinear.setOnClickListener {
      alertDialog.dismiss()
      ShareUtils.shareToPlatformOnkeyShare(activity!!, myTitle, gongxiangText, myImgUrl, null, "", SinaWeibo.NAME)
    }
    qqLinear.setOnClickListener {
      alertDialog.dismiss()
      ShareUtils.shareToPlatformOnkeyShare(activity!!, myTitle, myText!!, myImgUrl, null, shareUrl, QQ.NAME)
    }
    contentView.findViewById<View>(R.id.iv_close).setOnClickListener {
      alertDialog.dismiss()
    }
    alertDialog.show()
  }

  companion object {
    /**
     * Inflates one tab with a 12dp left margin; the tab at index 0 starts in the selected style
     * (black, fake bold), so the prepended id 0 category appears chosen until another tab is
     * tapped.
     */
    fun makeCategoryTextView(context: Context, name: String, index: Int): TextView =
      (inflate(context, R.layout.item_commnunity_category) as TextView).apply {
        text = name
        layoutParams = LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
          leftMargin = ConvertUtils.dp2px(12f)
        }
        if (index == 0) {
          setTextColor(color(R.color.qmui_config_color_black))
          paint.isFakeBoldText = true
        }
      }
  }
}
