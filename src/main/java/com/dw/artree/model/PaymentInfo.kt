package com.dw.artree.model

/**
 * Holds fields for two request shapes: app_id through version form one set, appid through prepayid
 * another; every field is required and non-null.
 */
class PaymentInfo(
    val app_id: String,  //应用id
    val biz_content: String,  //请求参数
    val charset: String, //编码
    val format: String,
    val method: String,   //接口名称
    val notify_url: String,//异步接收支付结果的通知地址
    val paytype: String,  //支付方式
    val req_str: String,
    val sign: String, //签名
    val sign_type: String,//签名类型
    val timestamp: String,  //时间戳
    val version: String,
    val appid: String,
    val noncestr: String,  //随机数
    val package_value: String,
    val partnerid: String,  //商户号
    val prepayid: String  //预支付交易会话ID
)
