/*
 * Handles taps on child views inside the rows of the plates list shown by MyPublishPlatesFragment.
 * Most taps first store the tapped HomeRecommend as waterfallAdapter.selectedItem. The handler
 * then either calls a fragment method that reads that shared selection or starts a screen
 * directly. The item's dtype string decides which content kind is handled. The fragment also
 * supplies author, plate, sort and paging values for video playback, and its activity for the
 * profile and chat screens.
 */
package com.dw.artree.ui.personal.mypublish

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.community.recommend.WaterfallRecommendAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity

/**
 * Holds the adapter whose selectedItem is the shared selection, the RecyclerView used only for its
 * context, and the owning fragment whose methods act on that selection.
 */
internal class MyPublishPlatesItemChildClickListener(
        private val waterfallAdapter: WaterfallRecommendAdapter,
        private val recyclerView: RecyclerView,
        private val fragment: MyPublishPlatesFragment) : BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The position indexes adapter.data, and each element read here is cast to HomeRecommend, so
     * any other element type throws ClassCastException.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        when (view.id) {
            //跳转文章
            R.id.article_page, R.id.container -> {
                // openArticlesDetailUI takes no argument and works from the selection, so the
                // assignment must come before the call.
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openArticlesDetailUI()
            }
            // 跳转详情
            R.id.ll_original_works, R.id.frame_ll, R.id.comment_layout,
            R.id.comment_iv, R.id.content_ll, R.id.comment_iv_ll,
            R.id.comment_layout, R.id.main_pic_rl, R.id.comment_iv,
            R.id.comment_tv, R.id.comment_iv_ll -> {
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Only four dtypes open a detail screen here; any other dtype, such as "article",
                // sets the selection but opens nothing.
                when (waterfallAdapter.selectedItem!!.dtype) {
                    "topic" -> {
                        fragment.openTopicsDetailUI()
                    }
                    "video" -> {
                        // Collects every video item in adapter order and skips other kinds. For
                        // example, data [video A, topic, video B] gives [A, B], passed with the
                        // tapped item's id.
                        val videoList = ArrayList<HomeRecommend>()
                        adapter.data.forEach {
                            if ((it as HomeRecommend).dtype == "video") {
                                videoList.add(it)
                            }
                        }
                        // Along with the list, the player receives the fragment's authorId,
                        // platesId converted to text, sortType and the presenter's current page.
                        PlayVideoDetailListActivity.start(
                                recyclerView.context,
                                waterfallAdapter.selectedItem!!.id,
                                videoList,
                                fragment.authorId,
                                fragment.platesId.toString(),
                                fragment.sortType,
                                fragment.presenter.page)
                    }
                    "artwork" -> {
                        // 艺术类
                        ArtworkReviewDetailActivity.start(recyclerView.context!!, waterfallAdapter.selectedItem!!.id)
                    }
                    "evaluation" -> {
                        //艺评
                        ExhibitionReviewDetailActivity.start(recyclerView.context!!, waterfallAdapter.selectedItem!!.id)
                    }
                }
            }
            // 喜欢
            R.id.like_iv, R.id.like_ll -> {
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Like handling covers five dtypes, adding "article" to the four that open
                // details; any unknown dtype does nothing.
                when (waterfallAdapter.selectedItem!!.dtype) {
                    "topic" -> {
                        fragment.likeTopic(waterfallAdapter.selectedItem!!)
                    }
                    "video" -> {
                        fragment.likeVideo(waterfallAdapter.selectedItem!!)
                    }
                    "artwork" -> {
                        fragment.likeArtwork(waterfallAdapter.selectedItem!!)
                    }
                    "evaluation" -> {
                        fragment.likeEvaluation(waterfallAdapter.selectedItem!!)
                    }
                    "article" -> {
                        fragment.likeArticle(waterfallAdapter.selectedItem!!)
                    }
                }
            }
            // 点击艺术家头像
            R.id.avatar_civ, R.id.nickname_tv, R.id.interest_tv, R.id.rl_user_info -> {
                // fetcher 为 true 时打开情报列表，否则打开个人主页；艺术类使用 op 字段，其余使用作者信息
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Artwork items describe their poster through op and other kinds through author.
                // For example, an artwork whose op.fetcher is true opens the intelligence list for
                // op.id, whatever author holds.
                val fetcher: Boolean
                if (waterfallAdapter.selectedItem!!.dtype=="artwork") {
                    fetcher = waterfallAdapter.selectedItem!!.op.fetcher
                } else {
                    fetcher = waterfallAdapter.selectedItem!!.author.fetcher
                }
                if (fetcher) {
                    if (waterfallAdapter.selectedItem!!.dtype=="artwork") {
                        // op.nickname is nullable and asserted with !!, so an artwork poster
                        // without a nickname throws here, while author.nickname is passed as is.
                        IntelligenceListActivity.start(recyclerView.context,
                                waterfallAdapter.selectedItem!!.op.id.toInt(), waterfallAdapter.selectedItem!!.op.nickname!!)
                    } else {
                        IntelligenceListActivity.start(recyclerView.context,
                                waterfallAdapter.selectedItem!!.author.id.toInt(), waterfallAdapter.selectedItem!!.author.nickname)
                    }
                } else {
                    if (waterfallAdapter.selectedItem!!.dtype=="artwork") {
                        // For artwork the profile is opened with opId rather than op.id, and
                        // fragment.activity!! throws if the fragment is no longer attached.
                        PersonalActivity.start(fragment.activity!!, waterfallAdapter.selectedItem!!.opId)
                    } else {
                        PersonalActivity.start(fragment.activity!!, waterfallAdapter.selectedItem!!.author.id)
                    }
                }
            }
            R.id.avatar_criv -> {
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // This avatar always opens the intelligence list from author, without checking
                // fetcher or dtype.
                IntelligenceListActivity.start(recyclerView.context,
                        waterfallAdapter.selectedItem!!.author.id.toInt(), waterfallAdapter.selectedItem!!.author.nickname)
            }
            R.id.main_pic_rl -> {
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openPhotoViewUI()
            }
            R.id.share_iv -> {
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
            }
            R.id.exhibition_layout -> {
                //跳转展览
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openExhibitonUI()
            }
            R.id.follow_iv -> {
                //专题需要关注
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Only topic items act on a follow tap; the fragment receives the item together
                // with its list position.
                when (waterfallAdapter.selectedItem!!.dtype) {
                    "topic" -> {
                        fragment.topicFollow(waterfallAdapter.selectedItem!!, position)
                    }
                    "article", "artwork", "evaluation" -> {

                    }
                }
            }
            R.id.tv_follow_more, R.id.iv_follow_more -> {
                // Does not read or change the selection; it opens the recommend-follow screen
                // whichever row was tapped.
                HomeRecommendFollowActivity.start(recyclerView.context)
            }
            R.id.width_pic, R.id.height_pic, R.id.artwork_layout -> {
                // Large-image and artwork areas share openPhotoViewUI, which depends on the
                // selection set just before.
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openPhotoViewUI()
            }
            R.id.chat_iv -> {
                waterfallAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // The request is asynchronous; the callback keeps the item tapped here.
                val chatItem = waterfallAdapter.selectedItem!!
                // enqueue returns at once and the response arrives later; only onBusinessSuccess
                // is overridden, so nothing happens here on failure.
                Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                    override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                        // model.data is asserted non-null, and the item's isDel is updated from
                        // the response before any screen opens.
                        chatItem.isDel = model.data!!.isDel
                        // If the fragment has detached by the time the response arrives, the chat
                        // is not opened, but isDel has already been copied onto the item.
                        val activity = fragment.activity ?: return
                        // The chat partner is the item's op, identified by id, asserted nickname
                        // and avatarId.
                        OneToOneChatActivity.start(activity, chatItem.op.id, chatItem.op.nickname!!, chatItem.op.avatarId)
                    }
                })
            }
        }
    }
}
