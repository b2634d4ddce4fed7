package com.dw.artree.model

/**
 * startTime and endTime are plain strings with no parsing or range check here; id is fixed while
 * every flag is mutable.
 */
class NoticeConfig(
    val id: Long,
    //接收通知
    var notify:Boolean,
    //私信消息
    var notifyPrivMsg:Boolean,
    //收到评论
    var notifyComment:Boolean,
    //被点赞
    var notifyLike:Boolean,
    //新粉丝
    var notifyNewFan:Boolean,
    //@我的
    var notifyAt:Boolean,
    //系统推荐
    var notifySelect:Boolean,
    //免打扰模式
    var notDisturb:Boolean,
    //起始时间
    var startTime:String,
    //结束时间
    var endTime:String,
    //宣传证书申请
    var receiveCertRequest:Boolean,
    //真实姓名是否可见
    var nameMine:Boolean,
    //是否使用水印
    var watermark:Boolean

)
