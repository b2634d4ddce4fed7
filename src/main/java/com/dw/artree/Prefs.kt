/*
 * Keeps app-wide flags, login tokens, user data, search histories and draft text in persistent
 * preferences through one shared Kotlin object. Each property is delegated to a PreferenceHolder
 * binding, so reading it returns the stored value and assigning it stores the new one. Fields
 * bound with bindToPreferenceField fall back to the default passed in, such as true, false, 0L or
 * an empty set, and nullable fields fall back to null. Screens share this state just by reading
 * and writing the properties.
 */
package com.dw.artree

import com.luck.picture.lib.entity.LocalMedia
import com.marcinmoskala.kotlinpreferences.PreferenceHolder

/**
 * A single instance, so every caller sees the same values; userId and toMainTime read as 0L until
 * something is stored.
 */
object Prefs : PreferenceHolder() {

    //首次申请授权
    var isFirstRequestPermission: Boolean by bindToPreferenceField(true)

    //是否首次运行app
    var isFirstRun: Boolean by bindToPreferenceField(true)

    //是否首次登录app
    var isFirstLogin by bindToPreferenceField(true)
    //首次打开启动页
    var isFirstGuideOne by bindToPreferenceField(true)
    //首次进入第2个界面
    var isFirstLoginTwo by bindToPreferenceField(true)
    //首次进入第3个界面
    var isFirstLoginThree by bindToPreferenceField(true)
    //是否安装
    var isInstall by bindToPreferenceField(false)

    //登录返回的accessToken
    var accessToken: String? by bindToPreferenceFieldNullable()

    //登录返回的refreshToken
    var refreshToken: String? by bindToPreferenceFieldNullable()

    //过期时间
    var expireTime: Long? by bindToPreferenceFieldNullable()

    //userId
    var userId : Long by bindToPreferenceField(0L)

    //当前登录用户信息
    var user: String? by bindToPreferenceFieldNullable()

    //文章封面
    var articleCover: LocalMedia? by bindToPreferenceFieldNullable()

    //搜索文章历史
    var searchs: MutableSet<String> by bindToPreferenceField(mutableSetOf())

    //主讨论搜索历史
    var mainSearchs: MutableSet<String> by bindToPreferenceField(mutableSetOf())
    //我的商城搜索历史
    var mallSearchs: MutableSet<String> by bindToPreferenceField(mutableSetOf())
    //记录当前编写发布内容
    var publishContent : String? by bindToPreferenceFieldNullable()
    /**
     * A string set handled like the search histories above, read as empty until a value is saved.
     */
    var searchShowHot : MutableSet<String> by bindToPreferenceField(mutableSetOf())

    //记录拉取信息获取的id
    var fetchidsList : String? by bindToPreferenceFieldNullable()

    //是否需要更新 咨询信息
    var isUpData : String? by bindToPreferenceFieldNullable()
    //是否正在更新,（存的最后一条的id）
    var isUping : String? by bindToPreferenceFieldNullable()

    //是否签到
    var isSign : String? by bindToPreferenceFieldNullable()
    //存储 签到id和动态id
    var ceremony : String? by bindToPreferenceFieldNullable()

    //意见
    var isOpinion by bindToPreferenceField(true)

    //进下咨询页面保存时间戳
    var toMainTime by bindToPreferenceField(0L)
}
