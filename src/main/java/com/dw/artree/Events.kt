/*
 * Defines the app's event types as subclasses of the sealed class Events, each holding only the
 * values passed to its constructor. Because Events is sealed, a when over an Events value can
 * cover every subclass without an else branch. The shared name() returns the runtime class's fully
 * qualified name, so a handler can tell subclasses apart even when they carry no data. The nested
 * Event class is not an Events subclass. It reaches handlers only wrapped in RefreshEvents.
 */
package com.dw.artree

import com.baidu.location.BDLocation
import com.baidu.mapapi.search.core.PoiInfo
import com.blankj.utilcode.util.NetworkUtils
import com.dw.artree.model.ArtworkCollection
import com.dw.artree.model.Category
import com.dw.artree.model.CouponBean
import com.dw.artree.model.Education
import com.dw.artree.model.HomePlates
import com.dw.artree.model.JPushMessageBean
import com.dw.artree.model.Landmark
import com.dw.artree.model.Pic
import com.dw.artree.model.SearchResultFinal
import com.dw.artree.model.SelectedExhibition
import com.dw.artree.model.SelectedReviewExhibition
import com.dw.artree.model.Tag
import com.dw.artree.model.Work
import com.dw.artree.ui.richview.NewRichTextEditor

/**
 * 应用事件。
 */
sealed class Events {
    /** 事件类名 */
    fun name(): String = javaClass.name

        /**
     * 发布的事件。
     *
     * @param type 类型。
     */
    class PublishEvent(val type: String, val status: String?, val id: Long?) : Events()
    /**
     * 获取验证码倒计时
     */
    class CountdownEvent(val currentSecond: Int) : Events()

    /**
     * Like CountdownEvent it carries the remaining seconds, plus a Boolean flag; the class itself
     * gives the flag no meaning.
     */
    class CountdownEventTimer(val currentSecond: Int, val  isTsop :Boolean) : Events()
    class UpdateCountdownEvent(val currentSecond: Int) : Events()
    /**
     * 更换号码获取验证码倒计时
     */
    class ChangePhoneCountdownEvent(val currentSecond: Int) : Events()
    /**
     * Carries no data, as does RefreshPlatesEvent below, so a receiver can only identify it by
     * type, for example through name().
     */
    class RefreshEvent() : Events()
    class RefreshPlatesEvent() : Events()
    /** 消息刷新 统一刷新*/
    class RefreshEvents(val refresh: Event) : Events()

    /**
     * Event is a plain mutable holder rather than an Events subclass, so it is passed around only
     * inside RefreshEvents. Both fields are var, so every holder of the same instance sees later
     * changes.
     */
    class Event{
        /**
         * Starts null. The companion constants TYPE_ADD and TYPE_DEL are the values named for it,
         * but nothing here restricts it to them.
         */
        var refreshtype : String? = null
        /**
         * Defaults to 0 and is a plain Int with no bounds check, so it may be set negative.
         */
        var addCount = 0
        companion object {
            const val TYPE_ADD = "type_add"
            const val TYPE_DEL = "type_del"
        }
    }

    /**
     * platesId may be null, while currentPlate must be a non-null String.
     */
    class RefreshPlateEvent(val platesId: Long?,val  currentPlate:String) : Events()
    class DeleteTopicEvent(val id : Long) : Events()
    class DeleteArticleEvent(val id : Long) : Events()
    class DeleteExhibitionEvent(val id : Long) : Events()
    class DeleteArtworkEvent(val id : Long) : Events()
    /**
     * Unlike the other Delete events above, it carries no id, so it cannot say which collection
     * was deleted.
     */
    class DeleteArtworkCollectionEvent() : Events()
    class RefreshArtworkCollectionEvent(val data : ArtworkCollection) : Events()

    class ArtworkSelectCategoryEvent(val category: Category) : Events()

    /**
     * The array is stored by reference, so changes the sender makes to it after construction are
     * visible to the receiver. from is an Int with no range check.
     */
    class ArtworkSelectCategoriesEvent(val category: Array<Category>, val from : Int) : Events()

    /**
     * The three dimensions are stored unchecked, so zero or negative values are accepted.
     */
    class ArtworkSelectSizeEvent(val length: Int, val width: Int, val height: Int) : Events()

    class ArtworkSelectDetailPicEvent(val pics: Array<Pic>) : Events()

