/*
 * Routes taps on child views of feed rows to the matching action. Most branches first store the
 * tapped HomeRecommend in the adapter's selectedItem, then either call a fragment method that
 * works from that selection or start an activity with the context of the recycler view. The branch
 * is picked by view id. For body, like and author taps, a second choice is made on the item's
 * dtype string. The adapter's selection is the state shared with the fragment, so it must be set
 * before any fragment call that takes no item.
 */
package com.dw.artree.ui.personal.mypublish

import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity

/**
 * Item child click handling for the recycler view of [MyPublishPlatesFragment].
 */
internal class InitRVItemChildClickListener(private val recommendAdapter: RecommendAdapter,
                                           private val recyclerView: RecyclerView,
                                           private val fragment:MyPublishPlatesFragment) : BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Each branch casts adapter.data[position] to HomeRecommend, so a row holding any other type
     * throws ClassCastException before anything runs.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.container, R.id.title_tv -> {
                // openArticlesDetailUI takes no argument, so the tapped item reaches it only
                // through selectedItem, which is why this assignment comes first.
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openArticlesDetailUI()
            }

            // Taps on the row body open a detail screen chosen by dtype. Any dtype not listed,
            // such as "article", matches no branch and the tap does nothing.
            R.id.frame_ll, R.id.main_pic_iv, R.id.comment_iv,
            R.id.content_tv, R.id.main_pic_rl, R.id.comment_iv,
            R.id.comment_tv, R.id.content_ll -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                when (recommendAdapter.selectedItem!!.dtype) {
                    "artwork" -> {
                        ArtworkReviewDetailActivity.start(recyclerView.context, recommendAdapter.selectedItem!!.id)
                    }
                    "topic" -> {
                        fragment.openTopicsDetailUI()
                    }
                    "video" -> {
                        // The list holds only the video items already loaded, in adapter order.
                        // For example, data [video A, artwork, video B] gives [A, B], so the
                        // player receives the videos alone.
                        val list = arrayListOf<HomeRecommend>()
                        adapter.data.forEach {

                            if ((it as HomeRecommend).dtype == "video")
                                list.add(it)
                        }
                        // Along with the selected id and the video list, the player gets the
                        // author, the plate id as a string, the sort type and the presenter's
                        // current page.
                        PlayVideoDetailListActivity.start(recyclerView.context, recommendAdapter.selectedItem!!.id, list, fragment.authorId, fragment.platesId.toString(), fragment.sortType, fragment.presenter.page)
                    }

                    "evaluation" -> {
                        ExhibitionReviewDetailActivity.start(recyclerView.context, recommendAdapter.selectedItem!!.id)
                    }

                }
            }
            R.id.like_tv, R.id.like_iv -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Like taps dispatch on dtype to a fragment method that receives the item itself.
                // An unknown dtype does nothing.
                when (recommendAdapter.selectedItem!!.dtype) {
                    "article" -> {
                        fragment.likeArticle(recommendAdapter.selectedItem!!)
                    }
                    "artwork" -> {
                        fragment.likeArtwork(recommendAdapter.selectedItem!!)
                    }
                    "topic" -> {
                        fragment.likeTopic(recommendAdapter.selectedItem!!)
                    }
                    "video" -> {
                        fragment.likeVideo(recommendAdapter.selectedItem!!)
                    }
                    "evaluation" -> {
                        fragment.likeEvaluation(recommendAdapter.selectedItem!!)
                    }
                }

            }
            R.id.author_name_tv, R.id.time_tv, R.id.author_tv -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // The fetcher flag is read from op for artwork items and from author for all
                // others. When it is true, the intelligence list opens for that same person;
                // otherwise the user home UI opens. For example, an artwork whose op.fetcher is
                // true opens the list with op.id.
                if (if (recommendAdapter.selectedItem!!.dtype == "artwork") recommendAdapter.selectedItem!!.op.fetcher else recommendAdapter.selectedItem!!.author.fetcher) {
                    if (recommendAdapter.selectedItem!!.dtype == "artwork") {
                        // op.nickname is forced with !!, so a null nickname throws here.
                        IntelligenceListActivity.start(recyclerView.context, recommendAdapter.selectedItem!!.op.id.toInt(), recommendAdapter.selectedItem!!.op.nickname!!)
                    } else
                        (IntelligenceListActivity.start(recyclerView.context, recommendAdapter.selectedItem!!.author.id.toInt(), recommendAdapter.selectedItem!!.author.nickname))
                } else {
                    fragment.openUserHomeUI()
                }
            }
            R.id.avatar_criv -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // Unlike the name tap, the avatar always opens the intelligence list for the
                // author, whatever the dtype or fetcher flag.
                IntelligenceListActivity.start(recyclerView.context, recommendAdapter.selectedItem!!.author.id.toInt(), recommendAdapter.selectedItem!!.author.nickname)
            }
            R.id.thumb_iv -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openPhotoViewUI()
            }
            R.id.share_iv -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openShareUI()
            }

            R.id.exhibition_layout -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openExhibitonUI()
            }

            R.id.follow_topic_tv -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                // The row position is passed along with the item.
                fragment.topicFollow(recommendAdapter.selectedItem!!, position)
            }

            // This branch neither reads the position nor changes the selection.
            R.id.tv_follow_more, R.id.iv_follow_more -> HomeRecommendFollowActivity.start(recyclerView.context)

            R.id.width_pic, R.id.height_pic, R.id.pic_img -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                fragment.openPhotoViewUI()
            }

            R.id.ll_artwork_chat -> {
                recommendAdapter.selectedItem = adapter.data[position] as HomeRecommend
                val domain = Domains.artworkDomain
                val chatItem = recommendAdapter.selectedItem!!
                // chatItem is captured in a local, so the callback keeps the item tapped now even
                // if selectedItem changes before the response arrives. On success, the server's
                // isDel is copied onto that item before the chat opens with the item's op.
                domain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                    override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                        chatItem.isDel = model.data!!.isDel
                        // If the fragment has lost its activity by the time the response arrives,
                        // the chat is skipped, but isDel has already been updated.
                        val activity = fragment.activity ?: return
                        OneToOneChatActivity.start(activity, chatItem.op.id, chatItem.op.nickname!!, chatItem.op.avatarId)
                    }
                })
            }
        }
    }

}
