/*
 * Routes taps on child views of recommend-feed rows by view id. Most branches first store the
 * tapped row in recommendAdapter.selectedItem. They then either start an activity directly or call
 * a RecommendFragment method. The fragment methods called without an argument get no row passed
 * in, so the assignment must come before them. Within a branch, the row's dtype string picks the
 * detail screen, like action or user target. The enquiry branch sends a request and opens the chat
 * only when it succeeds.
 */
package com.dw.artree.ui.community.recommend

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
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity

internal class RecommendItemChildClickListener(recommendAdapter: RecommendAdapter, recyclerView: RecyclerView, recommendFragment: RecommendFragment) : BaseQuickAdapter.OnItemChildClickListener {
    private val fragment = recommendFragment
    private val recyclerView = recyclerView
    private val recommendAdapter = recommendAdapter

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        when (view.id) {
            R.id.title,
            R.id.container -> {
                //点击内容跳转文章详情
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // openArticlesDetailUI gets no argument, so it depends on selectedItem having been
                // set on the line above.
                fragment.openArticlesDetailUI()
            }
            R.id.frame_ll,
            R.id.main_pic_rl,
            R.id.content_ll,
            R.id.content_tv,
            R.id.comments_ll,
            R.id.comment_iv,
            R.id.comment_tv -> {
                //点击帖子跳转详情
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // For artwork and evaluation only the row id is passed to the detail screen. A
                // topic goes through the fragment, which gets no argument. Any other dtype keeps
                // the new selection but opens nothing.
                when (recommendAdapter.selectedItem!!.dtype) {
                    "artwork" -> {
                        //点击artwork
                        ArtworkReviewDetailActivity.start(
                                recyclerView.context!!,
                                recommendAdapter.selectedItem!!.id)
                    }
                    "topic" -> {
                        fragment.openTopicsDetailUI()
                    }
                    "video" -> {
                        // The player receives only the video rows, in adapter order, plus the
                        // tapped id. For example, rows [video A, topic, video B] give [A, B].
                        val data = ArrayList<HomeRecommend>()
                        // The cast runs on every row, not just the tapped one, so all adapter data
                        // must be HomeRecommend.
                        adapter.data.forEach {
                            if ((it as HomeRecommend).dtype == "video") {
                                data.add(it)
                            }
                        }
                        PlayVideoDetailListActivity.start(
                                recyclerView.context,
                                recommendAdapter.selectedItem!!.id,
                                data)
                    }
                    "evaluation" -> {
                        ExhibitionReviewDetailActivity.start(recyclerView.context!!, recommendAdapter.selectedItem!!.id)
                    }
                }

            }
            R.id.like_iv,
            R.id.like_tv -> {
                //点击点赞
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Each dtype gets its own fragment like method, and the row itself is passed. An
                // unmatched dtype does nothing.
                when (recommendAdapter.selectedItem!!.dtype) {
                    "artwork" -> {
                        fragment.likeArtwork(recommendAdapter.selectedItem!!)
                    }
                    "topic" -> {
                        fragment.likeTopic(recommendAdapter.selectedItem!!)
                    }
                    "video" -> {
                        fragment.likeVideo(recommendAdapter.selectedItem!!)
                    }
                    "article" -> {
                        fragment.likeArticle(recommendAdapter.selectedItem!!)
                    }
                    "evaluation" -> {
                        fragment.likeEvaluation(recommendAdapter.selectedItem!!)
                    }
                }
            }
            R.id.avatar_iv,
            R.id.author_tv,
            R.id.name_tv -> {
                //点击用户跳转用户详情
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Artwork rows use op and every other dtype uses author. In both cases fetcher
                // chooses between the intelligence list and the user home page.
                when (recommendAdapter.selectedItem!!.dtype) {
                    "artwork" -> {
                        // For artwork the op decides, and its id and nickname are passed on.
                        if (recommendAdapter.selectedItem!!.op.fetcher) {
                            IntelligenceListActivity.start(
                                    recyclerView.context,
                                    recommendAdapter.selectedItem!!.op.id.toInt(),
                                    recommendAdapter.selectedItem!!.op.nickname!!)

                        } else {
                            // openUserHomeUI takes no argument, so the user it shows is not passed
                            // from here.
                            fragment.openUserHomeUI()
                        }
                    }
                    else -> {
                        // Non-artwork rows read fetcher, id and nickname from author rather than
                        // op.
                        if (recommendAdapter.selectedItem!!.author.fetcher) {
                            IntelligenceListActivity.start(
                                    recyclerView.context,
                                    recommendAdapter.selectedItem!!.author!!.id.toInt(),
                                    recommendAdapter.selectedItem!!.author!!.nickname)

                        } else {
                            fragment.openUserHomeUI()
                        }
                    }
                }
            }
            // This branch does the same as the large-picture branch below: select the row, then
            // open the photo viewer.
            R.id.second_pic_iv->{
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openPhotoViewUI()
            }
            R.id.avatar_criv -> {
                //点击创作列表
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Unlike the avatar branch, this one ignores dtype and fetcher and always opens
                // the list for the row's author.
                IntelligenceListActivity.start(
                        recyclerView.context,
                        recommendAdapter.selectedItem!!.author.id.toInt(),
                        recommendAdapter.selectedItem!!.author.nickname)
            }
            R.id.share_iv -> {
                //点击分享
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openShareUI()
            }
            R.id.exhibition_layout -> {
                //自定义视图
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openExhibitonUI()
            }
            R.id.follow_topic_iv -> {
                //话题 关注
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // The position goes along with the item, so the fragment gets the row index as
                // well as the row.
                fragment.topicFollow(recommendAdapter.selectedItem!!, position)
            }
            R.id.tv_follow_more,
            R.id.iv_follow_more->{
                // This branch leaves selectedItem unchanged, so the previous selection stays in
                // place.
                HomeRecommendFollowActivity.start(recyclerView.context)
            }
            R.id.width_pic, R.id.height_pic, R.id.vedio_play -> {
                //点击图片查看大图
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openPhotoViewUI()
            }
            // selectedItem is set before the request; the callback keeps the row tapped here.
            R.id.xunjia_tv->{
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                //跳转至one2oneChatActivity
                val chatItem = recommendAdapter.selectedItem!!
                Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                    override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                        // isDel from the response is copied onto the row before the chat opens.
                        chatItem.isDel = model.data!!.isDel
                        // If the fragment is no longer attached when the response arrives, isDel
                        // is still updated but no chat is opened.
                        val activity = fragment.activity ?: return
                        // The chat partner is the row's op, identified by id, nickname and avatar
                        // id.
                        OneToOneChatActivity.start(activity, chatItem.op.id, chatItem.op.nickname!!, chatItem.op.avatarId)
                    }
                })
            }
            else -> {
            }
        }

    }

}
