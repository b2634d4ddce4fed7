package com.dw.artree.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Serializable so it can travel whole between screens; every nested model type must also be
 * Serializable, including each Exhibition in commendExhibitions, or serialization fails at
 * runtime. worthys truncates toward zero: worthy 0.876 gives 87, not 88. Values above 1 give more
 * than 100.
 */
class Exhibition(
    val id: Long,// 展览id
    val plateId: Long,// 所属板块
    val type: NameLabel,
    val name: String,// 展览名称
    var mainPicId: String?,// 主图
    val landmark: Landmark,// 地标
    val endDay: String,// 结束时间
    val expireDays: Int,// 过期天数
    val worthy: Float,// 值得比例
    val workingState: NameLabel,// 状态
    val description: String,// 介绍
    val notes: String,// 备注
    val price: String,// 票价
    val startDay: String,// 开始时间
    val evaluationCount: Int,// 评价数
    val evaluations: List<Evaluation>,// 评价
    val isWorthy: Boolean,// 是否值得
    val lowestPrice: Double,// 最低价格
    val highestPrice: Double,// 最高价格
    val worth: Boolean,// 是否值得
    val worthCount: Int,// 值得数量
    val noWorthCount: Int,// 不值得数量
    var commentCount: Int,// 评论数量
    var editState: NameLabel,// 编辑状态
    var isCollect: Boolean,// 是否收藏
    val companions: List<CompanionsModel>,// 同行
    val companionCount: Int,// 同行数
    val landmarkId: Long,// 地标编号
    val ordinalTime: Long,
    val creatorId: Int,// 创建者编号
    val clickCount: Int,// 点击数
    val surroundings: Int,// 周边环境
    val service: Int,// 服务
    val experience: Int,// 体验
    val showCategory: ShowCategory,// 类别
    val traffic: Int,// 交通
    val facilities: Int,// 设施
    val isDel: Boolean,// 是否删除
    val cePerformanceId: Long,// 演出编号
    val ticketStatus: NameLabel,// 门票状态
    val ticketSource: NameLabel,// 门票来源
    val soldNum: Int,// 已出售数量
    val needRealName: Boolean,// 是否需要实名
    val categoryId: Int,// 类别编号
    val createdDate: String,// 创建时间
    val lastModifiedDate: String,// 最后修改时间
    val mainPic: MainPic,// 主图
    val friendlyEndDay: String,// 展览结束时间显示文本
    val commendExhibitions: List<Exhibition>,// 推荐列表
    val likeCount: Long,// 点赞数
    var isLike: Boolean,// 是否点赞
    val plate: Plate
) : Serializable {
    // 值得比例换算为百分数
    val worthys: Int
        get() = BigDecimal(worthy.toString()).multiply(BigDecimal(100)).toInt()
}
