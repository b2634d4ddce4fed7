/*
 * Serializable set of payment-order fields, all Strings, including the timestamp; package_value
 * avoids the reserved word package.
 */
package com.dw.artree.model

import java.io.Serializable

public class PayOrderModel(
    val paytype:String,
    val partnerid:String,
    val appid:String,
    val prepayid:String,
    val timestamp:String,
    val noncestr:String,
    val package_value:String,
    val sign:String,
    val req_str:String
) :Serializable
