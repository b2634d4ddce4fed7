/*
 * Shows the same-city recommendation screen: a banner carousel and a RecyclerView of
 * recommendation sections, both filled through the presenter. Every load goes through onRefresh,
 * which turns on the refresh spinner and calls presenter.start. The presenter calls back into
 * loadSameCityBannerComplete once banner data is ready. cityId, lat and lng hold the location
 * state for loading. EventBus subscribers rewrite these fields before refreshing, so the fragment
 * stays registered from onCreate to onDestroy. root is inflated in onCreateView, and the lazy view
 * properties need it before first use.
 */
package com.dw.artree.ui.found.samecity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.exhibition.BookingExhibitionListActivity
import com.dw.artree.inflate
import com.dw.artree.lookPicUrl
import com.dw.artree.model.MallBanner
import com.dw.artree.model.PicTalk
import com.dw.artree.model.PinyinCityModel
import com.dw.artree.model.ReSelectCity
import com.dw.artree.model.Version
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.picktalk.PicTalkDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.NewLandmarkActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.dw.parse.manager.CitiesManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SameCityRecommendFragment : BaseFragment(), SameCityRecommendContract.View {
    /**
     * These are defaults until one of the city events overwrites them; lat and lng become null
     * when CitiesManager has no current location.
     */
    override var cityId: Long = 1
    override var lng: Double? = 121.49911
    override var lat: Double? = 31.190736

    /**
     * Assigned only in onCreateView; reading it or any lazy view below before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    /**
     * Created when the fragment is constructed, before root is inflated.
     */
    override var presenter: SameCityRecommendContract.Presenter = SameCityRecommendPresenter(this)

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    val sameCityBanner: BGABanner by lazy { root.findViewById<BGABanner>(R.id.same_city_banner) }
    val sameCityRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.rv_same_city) }

    override val sameCityRecommendAdapter by lazy { SameCityRecommendAdapter() }

    val samecityFragment: SamecityFragment by lazy { SamecityFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; sticky events posted before this call are
        // delivered as soon as registration happens.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads using cityId, lat and lng exactly as they currently are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: Events.RefreshEvent) {
        onRefresh()
    }

    /**
     * 选择城市重置数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventresetDataBySelectCity (city: PinyinCityModel) {
        // The id comes from the chosen city, but the coordinates come from the current location
        // held by CitiesManager, not from the chosen city.
        cityId = city.id
        lat = CitiesManager.instance().currentLocation?.latitude
        lng = CitiesManager.instance().currentLocation?.longitude
        // Removing the sticky event keeps it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(city)
        onRefresh()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loadData(cityId: Events.LandmarkRefreshDataevent) {
        // cityId and the coordinates change only when CitiesManager has a current city; otherwise
        // the refresh reuses the old values. This sticky event is not removed, so a later
        // registration receives it again.
        val city = CitiesManager.instance().currentCityModel
        if (city != null) {
            this.cityId = city.id
            lat = CitiesManager.instance().currentLocation?.latitude
            lng = CitiesManager.instance().currentLocation?.longitude
        }
        onRefresh()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun notifyListRefData(event: ReSelectCity) {
        // cityId keeps its old value when there is no current city, but lat and lng are always
        // overwritten, possibly with null.
        if (CitiesManager.instance().currentCityModel != null) {
            this.cityId = CitiesManager.instance().currentCityModel!!.id
        }
        lat = CitiesManager.instance().currentLocation?.latitude
        lng = CitiesManager.instance().currentLocation?.longitude
        onRefresh()
    }

    override fun onCreateView(): View {
        // Inflation must come first, because both init methods resolve their views lazily through
        // root. The initial load runs here, so each recreation of the view reloads.
        root = inflate(context!!, R.layout.fragment_same_city_recommend)
        initRefreshLayout()
        initRecommendRV()
        onRefresh()
        return root
    }

    private fun initRecommendRV() {
        sameCityRV.layoutManager = LinearLayoutManager(sameCityRV.context)
        sameCityRecommendAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val ids = listOf<Int>(R.id.hot_sale_exhibition_more_layout, R.id.free_recommend_more_layout, R.id.new_activity_more_layout)
            if (ids.contains(view.id)) {
                EventBus.getDefault().postSticky(Events.SwitchTabEvent(1))
            } else if (view.id == R.id.wonderful_companion_more_layout) {
                BookingExhibitionListActivity.startBookingExhibitionListActivity(sameCityRV.context)
            } else if (view.id == R.id.hot_landmarks_more_layout) {
                val tetxt = "热门地标"
                NewLandmarkActivity.start(sameCityRV.context, tetxt)
            }
        }
        sameCityRV.adapter = sameCityRecommendAdapter
    }

    private fun initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun loadSameCityBannerComplete() {
        // The banner is the screen width minus 40 dp, with a 320:155 aspect ratio. For example, a
        // 1080 px screen with 40 dp = 120 px gives width 960 and height 960*155/320 = 465, using
        // integer division.
        val width = QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dpToPx(40)
        val height = width * 155 / 320
        val params = LinearLayout.LayoutParams(width, height)
        sameCityBanner.layoutParams = params
        // Auto-play is on only when there are two or more banners. presenter.sameCityBanner must
        // be non-null when this callback runs.
        sameCityBanner.setAutoPlayAble(presenter.sameCityBanner!!.size > 1)
        sameCityBanner.setData(presenter.sameCityBanner!!, null)
        // Each page image is loaded from the banner's picId through lookPicUrl.
        sameCityBanner.setAdapter { banner, itemView, model, position -> GlideUtils.loadUrlImage(context, lookPicUrl((model as MallBanner).picId), itemView as ImageView) }
        sameCityBanner.setDelegate { banner, itemView, model, position ->
            if (model == null) return@setDelegate
            val model = model as MallBanner
            if (model.type.name == "PICTALK") {
                // PICTALK uses no target; it fetches the latest pic-talk and opens that one's id
                // once the call succeeds.
                Domains.picTalkDomain.loadLatestDetail().enqueue(object : AbsCallback<PicTalk>() {
                    override fun onBusinessSuccess(model: Model<PicTalk>) {
                        PicTalkDetailActivity.start(context!!, model.data!!.id)
                    }
                })
            } else if (model.type.name == "COMPANION") {
                BookingExhibitionListActivity.startBookingExhibitionListActivity(context!!)
            } else if (model.type.name == "URL") {
                // The web page opens only after loadVersion succeeds, with the banner's target and
                // the stored access token.
                Domains.commonDomain.loadVersion().enqueue(object : AbsCallback<Version>() {
                    override fun onBusinessSuccess(m: Model<Version>) {
                        WebPageActivity.start(context!!, model.target, Prefs.accessToken!!)
                    }
                })
            } else if (model.type.name == "ARTICLE") {
                // ARTICLE, ARTWORK, EXHIBITION, TOPIC and GOODS all parse target as a Long id; a
                // non-numeric target throws NumberFormatException.
                ArticleDetailActivity.start(context!!, model.target.toLong())
            }
            else if (model.type.name == "ARTWORK") {
                ArtworkReviewDetailActivity.start(context!!, model.target.toLong())
            }
            else if (model.type.name == "EXHIBITION") {
                // Exhibition detail needs the host activity cast to BaseFragmentActivity.
                BuyTicketDetailActivity.start(context as BaseFragmentActivity, model.target.toLong())
            }
            //跳转到话题详情
            else if (model.type.name == "TOPIC") {
                TopicDetailActivity.start(context!!, model.target.toLong(), null)
            }
            //跳转到商品详情
            else if (model.type.name == "GOODS") {
                CommodityDetailsActivity.start(context!!, model.target.toLong())
            }
        }
    }

    override fun onRefresh() {
        // A sticky event delivered at registration in onCreate comes before the view exists;
        // onCreateView then performs the load with the values its handler set.
        if (!this::root.isInitialized) return
        // Every load path sets the spinner here, including the event-driven ones, before
        // presenter.start performs the reload.
        swipeRefreshLayout.isRefreshing = true
        presenter.start()
    }
}