    class EducationEditEvent(val education: Education) : Events()
    class WorkEditEvent(val work: Work) : Events()
    class CertRealNameEvent : Events()
    class EditNickNameEvent(val nickname : String) : Events()
    class EditAvatarEvent(val avatarId : String) : Events()
    class ClearEducationOrWork(val type: String) : Events()
    class SelectAtEvents(val nickname: String) : Events()
    class SelectTagEvents(val tag: Tag) : Events()
    class SelectLocationEvent(val poiInfo: PoiInfo) : Events()
    class SelectCityEvent(val cityId : Long) : Events()
    /**
     * The parameters are plain rather than val, and the body copies them into read-only
     * properties. The result matches the val form, with each list stored as given.
     */
    class SearchResultEvent(landmarks : List<SearchResultFinal>, exhibitions : List<SearchResultFinal>, activities : List<SearchResultFinal>) : Events() {
        val landmarks= landmarks
        val exhibitions=exhibitions
        val activities=activities
    }
    /**
     * cityId defaults to null, so SearchEvent(key = "art") is valid; key has no default and must
     * always be supplied.
     */
    class  SearchEvent(val cityId: Long? = null, val key : String):Events()
    class  SearchTabEvent(val type:String, val isData : Boolean):Events()
    class  MainSearchResultEvent(val searchKeyword: String):Events()
    class EditLandmark(val landmark : Landmark):Events()
    /**编辑美术馆或展览 选择详情 **/
    class EditExhibitionSelectDescriptionEvent(val description : String):Events()
    class EditExhibitionSelectLandmarkEvent(val landmarkId : Long,val name: String):Events()
    /** 账户关注**/
    class followEvent(val uid : Long):Events()
    class ArtCollectionsCover(val coverId: String):Events()
    class UserAvatarEvent():Events()
    class CloseSelectLandMarksEvent():Events()
    class SelectedFriendEvent():Events()
    class UpdateArtworkEvent():Events()
    class CheckArtworkStorageEvent():Events()
    class OpenCheckArtworkStorageUIEvent():Events()
    class IsShowMaps():Events()
    /** 刷新同游**/
    class NotifyRefreshCompanionsListEvent(val selectedExhibition: SelectedExhibition):Events()
    class NotifyRefreshReviewListEvent(val reviewExhibition: SelectedReviewExhibition):Events()
    class AddAddressSuccess():Events()
    class RefreshOrderList():Events()
    class FinishedOrderFillFragment(val code: Int):Events()
    class OrderFillFragment():Events()
    class NotifyChangeOrderStatus():Events()
    class CallPhone():Events()
    class RefreshAddressLisEvent():Events()
    class ShopOrderWaitPaymentRefreshEvent(val orderType: String) :Events()
    class ShopOrderWaitSentRefreshEvent(val orderType: String) :Events()
    class ShopOrderRefreshEvent() :Events()
    class ShopCartRefreshEvent() :Events()
    class OrderCommentsSelectPicEvent(val index: Int) : Events()
    class RefreshEvaluationEvent(val orderType: String) : Events()
    class NotifyOpenDrawer() : Events()
    /** 藏品 收藏刷新**/
    class CollectionRefreshEvent() : Events()
    /** 定位刷新**/
    class LandmarkRefreshDataevent(val location: BDLocation) : Events()
    /**
     * content is var, so it can be reassigned after construction, unlike data. data may be null.
     */
    class EditArticleEvent(val data : List<NewRichTextEditor.EditData>?, var content: String? ) : Events()
    class SwitchTabEvent(val index :Int) : Events()
    class HomeTabEvent(val index :Int) : Events()
    class MainTabEvent(val index :Int) : Events()
    class VideoCoverEvent(val path: String) : Events()
    class SelectCouponEvent(val coupon: CouponBean) : Events()
    class SelectPlatesEvent(val plates: HomePlates) : Events()
    class SelectTagsEvent(val tag: Tag) : Events()
    /**
     * It has the same three fields as PublishEvent but is a separate class, so a handler matching
     * PublishEvent does not receive it, and the reverse also holds.
     */
    class PublishServiceEvent(val type: String, val status: String?, val id: Long?) : Events()
    class MessageServiceEvent(val messageBean: JPushMessageBean) : Events()
    /** 消息网络改变通知**/
    class NetworkChangeEvent(val isConnected: Boolean, val networkType: NetworkUtils.NetworkType) : Events()

}
