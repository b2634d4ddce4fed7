/*
 * Holds one user's profile, social counts, follow relations, login and device details, and
 * membership data, as one object that can be passed between Android components as a Parcel,
 * written with Java serialization, and shown as a row in a multi-type list. Most constructor
 * parameters have defaults, but tags, plates, email, channel, the pinyin fields, enabled, the
 * device, login and date strings, likeDate, targetId, fetcher, membershipLevel and title have
 * none, so every caller of the constructor must supply them. Only nickname-style scalar fields and
 * nested objects live here; the class has no behaviour beyond reporting its list item type.
 */
package com.dw.artree.model

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Parcelize generates the Parcel writing and reading code from the primary constructor's
 * parameters, so each parameter's type, including the nested label, user, plane, level and title
 * types, must be one Parcelize can write, or compilation fails; Java serialization likewise fails
 * at runtime if a nested object is not serializable.
 */
@Parcelize
class User(
        val id: Long = 0,
        var nickname: String = "",                      // 昵称
        var realname: String? = "",                     // 真名
        var gender: NameLabel = NameLabel("", ""),      // 性别
        var city: String? = "",                         // 所在地
        var cert: NameLabel = NameLabel("", ""),        // 认证
        val birthday: String = "",                      // 生日
        var mobile: String? = "",                       // 手机号
        var avatarId: String = "",                      // 头像
        var idcard: String = "",                        // 身份证
        var isLandmarkAdmin: Boolean = false,           // 是否景点管理员
        val isArtist: Boolean = false,                  // 是否艺术家
        var backgroundId: String = "",                  // 背景
        val fanCount: Int = 0,                          // 粉丝数
        val articleCount: Int = 0,                      // 文章数
        val artistCount: Int = 0,                       // 关注数
        val commentedCount: Int = 0,                    // 评论数
        val wantedCount: Int = 0,                       // 感兴趣数
        val isFirstModify: Boolean = false,             // 是否第一次修改资料
        var isFollow: Boolean = false,                  // 是否关注
        var isFollowMe: Boolean = false,                // 是否粉丝
        var isMutual: Boolean = false,                  // 是否相互关注
        val jiguangUser: JiguangUser = JiguangUser(),   // 极光用户
        val point: Int = 0,                             // 习币数

        val topicCount: Int = 0,                        // 话题数
        var wechat: String? = null,                     // 微信
        var qq: String? = null,                         // QQ
        var weibo: String? = null,                      // 微博

        var tags: List<String>,                         // 标签
        var plates: List<LiteraryPlane>,                // 板块
        var email: String?,                             // 邮箱
        var channel: String?,                           // 推送
        var pinyin: String?,                            // 拼音
        var pinyinFirst: String?,                       // 拼音首字母
        var enabled: Boolean,                           // 是否启用
        var deviceId: String?,
        var deviceInfo: String?,
        var lastLoginIp: String,
        var lastLoginTime: String,
        var createdDate: String,
        var lastModifiedDate: String,
        val likeDate: String,
        var targetId: String,
        var fetcher: Boolean,

        val distance: Long = 0,                         // 相对距离
        val growthCount: Long = 0,                      // 成长值数量
        val membershipLevel: MembershipLevel?,          // 会籍等级
        val companionCount: Long = 0,                   // 同行者数量
        val ticketCount: Long = 0,                      // 票券数量
        val starCount: Long = 0,                        // 星数
        val titleCount: Long = 0,                       // 称号数量
        val ringCount: Long = 0,                        // 戒指数量
        val couponCount: Long = 0,                      // 优惠券数量
        val title: Title?                               // 称号
) : Parcelable, Serializable, MultiItemEntity {

    // 列表中用户条目的布局类型
    override fun getItemType(): Int {
        // The value is the same for every user, so a multi-item adapter will always choose the
        // same row layout for users, whatever their fields hold.
        return 2
    }
}
